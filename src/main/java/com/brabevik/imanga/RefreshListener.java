/*
 * Pull-to-refresh handler: asks the application to check for updates, then stops the spinner after
 * one second.
 */
package com.brabevik.imanga;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FavoriteFragment fragment;

    RefreshListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        SharedApplication application = (SharedApplication)
                fragment.getActivity().getApplication();

        if (application != null) {
            // The spinner stops after the fixed one-second delay, whether or not these checks have
            // finished.
            application.checkDbUpdate();
            application.refreshOtherWebsites(true);
        }

        // 1秒后停止刷新
        new Handler().postDelayed(new RefreshStopRunnable(this), 1000);
    }
}

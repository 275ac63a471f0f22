/*
 * Opens ManhuaDetailAC for the tapped grid entry, passing its link, name, cover, latest text and
 * the current website as extras. A slide-in, fade-out transition follows. The launch goes through
 * the static startFragmentActivity, which logs and then skips a null intent.
 */
package com.brabevik.imanga;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brabevik.imanganew.R;
import com.safedk.android.utils.Logger;

class ManhuaItemClickListener implements AdapterView.OnItemClickListener {
    final DisplayHelper fragment;

    ManhuaItemClickListener(DisplayHelper fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), ManhuaDetailAC.class);
        intent.putExtra("mJLink", fragment.mangaList.getMJLink(position));
        intent.putExtra("name", fragment.mangaList.getName(position));
        intent.putExtra("cover", fragment.mangaList.getCover(position));
        intent.putExtra("latest", fragment.mangaList.getLatest(position));
        intent.putExtra("websites", SharedApplication.getCurrentWebsite());
        intent.putExtra("latest", fragment.mangaList.getLatest(position));

        startFragmentActivity(fragment, intent);
        // Called right after the launch, so the transition applies to it.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.ifade_out);
    }

    public static void startFragmentActivity(DisplayHelper fragment, Intent nextIntent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/brabevik/imanga/f;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns after logging, so nothing is started.
        if (nextIntent == null) {
            return;
        }
        // The activity is started through the fragment, not its host activity.
        fragment.startActivity(nextIntent);
    }
}

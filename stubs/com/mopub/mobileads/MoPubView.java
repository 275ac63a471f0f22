// Plain stand-in for MoPub ads: a banner view that stays empty; its loads get "no fill".

package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private BannerAdListener listener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Fails at once with NO_FILL, unlike MoPub, which fetches a banner asynchronously.
        if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
    }

    public void destroy() {
        listener = null;
    }
}

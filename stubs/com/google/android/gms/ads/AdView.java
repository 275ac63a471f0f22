// Plain stand-in for Google Mobile Ads (AdMob): a banner view that stays empty; its loads get "no fill".

package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdFailedToLoad(new LoadAdError("No fill."));
    }

    public void destroy() {
        listener = null;
    }
}

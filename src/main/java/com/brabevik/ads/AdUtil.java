/*
 * Loads and shows full-screen interstitial ads from one of several ad networks chosen by a string
 * key, and places a bottom banner, doing nothing in the public entry points when shouldShowAds
 * returns false. loadInterstitialAd records the key in adtype and calls a per-network loader,
 * which keeps the fetched ad in a field of this object. showInterstitialAd maps the key the same
 * way to a show method that reads that field, so a load for a network must come before its show.
 * An empty or unknown key falls back to MoPub. destroyBannerAd and destoryInterstitial release the
 * views and ads held in the fields.
 */
package com.brabevik.ads;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brabevik.c.AdRemoval;
import com.brabevik.imanga.EntranceAC;
import com.brabevik.imanga.SharedApplication;
import com.brabevik.ireader.MangaReader;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.internal.special.SpecialsBridge;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.TimeUnit;

public class AdUtil {

    /**
     * Keys accepted by the load and show dispatchers, which compare them ignoring case, so "AdMob"
     * matches ADMOB.
     */
    public static final String FAN = "fan";
    public static final String MOPUB = "mopub";
    public static final String APPLOVIN = "applovin";
    public static final String ADMOB = "admob";
    public static final String UNITY = "unity";
    public static final String MAX = "max";

    /**
     * MoPub interstitial, created on the first MoPub load and reused by every later load and show.
     */
    MoPubInterstitial mopubFullAd;
    private MoPubView mopubbanner;

    protected static final int INTERSTITIAL_REQUEST_CODE = 8792;
    private AdView mGoogleAdView;
    /**
     * Network key from the last loadInterstitialAd call; showMopubInterstitialAd reads it to
     * decide whether a failed show should start a new load.
     */
    String adtype;


    /**
     * Checked first by loadInterstitialAd, showInterstitialAd and loadBannerAd; if any one of the
     * three flags turns ads off, those calls return without touching any network.
     */
    boolean shouldShowAds() {
        return !EntranceAC.noAds && !MangaReader.adsDisabled && !AdRemoval.isProUser();
    }

    public void loadInterstitialAd(Activity activity, String adType) {
        if (!shouldShowAds()) return;

        // TextUtils.isEmpty is true for both null and "", so either one selects MoPub.
        if (TextUtils.isEmpty(adType))
            adType = MOPUB;
        // Stored before dispatching so that a later MoPub show can tell whether MoPub is the
        // network currently in use.
        this.adtype = adType;
        // Matching ignores case, so "Unity" selects the Unity loader; a key not in the list falls
        // through to MoPub, the same as an empty one.
        if (adtype.equalsIgnoreCase(MOPUB))
            loadMopubInterstitialAd(activity);
        else if (adtype.equalsIgnoreCase(ADMOB))
            loadAdmobInterstitialAd(activity);
        else if (adtype.equalsIgnoreCase(APPLOVIN))
            loadApplovinInterstitial(activity);
        else if (adtype.equalsIgnoreCase(FAN))
            loadFANInterstitialAd(activity);
        else if (adtype.equalsIgnoreCase(UNITY))
            loadUnityInterstitialAd(activity);
        else if (adtype.equalsIgnoreCase(MAX))
            loadMAXInterstitialAd(activity);
        else
            loadMopubInterstitialAd(activity);
    }

    /**
     * Uses the same key mapping as loadInterstitialAd but does not change adtype; each show method
     * depends on an ad that the matching loader fetched earlier.
     */
    public void showInterstitialAd(Activity activity, String adType) {

        if (!shouldShowAds()) return;

        if (TextUtils.isEmpty(adType))
            adType = MOPUB;
        if (adType.equalsIgnoreCase(MOPUB))
            showMopubInterstitialAd(activity);
        else if (adType.equalsIgnoreCase(ADMOB))
            showAdmobInterstitialAd(activity);
        else if (adType.equalsIgnoreCase(APPLOVIN))
            showApplovinInterstitial(activity);
        else if (adType.equalsIgnoreCase(FAN))
            showFANInterstitialAd(activity);
        else if (adType.equalsIgnoreCase(UNITY))
            showUnityAds(activity);
        else if (adType.equalsIgnoreCase(MAX))
            showMAXAds(activity);
        else
            showMopubInterstitialAd(activity);

    }

    /**
     * Whatever key is passed, including an empty one, a MoPub banner is placed.
     */
    public void loadBannerAd(Activity activity, RelativeLayout layout, String adType) {
        if (!shouldShowAds()) return;
        if (TextUtils.isEmpty(adType))
            adType = MOPUB;
        if (adType.equalsIgnoreCase(MOPUB))
            loadMopubBanner(activity, layout);
        else
            loadMopubBanner(activity, layout);
    }

    /**
     * Each destroy checks for null, so this can be called before any banner was created.
     */
    public void destroyBannerAd(){
        destroyMopubBanner();
        destroyAdmobBanner();
    }

    /**
     * Runs on the activity's UI thread. When the ad is not ready, it starts a new load only if the
     * last requested network was MoPub, so a miss prepares the next show instead of showing now.
     * Called directly, it skips the shouldShowAds check.
     */
    public void showMopubInterstitialAd(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mopubFullAd != null && mopubFullAd.isReady()) {
                    mopubFullAd.show();
                } else {
                    if (!TextUtils.isEmpty(adtype) && adtype.equalsIgnoreCase(MOPUB)) {
                        loadMopubInterstitialAd(act);
                    }
                }
            }
        });
    }

    /**
     * The interstitial and its listener are built only on the first call; later calls only call
     * load() on the same object. The listener does nothing but log.
     */
    void loadMopubInterstitialAd(Activity activity) {
        if (mopubFullAd == null) {
            mopubFullAd = new MoPubInterstitial(activity, "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID");
            mopubFullAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    Log.e("", "loaded");
                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    Log.e("", "failed");
                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    Log.e("", "shown");
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                }
            });
        }
        mopubFullAd.load();
    }

    private void loadMopubBanner(Activity activity, RelativeLayout layout) {
        // Wrap-content size, pinned to the bottom of the layout and centred horizontally.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A banner from an earlier call is taken off the layout and destroyed before the new one.
        if (mopubbanner != null) layout.removeView(mopubbanner);
        destroyMopubBanner();
        mopubbanner = new MoPubView(activity);
        mopubbanner.setLayoutParams(params);
        mopubbanner.setAdUnitId("YOUR_MOPUB_BANNER_AD_UNIT_ID");
        // The banner is attached before loading and pinned bottom-center of the given layout.
        layout.addView(mopubbanner);
        mopubbanner.loadAd();

        // The only callback that acts is a load failure, which logs the error code under the tag
        // "banner".
        mopubbanner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                android.util.Log.e("banner", errorCode + "");
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
    }

    /**
     * The field keeps its reference after destroy, so bringBannerToFront and hideBanner still act
     * on the destroyed view.
     */
    public void destroyMopubBanner() {
        if (mopubbanner != null) mopubbanner.destroy();
    }

    /**
     * Releases only the MoPub and FAN interstitials; ads held for the other networks are left as
     * they are.
     */
    public void destoryInterstitial() {
        if (mopubFullAd != null)
            mopubFullAd.destroy();
        destroyFanInterstitialAd();
    }

    /**
     * Undoes hideBanner by setting the view to VISIBLE and raises it above its siblings in the
     * parent layout.
     */
    public void bringBannerToFront() {
        if (mopubbanner != null){
            mopubbanner.bringToFront();
            mopubbanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE takes the banner out of layout, so it no longer takes up space, unlike INVISIBLE.
     */
    public void hideBanner(){
        if (mopubbanner != null){
            mopubbanner.setVisibility(View.GONE);
        }
    }

    /**
     * Adds an AdMob view with the same bottom-centre placement as the MoPub banner. A
     * NoClassDefFoundError thrown by loadAd is caught and ignored, which leaves the view in the
     * layout with no ad loaded.
     */
    protected void loadAdmobBanner(Activity activity, RelativeLayout layout) {
        mGoogleAdView = new AdView(activity);
        // SMART_BANNER sizes the ad to fit the width of the screen.
        mGoogleAdView.setAdSize(AdSize.SMART_BANNER);
        mGoogleAdView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        mGoogleAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mGoogleAdView.setLayoutParams(params);
        layout.addView(mGoogleAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        try {
            mGoogleAdView.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {

        }
    }

    void destroyAdmobBanner() {
        if (mGoogleAdView != null)
            mGoogleAdView.destroy();
    }

    /**
     * Last AdMob interstitial that loaded; set by the load callback and set back to null when a
     * load fails.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;
    /**
     * Loading is asynchronous, so the field changes only when a callback arrives, and a show
     * called straight after may still find null.
     */
    void loadAdmobInterstitialAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i(ADMOB, "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(ADMOB, loadAdError.getMessage());
                            mInterstitialAd = null;
                        }
                    });

    }

    /**
     * Passes the loaded ad and the activity to SpecialsBridge.interstitialAdShow; when nothing has
     * loaded yet, it only logs.
     */
    void showAdmobInterstitialAd(Activity activity) {
        if (mInterstitialAd != null) {
            SpecialsBridge.interstitialAdShow(mInterstitialAd,activity);
        } else {
            Log.d(ADMOB, "The admob interstitial wasn't loaded yet.");
        }
    }

    /**
     * A new MAX ad object is created on every loadMAXInterstitialAd call. maxRetryAttempt counts
     * load failures in a row and goes back to 0 after a successful load.
     */
    MaxInterstitialAd madxInterstitialAd;
    int maxRetryAttempt;

    void loadMAXInterstitialAd(Activity activity) {
        madxInterstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", activity);
        madxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                maxRetryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

                // Retry with exponential backoff, capped at 2^6 seconds
                maxRetryAttempt++;
                // The exponent is capped at 6: attempt 1 waits 2 s, attempt 3 waits 8 s, and
                // attempt 6 or any later one waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, maxRetryAttempt)));
                // The retry reloads the same ad object rather than creating a new one, so the
                // listener and the retry count carry over.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        madxInterstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A display failure reloads at once, without the backoff used for load failures.
                madxInterstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }
        });

        // Load the first ad
        madxInterstitialAd.loadAd();
    }

    /**
     * Shows only an ad that is ready; otherwise nothing happens and no load is started.
     */
    void showMAXAds(Activity activity){
        if ( madxInterstitialAd != null && madxInterstitialAd.isReady() ){
            madxInterstitialAd.showAd();
        }
    }


    /**
     * Listener shared by every Unity load; it ignores both success and failure.
     */
    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {

        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {

        }
    };

    /**
     * While the SDK is not initialized, the call only starts initialization; the "full" placement
     * is loaded on a later call, once isInitialized() returns true.
     */
    void loadUnityInterstitialAd(Activity activity){
        if (!UnityAds.isInitialized())
            UnityAds.initialize(activity.getApplicationContext(), "YOUR_UNITY_GAME_ID", false);
        else
            UnityAds.load("full", mUnityLoadListener);
    }

    /**
     * Shows the "full" placement without checking that it loaded; what happens then is left to the
     * Unity SDK.
     */
    void showUnityAds(Activity activity){
        UnityAds.show(activity, "full");
    }

    /**
     * Last AppLovin ad received; it is replaced only when another ad arrives, such as the one
     * fetched after a dialog closes.
     */
    AppLovinAd appLovinAd;
    void loadApplovinInterstitial(Activity act) {
        AppLovinSdk.getInstance(act).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinAd = ad;
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
            }
        });
    }

    /**
     * Builds a new dialog on every show, and does nothing while no ad has been received. When the
     * dialog is hidden, the next ad is fetched so that a later show has new content.
     */
    void showApplovinInterstitial(Activity act) {
        if (appLovinAd != null) {
            AppLovinInterstitialAdDialog interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(act), act);
            interstitialAdDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    loadApplovinInterstitial(act);
                }
            });

            interstitialAdDialog.setAdClickListener(new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd appLovinAd) {
                }
            });

            interstitialAdDialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                }
            });
            interstitialAdDialog.showAndRender(appLovinAd);
        }
    }

    /**
     * FAN interstitial; a new object replaces it on each loadFANInterstitialAd call.
     */
    private com.facebook.ads.InterstitialAd FaninterstitialAd;

    void loadFANInterstitialAd(Activity activity) {
        String placementId = "YOUR_FAN_PLACEMENT_ID";
        // A non-empty FAN id from the site config overrides the default placement.
        String tmpid = SharedApplication.getSiteConfig().getFanId();
        if (tmpid != null && tmpid.length() != 0)
            placementId = tmpid;

        FaninterstitialAd = new com.facebook.ads.InterstitialAd(activity, placementId);
        FaninterstitialAd.loadAd();
    }

    void showFANInterstitialAd(Activity activity) {
        // An ad that loaded can still be invalidated later, so both checks must pass before show()
        // is called.
        if (FaninterstitialAd != null && FaninterstitialAd.isAdLoaded() && !FaninterstitialAd.isAdInvalidated()) {
            FaninterstitialAd.show();
        }
    }

    /**
     * Called from destoryInterstitial and checks for null, so it works before any FAN load.
     */
    void destroyFanInterstitialAd() {
        if (FaninterstitialAd != null)
            FaninterstitialAd.destroy();
    }

}

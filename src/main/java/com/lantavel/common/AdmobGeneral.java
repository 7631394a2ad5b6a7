/*
 * Both AdmobGeneral and FbGeneral read their settings through adsOn and adId, which look up keys
 * in MyApp.sharedpreferences. The interstitial works as a cycle: loadAdmobIntertialads fills
 * mInterstitialAd, showfullscreenads takes that ad and clears the field, and the next ad is
 * requested once the shown one is dismissed. A load therefore has to happen before the first show,
 * or that first show just runs its callback. The native and banner loaders receive the layout they
 * fill, and they hide it when ads are off, when no id is set, or when loading fails.
 */
package com.lantavel.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lantavel.activity.AdLoaderUtils;

/**
 * AdMob ads of the screens, with the ad unit ids kept in MyApp's preferences. "adstatus" other
 * than "1" turns ads off. A flow that waits for an interstitial goes on from the callback, at once
 * when none is ready.
 */
public class AdmobGeneral {

    /**
     * Created on the first call to getInstance and shared by every screen after that.
     */
    private static AdmobGeneral mInstance;
    /**
     * Which network the next native slot uses when both are configured.
     */
    public boolean isfbNative = false;
    /**
     * Holds at most one ad. It is null when nothing has loaded, when the load failed, or when
     * showfullscreenads has already taken the ad.
     */
    private InterstitialAd mInterstitialAd;

    public interface MyCallbackreturn {
        void callbackCallreturn();
    }

    public static AdmobGeneral getInstance() {
        if (mInstance == null)
            mInstance = new AdmobGeneral();
        return mInstance;
    }

    /**
     * Returns an empty string when the key is missing, and every caller treats an empty id as "not
     * configured".
     */
    static String adId(String key) {
        return MyApp.getInstance().sharedpreferences.getString(key, "");
    }

    static boolean adsOn() {
        // Because the default is "1", ads stay on until adstatus is stored with some other value.
        return MyApp.getInstance().sharedpreferences.getString("adstatus", "1").equals("1");
    }

    public void loadAdmobIntertialads(Activity activity) {
        // Nothing is requested in this case, so a later showfullscreenads finds null and goes on
        // at once.
        if (!adsOn() || adId("admobinter").isEmpty()) {
            return;
        }
        InterstitialAd.load(activity, adId("admobinter"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                mInterstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load leaves the field null and nothing retries here; the next try
                // happens only when this method is called again.
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shows the loaded interstitial after the loader dialog, and goes on when it is closed; with
     * none loaded the callback runs at once.
     */
    public void showfullscreenads(final Activity activity, final MyCallbackreturn callback) {
        // The ad is copied to a local so the delayed runnable shows this exact ad, whatever
        // happens to the field in the meantime.
        final InterstitialAd ad = mInterstitialAd;
        if (ad == null) {
            callback.callbackCallreturn();
            return;
        }
        // The field is cleared before the delay, so a second call within that second runs its
        // callback at once instead of showing the same ad again.
        mInterstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The waiting flow resumes first, and only then is the next ad requested with the
                // same activity.
                callback.callbackCallreturn();
                loadAdmobIntertialads(activity);
            }
        });
        AdLoaderUtils.getInstance().showLoader(activity);
        // The loader dialog stays up for 1000 ms before the ad appears; new Handler() posts to the
        // looper of the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdLoaderUtils.getInstance().dismissLoader();
                ad.show(activity);
            }
        }, 1000);
    }

    /**
     * The loader row shows until the ad answers; with no ad both stay hidden.
     */
    public void loadAdmobNativeWithLoader(final Activity activity, final FrameLayout frameLayout, final RelativeLayout loader) {
        if (!adsOn() || adId("admobnative").isEmpty()) {
            frameLayout.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            return;
        }
        // The loader stays visible while the request is pending, and both listener paths below
        // hide it again.
        loader.setVisibility(View.VISIBLE);
        new AdLoader.Builder(activity, adId("admobnative"))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        loader.setVisibility(View.GONE);
                        TextView headline = new TextView(activity);
                        headline.setText(ad.getHeadline());
                        // Old children are removed first so that repeated loads do not pile up
                        // headlines; only the headline text of the ad is shown.
                        frameLayout.removeAllViews();
                        frameLayout.addView(headline);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loader.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void loadbanner(Activity activity, final LinearLayout container) {
        if (!adsOn() || adId("admobbanner").isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId("admobbanner"));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
            }
        });
        // Removing earlier children means repeated calls leave just one AdView in the container;
        // the container is shown only after onAdLoaded.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

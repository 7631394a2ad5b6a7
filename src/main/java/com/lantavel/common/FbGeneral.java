/*
 * The interstitial flow matches AdmobGeneral's. loadFBInterstitial creates and loads an ad, and
 * displayFBInterstitial stores the caller's callback in pending and then shows the ad. The dismiss
 * listener runs pending once, clears it, and loads the next ad with the same activity. When ads
 * are off, no placement id is set, or no ad has loaded, displayFBInterstitial runs the callback at
 * once. The native and banner loaders receive the layout they fill and show or hide it according
 * to the load result.
 */
package com.lantavel.common;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Facebook Audience Network ads of the screens, with the placement ids kept in MyApp's
 * preferences (read as AdmobGeneral reads its ids). A flow that waits for an interstitial goes on
 * from the callback, at once when none is ready.
 */
public class FbGeneral {

    private static FbGeneral mInstance;
    /**
     * Replaced on each load call, so only the most recently created ad can be shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Set only while an ad is on screen, and cleared after it runs so a later dismissal does not
     * repeat it.
     */
    private FbCallback pending;

    public interface FbCallback {
        void callbackCall();
    }

    public static FbGeneral getInstance() {
        if (mInstance == null)
            mInstance = new FbGeneral();
        return mInstance;
    }

    public void loadFBInterstitial(final Activity activity) {
        if (!AdmobGeneral.adsOn() || AdmobGeneral.adId("fbinter").isEmpty()) {
            return;
        }
        // A new ad object is made on each call, and its listener is attached before loadAd.
        interstitialAd = new InterstitialAd(activity, AdmobGeneral.adId("fbinter"));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (pending != null) {
                    pending.callbackCall();
                    pending = null;
                }
                // The reload reuses the activity captured by the first load call.
                loadFBInterstitial(activity);
            }

            // Errors are ignored here; isAdLoaded then stays false, so displayFBInterstitial falls
            // through to its callback at once.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    public void displayFBInterstitial(Activity activity, FbCallback callback) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // pending has to be set before show so that onInterstitialDismissed can find it.
            pending = callback;
            interstitialAd.show();
        } else {
            callback.callbackCall();
        }
    }

    /**
     * The loader row shows until the ad answers; with no ad both stay hidden.
     */
    public void loadFbAdNativeWithLoader(final Activity activity, final NativeAdLayout nativeAdLayout, final RelativeLayout loader) {
        if (!AdmobGeneral.adsOn() || AdmobGeneral.adId("fbnative").isEmpty()) {
            nativeAdLayout.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            return;
        }
        loader.setVisibility(View.VISIBLE);
        // Declared final so that onAdLoaded reads the headline from this same ad object.
        final NativeAd nativeAd = new NativeAd(activity, AdmobGeneral.adId("fbnative"));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loader.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loader.setVisibility(View.GONE);
                TextView headline = new TextView(activity);
                headline.setText(nativeAd.getAdHeadline());
                // Earlier children are removed so repeated loads leave only one headline.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(headline);
                nativeAdLayout.setVisibility(View.VISIBLE);
            }
        });
        nativeAd.loadAd();
    }

    public void loadFbbannerWithLoader(Activity activity, final LinearLayout container) {
        if (!AdmobGeneral.adsOn() || AdmobGeneral.adId("fbbanner").isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }
        // A banner 50 dp high; removeAllViews below keeps just this one in the container.
        AdView adView = new AdView(activity, AdmobGeneral.adId("fbbanner"), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.setVisibility(View.VISIBLE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }
}

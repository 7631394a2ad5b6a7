// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
// It never fills an ad; every load answers through the SDK's failure callback.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Hands the listener the SDK's "no fill" answer on the main thread, as a failed load does.
     */
    static void noFill(final AdListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill."));
                }
            }
        });
    }
}

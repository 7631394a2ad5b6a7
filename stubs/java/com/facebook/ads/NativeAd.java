// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the app
// calls. It never fills an ad; every load answers through the SDK's onError callback.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        AdError.noFill(this, listener);
    }

    public String getAdHeadline() {
        return "";
    }
}

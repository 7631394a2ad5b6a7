// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the app
// calls. It never fills an ad; every load answers through the SDK's onError callback.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

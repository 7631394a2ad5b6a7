// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
// It never fills an ad; every load answers through the SDK's failure callback.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}

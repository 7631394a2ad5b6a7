// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
// It never fills an ad; every load answers through the SDK's failure callback.
package com.google.android.gms.ads;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only what the app
// calls. It never fills an ad; every load answers through the SDK's onError callback.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layout a native ad is shown in; the screens place it in their layouts.
 */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.lantavel;

import com.lantavel.activity.SplashScreenActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The splash screen's network check pings an outside host; the tests say whether it answers.
 */
@Implements(SplashScreenActivity.class)
public class ShadowSplashScreenActivity extends ShadowActivity {
    public static boolean online;

    @Implementation
    public Boolean isOnline() {
        return online;
    }
}

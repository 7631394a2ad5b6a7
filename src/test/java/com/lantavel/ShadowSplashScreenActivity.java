package com.lantavel;

import com.lantavel.activity.SplashScreenActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The splash screen's network check pings an outside host; the tests say whether it answers,
 * and may hold the answer back until they count down {@link #reply}.
 */
@Implements(SplashScreenActivity.class)
public class ShadowSplashScreenActivity extends ShadowActivity {
    public static boolean online;
    public static CountDownLatch reply;
    public static volatile boolean answered;

    @Implementation
    public Boolean isOnline() throws InterruptedException {
        if (reply != null) {
            reply.await(10, TimeUnit.SECONDS);
        }
        answered = true;
        return online;
    }
}

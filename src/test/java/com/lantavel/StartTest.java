/*
 * Checks the launch from the splash screen to the start screen, and the start screen's own
 * buttons, with ShadowSplashScreenActivity answering the splash screen's network check. Splash
 * tests set the shadow's static flags and may serve a config directory with AdConfigServer on port
 * 8089. They build the splash activity and pump the main looper with Support.waitFor until it
 * finishes, then read the next started intent and the settings stored in MyApp's preferences.
 * Support.freshStart resets the app's statics before each test, and tearDown stops any server
 * still bound to the port.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.activity.MainActivity;
import com.lantavel.activity.SplashScreenActivity;
import com.lantavel.activity.StartActivity;
import com.lantavel.common.MyApp;
import com.lantavel.common.SharedPref;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import adconfig.AdConfigServer;
import tech.keyboard.myphotokeyboard.R;

/**
 * Listing the activity package for instrumentation is what lets the shadow's isOnline take the
 * place of the activity's own method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSplashScreenActivity.class, instrumentedPackages = "com.lantavel.activity")
public class StartTest {

    /**
     * Set only by tests that need the config server, so tearDown can free port 8089 before the
     * next test binds it again.
     */
    HttpServer server;

    @Before
    public void setUp() {
        Support.freshStart();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    SharedPreferences ads() {
        return MyApp.getInstance().sharedpreferences;
    }

    @Test
    public void onlineSplashStoresTheServersSettingsAndOpensStart() throws Exception {
        // Serves the files under stubs/server/config on port 8089, the host and port the expected
        // icon URL below names.
        server = AdConfigServer.start(8089, new File("stubs/server/config"));
        ShadowSplashScreenActivity.online = true;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Pumps the main looper and sleeps in 20 ms steps, for up to 10 s, while the fetch runs in
        // the background, until the splash screen closes itself.
        Support.waitFor(splash::isFinishing);

        assertEquals(StartActivity.class.getName(), Support.nextStarted().getComponent().getClassName());
        assertEquals("admob-interstitial-server", ads().getString("admobinter", ""));
        assertEquals("fb-native-server", ads().getString("fbnative", ""));
        // A completed fetch clears the first-launch flag, which decides between the dialog and the
        // delayed start in the offline tests.
        assertFalse(ads().getBoolean("isFirstTime", true));
        assertTrue(ads().getString("moreAppList", "").contains("http://localhost:8089/icons/frames.png"));
    }

    @Test
    public void aServerErrorOrAnAnswerLackingAKeyKeepsTheDefaultsAndStillOpensStart() throws Exception {
        // A config directory whose folder for the app's package has app details with only a status
        // and an empty ad list, so no ad key is present.
        File lacking = Files.createTempDirectory("lacking").toFile();
        File app = new File(lacking, "tech.keyboard.myphotokeyboard");
        app.mkdirs();
        Files.write(new File(app, "appdetail.json").toPath(), "{\"appstatus\": \"1\"}".getBytes());
        Files.write(new File(app, "adsdetail.json").toPath(), "[]".getBytes());
        for (File config : new File[]{Files.createTempDirectory("no-apps").toFile(), lacking}) {
            server = AdConfigServer.start(8089, config);
            ShadowSplashScreenActivity.online = true;
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Support.waitFor(splash::isFinishing);
            // Stopped inside the loop because the next pass binds port 8089 again; nulling the
            // field keeps tearDown from stopping it a second time.
            server.stop(0);
            server = null;

            assertEquals(StartActivity.class.getName(), Support.nextStarted().getComponent().getClassName());
            assertEquals(splash.getString(R.string.Admob_int_id), ads().getString("admobinter", ""));
            assertTrue(ads().getBoolean("isFirstTime", true));
        }
    }

    @Test
    public void offlineFirstLaunchShowsTheInternetDialogWhoseButtonClosesTheApp() {
        ShadowSplashScreenActivity.online = false;
        // The screen is up while the ping still waits for its answer.
        ShadowSplashScreenActivity.answered = false;
        // Holds isOnline on the latch for up to 10 s, so the screen can be seen built before the
        // answer arrives.
        ShadowSplashScreenActivity.reply = new CountDownLatch(1);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Still false here shows that setup returned without the check having answered on the main
        // thread.
        assertFalse(ShadowSplashScreenActivity.answered);
        ShadowSplashScreenActivity.reply.countDown();
        Support.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Moves the looper clock 5 s ahead so any delayed start would have run; the null check
        // below then shows a first launch waits on the user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.txt)).getText().toString().startsWith("Internet is not working"));
        assertNull(Support.nextStarted());
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineAfterOneFetchGoesOnAfterTwoAndAHalfSeconds() {
        ads().edit().putBoolean("isFirstTime", false).commit();
        ShadowSplashScreenActivity.online = false;
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The ping's answer is handled on the main thread, which then waits 2.5 s.
        Support.waitFor(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        // Advancing 2.4 s into the 2.5 s wait starts nothing; 200 ms more puts the clock at 2.6 s,
        // past the wait, and the start screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(Support.nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), Support.nextStarted().getComponent().getClassName());
    }

    /**
     * Without ISAGREE stored, the start screen shows a consent dialog, and let's go does nothing
     * until it is accepted; accepting stores the flag, and the same button then opens the home
     * screen.
     */
    @Test
    public void consentWiresTheButtonsAndLetsGoOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Support.idle();
        start.findViewById(R.id.btn_letsgo).performClick();
        assertNull(Support.nextStarted());

        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.accept).performClick();
        assertTrue(SharedPref.getBoolean(start, "ISAGREE", false));
        start.findViewById(R.id.btn_letsgo).performClick();
        assertEquals(MainActivity.class.getName(), Support.nextStarted().getComponent().getClassName());
    }

    @Test
    public void decliningConsentClosesTheApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(start.isFinishing());
        assertFalse(SharedPref.getBoolean(start, "ISAGREE", false));
    }

    /**
     * The Facebook ad classes answer every load with a no-fill error posted to the main looper,
     * and idle delivers those callbacks; neither ad fills, so both native slots and their
     * container must end hidden.
     */
    @Test
    public void adsThatDoNotFillLeaveTheirSlotsHidden() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Support.idle();
        int hidden = 0;
        for (int id : new int[]{R.id.fbNativeLarge, R.id.admobNativeLarge}) {
            hidden += start.findViewById(id).getVisibility() == View.GONE ? 1 : 0;
        }
        assertEquals(2, hidden);
        assertEquals(View.GONE, start.findViewById(R.id.rlNative).getVisibility());
    }

    @Test
    public void rateUsAndTheMoreAppsRowOpenTheStore() {
        SharedPref.setBoolean(app(), "ISAGREE", true);
        // One more-apps entry whose icon is an asset file, so the list fills without any network.
        ads().edit().putString("moreAppList", "[{\"id\":\"1\",\"app_name\":\"Photo Frames\",\"app_icon\":\"file:///android_asset/themes/0beauty_girl.png\","
                + "\"app_url\":\"market://details?id=example.photoframes\"}]").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Support.idle();

        start.findViewById(R.id.btn_rateus).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=tech.keyboard.myphotokeyboard", Support.nextStarted().getData().toString());

        RecyclerView list = start.findViewById(R.id.rvAdListView);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Photo Frames", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        row.findViewById(R.id.ivAppLogo).performClick();
        Intent store = Support.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=example.photoframes", store.getData().toString());
    }

    @Test
    public void backAsksBeforeClosing() {
        SharedPref.setBoolean(app(), "ISAGREE", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.txt_no).performClick();
        assertFalse(start.isFinishing());
        start.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertTrue(start.isFinishing());
    }

    static android.app.Application app() {
        return Support.app();
    }
}

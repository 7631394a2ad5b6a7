/*
 * Walks the app as a user would, from the splash screen through the start screen, the home tabs
 * and each screen the home buttons open. It saves a PNG of each screen and prints its visible
 * texts, then binds the keyboard to an editor and captures its input view after three keystrokes.
 * A local config server on port 8089 runs for the whole walk, and the finally block stops it even
 * when the walk fails or returns early. Each next screen is built by open from the intent the
 * previous step started, so the steps must run in this order.
 */
package com.lantavel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lantavel.activity.MainActivity;
import com.lantavel.activity.SplashScreenActivity;
import com.lantavel.activity.StartActivity;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adconfig.AdConfigServer;
import tech.keyboard.myphotokeyboard.R;

/**
 * The start command (README): the app started as the launcher starts it, each screen it leads to
 * saved to target/screens and its texts printed, then the keyboard bound to an editor. Run on
 * its own, with -Dtest=AppTour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    /**
     * Output directory, relative to the directory the test runs in.
     */
    final File screens = new File("target/screens");
    /**
     * Number of captures so far; save pre-increments it, so the first file is 01-splash.png.
     */
    int count;

    @Test
    public void tour() throws Exception {
        // mkdirs also returns quietly when the directory exists, and reruns overwrite files of the
        // same name.
        screens.mkdirs();
        Support.freshStart();
        HttpServer server = AdConfigServer.start(8089, new File("stubs/server/config"));
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            save("splash", splash);
            // The splash either finishes, starting the next screen, or shows a dialog; in the
            // dialog case only that dialog is saved, and the early return still stops the server
            // in finally.
            Support.waitFor(() -> splash.isFinishing() || ShadowDialog.getLatestDialog() != null);
            if (!splash.isFinishing()) {
                save("splash-offline", ShadowDialog.getLatestDialog());
                return;
            }
            // The consent dialog is captured first and accepted, and only then is the start screen
            // itself captured.
            StartActivity start = (StartActivity) open(Support.nextStarted());
            save("start-consent", ShadowDialog.getLatestDialog());
            ShadowDialog.getLatestDialog().findViewById(R.id.accept).performClick();
            save("start", start);
            start.findViewById(R.id.btn_letsgo).performClick();

            MainActivity main = (MainActivity) open(Support.nextStarted());
            save("home-themes", main);
            // parts and buttons are parallel arrays that must keep the same length; for example, i
            // = 2 clicks btn_font and saves home-font.
            String[] parts = {"background", "animated", "font", "settings", "keys", "languages"};
            int[] buttons = {R.id.btn_background, R.id.btn_animated, R.id.btn_font, R.id.btn_settings, R.id.btn_keys, R.id.btn_languages};
            for (int i = 0; i < parts.length; i++) {
                main.findViewById(buttons[i]).performClick();
                save("home-" + parts[i], main);
            }
            ((GridView) main.findViewById(R.id.grid_themes)).performItemClick(null, 1, 1);
            // Grid position 1 starts another activity, which open builds from the started intent.
            save("theme-apply", open(Support.nextStarted()));
            // Same parallel-array scheme, but each click starts a new screen; main stays the host
            // that is clicked.
            String[] screensOf = {"fancy-text", "dictionaries", "keyboard-setup"};
            int[] screenButtons = {R.id.btn_fancy, R.id.btn_dictionary, R.id.btn_setup};
            for (int i = 0; i < screensOf.length; i++) {
                main.findViewById(screenButtons[i]).performClick();
                save(screensOf[i], open(Support.nextStarted()));
            }

            // An editor attached to main gives the keyboard a field to bind to; binding starts an
            // activity, which open builds before the wait for KeypadGreenUtils.dictionaryisLoad.
            EditText editor = new EditText(main);
            SimpleGreenIME keyboard = Support.bindKeyboard(editor);
            open(Support.nextStarted());
            Support.waitFor(() -> KeypadGreenUtils.dictionaryisLoad);
            // Each char is passed as both the primary code and its one-entry codes array, so the
            // keyboard types the prefix hel before the shot.
            for (char c : "hel".toCharArray()) {
                keyboard.onKey(c, new int[]{c});
            }
            // The input view is read by reflection from the private field mInputView, so renaming
            // that field breaks the tour at run time.
            save("keyboard", (View) ReflectionHelpers.getField(keyboard, "mInputView"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Resolves the activity class from the intent's explicit component and runs it through setup
     * with that intent; an intent with no component throws NullPointerException.
     */
    Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    void save(String name, Activity activity) throws IOException {
        save(name, activity.getWindow().getDecorView());
    }

    void save(String name, Dialog dialog) throws IOException {
        save(name, dialog.getWindow().getDecorView());
    }

    /**
     * Lets Glide and the ad callbacks finish, draws the view into a PNG and prints its texts.
     */
    void save(String name, View root) throws IOException {
        // Ten rounds of Support.idle, each with a 30 ms sleep, give about 300 ms of wall time for
        // pending work to post before drawing.
        for (int i = 0; i < 10; i++) {
            Support.idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Interruption is wrapped, so the method declares only IOException.
                throw new IOException(e);
            }
        }
        // A view that was never laid out is measured at the full screen width and at most 800 px
        // high, then laid out so it has a size to draw.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // The height is clamped to at least 1, so a view that is still empty after layout still
        // gets a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // With count 4 and name start, the file is 04-start.png; the two-digit padding keeps files
        // in capture order up to 99 shots.
        String file = String.format("%02d-%s.png", ++count, name);
        try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== " + file + ": " + String.join(" | ", texts));
    }

    /**
     * Depth-first walk that stops at any view not VISIBLE, so INVISIBLE and GONE subtrees add
     * nothing; newlines are flattened so each capture prints on one line.
     */
    void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

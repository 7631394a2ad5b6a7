/*
 * Drives the keyboard setup screen the way a user reaches it: MainActivity's setup button is
 * clicked, and the screen is built from the intent that click started. What the user would do in
 * the system settings is reproduced by setting the shadow InputMethodManager and the secure
 * settings directly. A later window-focus change then makes the screen read that state again. One
 * test follows the enable step out to the settings and back; the other has the keyboard already
 * enabled and chosen, and expects the screen to finish with RESULT_OK.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lantavel.activity.KeyboardSetupActivity;
import com.lantavel.activity.MainActivity;
import com.lantavel.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import tech.keyboard.myphotokeyboard.R;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSetupTest {

    /**
     * Kept beside the activity so a test can send windowFocusChanged after changing the input
     * method state, which is when the screen updates its buttons.
     */
    ActivityController<KeyboardSetupActivity> controller;
    KeyboardSetupActivity setup;

    @Before
    public void setUp() {
        Support.freshStart();
        // Main is built first so the setup screen receives the intent its button really starts,
        // with whatever that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_setup).performClick();
        controller = Robolectric.buildActivity(KeyboardSetupActivity.class, Support.nextStarted()).setup();
        setup = controller.get();
    }

    /**
     * What the user does in the system's input method settings.
     */
    void enableTheKeyboard() {
        InputMethodManager imm = (InputMethodManager) setup.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The enabled list holds exactly one entry, naming this package and SimpleGreenIME; this
        // is the entry the screen must find before it turns its enable button off.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(setup.getPackageName(), SimpleGreenIME.class.getName(), "My Photo Keyboard", null)));
    }

    boolean setupStartedAgain() {
        // Drains every started intent and returns true on the first one aimed at
        // KeyboardSetupActivity, or false once nextStarted yields null. Intents started by action
        // alone, such as the settings one, have no component, hence the null check.
        // Support.waitFor keeps calling it until the screen has started itself again.
        for (Intent started = Support.nextStarted(); started != null; started = Support.nextStarted()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(KeyboardSetupActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void enableOpensTheSettingsAndTheSetupComesBackOnceTheKeyboardIsEnabled() {
        assertTrue(setup.findViewById(R.id.btn_enablekeyboard).isEnabled());
        setup.findViewById(R.id.btn_enablekeyboard).performClick();
        // The enable button opens the system input method settings with startActivityForResult, so
        // the action is read from the result queue.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup).getNextStartedActivityForResult().intent.getAction());

        enableTheKeyboard();
        // Nothing returns the user to the screen here: the screen must notice the enabled keyboard
        // on its own and start itself again.
        Support.waitFor(this::setupStartedAgain);

        controller.windowFocusChanged(true);
        assertFalse(setup.findViewById(R.id.btn_enablekeyboard).isEnabled());
        assertTrue(setup.findViewById(R.id.btn_switchkeyboard).isEnabled());
        setup.findViewById(R.id.btn_switchkeyboard).performClick();
        // Switching only offers the input method picker; the default keyboard is still unchanged,
        // so the setup must stay open.
        assertFalse(setup.isFinishing());
    }

    @Test
    public void withTheKeyboardEnabledAndChosenTheSetupFinishesOk() {
        enableTheKeyboard();
        // The default input method is stored as a flattened component name, in the package/class
        // form that ComponentName produces.
        Settings.Secure.putString(setup.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(setup, SimpleGreenIME.class).flattenToString());
        // With both steps already done, regaining focus is enough for the screen to finish.
        controller.windowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }
}

/*
 * Checks that the settings screens reached from MainActivity save what the user picks into the
 * THEME_PREFS preferences and the static fields of KeypadGreenUtils, and that a bound keyboard
 * draws the result. Seek bars are set and then sent the end of a drag; colour dialogs are taken as
 * the latest AlertDialog and confirmed with their buttons; font rows, language rows and
 * key-background items are clicked as views. Expected heights are computed from the display
 * metrics and pxFromDp, so they hold for any configured screen. The last test resets the static
 * fields and builds MainActivity again to show the values are reloaded from preferences.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.activity.MainActivity;
import com.lantavel.adapter.KeyBgAdapter;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import tech.keyboard.myphotokeyboard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    MainActivity main;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Support.freshStart();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = main.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0);
    }

    void open(int button) {
        main.findViewById(button).performClick();
        // 100 ms of looper time lets the fragment transaction and any posted work run before the
        // screen's views are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void slide(int id, int progress) {
        SeekBar bar = main.findViewById(id);
        bar.setProgress(progress);
        // setProgress moves the bar without a drag, so the end of a drag is delivered by calling
        // onStopTrackingTouch through the shadow, where the value is expected to be saved.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    int dp(int value) {
        return KeypadGreenUtils.pxFromDp(main, value);
    }

    @Test
    public void eachSeekBarSavesTheHeightOrSizeItComputes() {
        open(R.id.btn_settings);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        int height = main.getResources().getDisplayMetrics().heightPixels;

        // Progress 70 must give a third of the screen height plus 110 dp, and the progress itself
        // is saved; progress 20 gives a third minus 20 dp.
        slide(R.id.seekBarHeight, 70);
        assertEquals(height / 3 + dp(110), prefs.getInt("keyboardHeight", 0));
        assertEquals(70, prefs.getInt("progressDefault", 0));
        slide(R.id.seekBarHeight, 20);
        assertEquals(height / 3 - dp(20), prefs.getInt("keyboardHeight", 0));

        // The landscape bar uses half the width: progress 30 gives minus 10 dp, and 100 gives plus
        // 40 dp.
        slide(R.id.seekBarLandHeight, 30);
        assertEquals(width / 2 - dp(10), prefs.getInt("keyboardHeightLand", 0));
        slide(R.id.seekBarLandHeight, 100);
        assertEquals(width / 2 + dp(40), prefs.getInt("keyboardHeightLand", 0));

        // Text-size progress 4 must save a size of 14.
        slide(R.id.seekBarTextSize, 4);
        assertEquals(14, prefs.getInt("suggetiontextsize", 0));
    }

    @Test
    @Config(qualifiers = "land")
    public void heldInLandscapeTheHeightsComeFromTheLongAndTheShortSide() {
        open(R.id.btn_settings);
        int longSide = main.getResources().getDisplayMetrics().widthPixels;
        int shortSide = main.getResources().getDisplayMetrics().heightPixels;
        assertTrue(longSide > shortSide);

        // Held in landscape, the portrait height still takes a third of the long side and the
        // landscape height half of the short side, the same values as when upright.
        slide(R.id.seekBarHeight, 70);
        assertEquals(longSide / 3 + dp(110), prefs.getInt("keyboardHeight", 0));
        slide(R.id.seekBarLandHeight, 30);
        assertEquals(shortSide / 2 - dp(10), prefs.getInt("keyboardHeightLand", 0));
    }

    AlertDialog picker(int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    int swatch(int id) {
        return ((GradientDrawable) main.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aColourPickedInTheDialogIsSavedAndShownInItsSwatch() {
        open(R.id.btn_settings);
        AlertDialog dialog = picker(R.id.textColorBtn);
        ((EditText) Support.find(dialog.getWindow().getDecorView(), EditText.class)).setText("#FF8800");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        assertEquals(0xFFFF8800, prefs.getInt("textColorCode", 0));
        assertTrue(prefs.getBoolean("isColorCodeChange", false));
        assertEquals(0xFFFF8800, swatch(R.id.textColorview));

        // A touch on the grid picks the colour under the finger: top left is light red.
        dialog = picker(R.id.ChngePreviewColorBtn);
        View grid = Support.find(dialog.getWindow().getDecorView(), com.flask.colorpicker.ColorPickerView.class);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP at (1,1) is sent, and the picker takes its colour from it: hue 0,
        // saturation 0.5 and value 1.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.idle();
        int lightRed = Color.HSVToColor(new float[]{0f, 0.5f, 1f});
        assertEquals(lightRed, prefs.getInt("hintColorCode", 0));
        assertEquals(lightRed, swatch(R.id.previewColorview));

        // Cancel changes nothing.
        dialog = picker(R.id.textColorBtn);
        ((EditText) Support.find(dialog.getWindow().getDecorView(), EditText.class)).setText("#000000");
        // After Cancel, both the static colour and the swatch keep the earlier 0xFFFF8800.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Support.idle();
        assertEquals(0xFFFF8800, KeypadGreenUtils.textColorCode);
        assertEquals(0xFFFF8800, swatch(R.id.textColorview));
    }

    @Test
    public void aFontIsSavedAndTheKeyboardDrawsWithIt() {
        // The keyboard only has to draw here, so its editor is never shown.
        SimpleGreenIME ime = Support.bindKeyboard(new EditText(main));
        Bitmap before = Support.drawKeys(ime);
        open(R.id.btn_font);
        ListView fonts = main.findViewById(R.id.fontlist);
        fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.llm).performClick();
        assertEquals(3, prefs.getInt("CurrFontStyle", 0));

        // onStartInputView is called again so the keyboard picks up the font saved by the screen.
        ime.onStartInputView(new android.view.inputmethod.EditorInfo(), false);
        assertFalse(before.sameAs(Support.drawKeys(ime)));
    }

    @Test
    public void aKeyBackgroundIsSavedCheckedAndRedrawsTheKeyboard() {
        SimpleGreenIME ime = Support.bindKeyboard(new EditText(main));
        Bitmap before = Support.drawKeys(ime);
        open(R.id.btn_keys);
        RecyclerView list = main.findViewById(R.id.key_list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Support.idle();

        // key_bg holds the drawable resource id of item 2.
        assertEquals(R.drawable.key_bg_2, prefs.getInt("key_bg", 0));
        assertTrue(KeyFragment.isCheckkey);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.check_keyset).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_keyset).getVisibility());
        Bitmap coloured = Support.drawKeys(ime);
        assertFalse(before.sameAs(coloured));

        // The first one is "no key": the keys lose their background.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The no-key item sets this static flag, and the keys are drawn differently from the
        // coloured set.
        assertTrue(KeyBgAdapter.isNoKey);
        assertFalse(coloured.sameAs(Support.drawKeys(ime)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // After a restart the keyboard draws the saved one and the screen checks it.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Item 2 is picked again, then the static flags are cleared and a new keyboard is bound,
        // so only the saved preference can make it draw the same bitmap as before.
        KeyFragment.isCheckkey = false;
        KeyBgAdapter.isNoKey = false;
        assertTrue(coloured.sameAs(Support.drawKeys(Support.bindKeyboard(new EditText(main)))));
        open(R.id.btn_keys);
        RecyclerView again = main.findViewById(R.id.key_list);
        // A holder is created and bound at position 2 directly, so the check mark has to come from
        // the saved choice, not from a click.
        RecyclerView.ViewHolder saved = again.getAdapter().createViewHolder(again, 0);
        again.getAdapter().bindViewHolder(saved, 2);
        assertEquals(View.VISIBLE, saved.itemView.findViewById(R.id.check_keyset).getVisibility());
    }

    View language(int position) {
        ListView list = main.findViewById(R.id.list_langs);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aLanguageAddedAndRemovedUpdatesTheSelection() {
        open(R.id.btn_languages);
        View french = language(1);
        french.findViewById(R.id.llm).performClick();
        // Adding French appends "French.1" to the static list, saves the JSON array and makes
        // index 1 current.
        assertEquals(Arrays.asList("English.0", "French.1"), KeypadGreenUtils.langueges);
        assertEquals("[\"English.0\",\"French.1\"]", prefs.getString("SelectedLanguages", ""));
        assertEquals(1, prefs.getInt("CurrLang", -1));

        french.findViewById(R.id.llm).performClick();
        assertEquals("[\"English.0\"]", prefs.getString("SelectedLanguages", ""));

        // The last language stays.
        View english = language(0);
        // Clicking the only remaining language leaves it selected and checked, so the selection is
        // never empty.
        english.findViewById(R.id.llm).performClick();
        assertEquals("[\"English.0\"]", prefs.getString("SelectedLanguages", ""));
        assertTrue(((android.widget.CheckBox) english.findViewById(R.id.langselection)).isChecked());
    }

    @Test
    public void afterAFreshStartTheSavedChoicesAreBack() {
        open(R.id.btn_settings);
        slide(R.id.seekBarHeight, 90);
        int height = KeypadGreenUtils.DynamicKeyboardHeight;
        open(R.id.btn_languages);
        language(1).findViewById(R.id.llm).performClick();
        open(R.id.btn_font);
        ListView fonts = main.findViewById(R.id.fontlist);
        fonts.getAdapter().getView(7, null, fonts).findViewById(R.id.llm).performClick();

        // The static fields are set back to -1, 25, English only, 0 and 0, so the values asserted
        // below can only come from preferences read by the new MainActivity.
        KeypadGreenUtils.DynamicKeyboardHeight = -1;
        KeypadGreenUtils.progressDefault = 25;
        KeypadGreenUtils.langueges = new ArrayList<>(Arrays.asList("English.0"));
        KeypadGreenUtils.CurrentLang = 0;
        KeypadGreenUtils.CurrentFontStyle = 0;
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(height, KeypadGreenUtils.DynamicKeyboardHeight);
        assertEquals(90, KeypadGreenUtils.progressDefault);
        assertEquals(Arrays.asList("English.0", "French.1"), KeypadGreenUtils.langueges);
        assertEquals(1, KeypadGreenUtils.CurrentLang);
        assertEquals(7, KeypadGreenUtils.CurrentFontStyle);
    }
}

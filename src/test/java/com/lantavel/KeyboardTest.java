/*
 * Exercises the keyboard service SimpleGreenIME against a real EditText in a focused host
 * activity. Native graphics mode lets the drawn key bitmaps be compared pixel by pixel. Each test
 * binds the service through Support, then presses keys with onKey or taps the panel buttons, grids
 * and lists of its input view, and checks the editor text, the saved preferences or the drawn
 * keys. Much of the keyboard's state is held in static fields of KeypadGreenUtils, such as the
 * dictionary, language, colours, background paths and height, so tests set those fields directly
 * and call the static refresh_keyboard to rebuild the keyboard.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.lantavel.adapter.TemplatesAdapterGreen;
import com.lantavel.common.StartBootKeypadActivityGreen;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import tech.keyboard.myphotokeyboard.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardTest {

    EditText editor;
    SimpleGreenIME ime;

    @Before
    public void setUp() {
        Support.freshStart();
        // The host window is given focus, and the editor is set as its content and focused before
        // bind, so text sent by the keyboard lands in this editor.
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        editor = new EditText(host);
        host.setContentView(editor);
        editor.requestFocus();
    }

    void bind() {
        ime = Support.bindKeyboard(editor);
    }

    View inputView() {
        return Support.inputView(ime);
    }

    Keyboard.Key firstKey() {
        return keys().getKeyboard().getKeys().get(0);
    }

    android.inputmethodservice.KeyboardView keys() {
        return Support.keys(ime);
    }

    void type(String text) {
        for (char c : text.toCharArray()) {
            // Each character is sent both as the primary code and as the only entry in the codes
            // array.
            ime.onKey(c, new int[]{c});
        }
    }

    String text() {
        return editor.getText().toString();
    }

    /**
     * A tap on a panel button (Emoji, Templates, Languages, Fonts, Colours).
     */
    void panel(int position) {
        GridView buttons = inputView().findViewById(R.id.panel_buttons);
        // A fresh button view is taken from the adapter and clicked, so the tap does not depend on
        // the grid having laid out its children.
        buttons.getAdapter().getView(position, null, buttons).findViewById(R.id.GridItemButton).performClick();
    }

    GridView panelGrid() {
        return inputView().findViewById(R.id.panel_grid);
    }

    ListView panelList() {
        return inputView().findViewById(R.id.panel_list);
    }

    void tapGrid(int position) {
        GridView grid = panelGrid();
        View cell = grid.getAdapter().getView(position, null, grid);
        // The grid's item listener is called directly with a freshly built cell; the position
        // doubles as the row id.
        grid.getOnItemClickListener().onItemClick(grid, cell, position, position);
    }

    void tapList(int position) {
        ListView list = panelList();
        // List rows are clicked on the row view itself, so the row's own click handler does the
        // work, not the list's item listener.
        list.getAdapter().getView(position, null, list).performClick();
    }

    Bitmap drawKeys() {
        return Support.drawKeys(ime);
    }

    @Test
    public void aSuggestionReplacesTheTypedPartWithADictionaryWord() {
        bind();
        // The keyboard starts the boot activity, which loads the words.
        android.content.Intent boot = Support.nextStarted();
        // Binding starts the boot activity, whose intent is checked and then used to build it;
        // only create is run.
        assertEquals(StartBootKeypadActivityGreen.class.getName(), boot.getComponent().getClassName());
        Robolectric.buildActivity(StartBootKeypadActivityGreen.class, boot).create();
        // The test polls until the static dictionary flag turns true.
        Support.waitFor(() -> KeypadGreenUtils.dictionaryisLoad);

        // After "hel", the first suggestion must replace the typed part with a whole dictionary
        // word plus a space, for example "hel" becoming a word that matches hel[a-z]+ followed by
        // " ". The strip empties afterwards.
        type("hel");
        LinearLayout strip = inputView().findViewById(R.id.suggestion_strip);
        assertTrue(strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        assertTrue(text(), text().matches("hel[a-z]+ "));
        assertTrue(KeypadGreenUtils.SuggestionWords.contains(text().trim()));
        assertEquals(0, strip.getChildCount());
    }

    @Test
    public void shiftDeleteSpaceAndEnterActOnTheEditor() {
        bind();
        // Shift lasts for one letter only: "ab" types "Ab", and the keyboard is unshifted
        // afterwards.
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue(keys().isShifted());
        type("ab");
        assertFalse(keys().isShifted());
        ime.onKey(' ', null);
        ime.onKey('c', null);
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        // Code 10 is a newline. Tracing the keys: "Ab", a space, "c", then delete removes the "c"
        // and the newline follows, giving "Ab \n" once the looper has idled.
        ime.onKey(10, null);
        Support.idle();
        assertEquals("Ab \n", text());
    }

    @Test
    public void anEmojiOfEachCategoryReachesTheEditor() {
        bind();
        // Panel 0 is the emoji panel; the expected text is cell 3 of the first tab followed by
        // cell 0 of the third tab.
        panel(0);
        touch(3);
        // The third category tab shows the food emoji.
        ((LinearLayout) inputView().findViewById(R.id.panel_tabs)).getChildAt(2).performClick();
        touch(0);
        assertEquals("😁🍏", text());
    }

    /**
     * Emoji cells are sent a DOWN and an UP touch at (1,1) with the same timestamp, not a click.
     */
    void touch(int position) {
        GridView grid = panelGrid();
        View cell = grid.getAdapter().getView(position, null, grid);
        long now = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aTemplateMatchingTheTypedWordTakesItsPlace() {
        bind();
        // The typed "on" filters the templates to exactly one. Clicking it replaces "on" with the
        // full template rather than appending to it.
        type("on");
        panel(1);
        Support.waitFor(() -> panelList().getAdapter().getCount() == 1);
        panelList().getAdapter().getView(0, null, panelList()).findViewById(R.id.llItem).performClick();
        assertEquals("On my way!", text());
    }

    @Test
    public void aWordNoTemplateStartsWithCanBeSavedAsOneThatLasts() {
        bind();
        // "xyz" matches no template, so the add button appears. Adding the word leaves a one-entry
        // list.
        type("xyz");
        panel(1);
        View add = inputView().findViewById(R.id.add_template);
        Support.waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        Support.waitFor(() -> panelList().getAdapter().getCount() == 1);

        // The service is destroyed and bound again with an empty editor; "xy" must still find the
        // saved "xyz", so the template outlives the service.
        ime.onDestroy();
        editor.setText("");
        bind();
        type("xy");
        panel(1);
        Support.waitFor(() -> panelList().getAdapter().getCount() == 1);
        panelList().getAdapter().getView(0, null, panelList()).findViewById(R.id.llItem).performClick();
        assertEquals("xyz", text());
    }

    @Test
    public void anEmptyTemplateListStillOffersToSaveTheWord() {
        bind();
        // An adapter built on its own with an empty list, filtering "abc", must still make the
        // panel's add button visible.
        new TemplatesAdapterGreen(ime, new ArrayList<>()).getFilter().filter("abc");
        View add = inputView().findViewById(R.id.add_template);
        Support.waitFor(() -> add.getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingALanguageShowsItsKeys() {
        // Languages are stored as a JSON array of "Name.index" strings and are written before bind
        // so the keyboard reads them at start.
        Support.app().getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).edit()
                .putString("SelectedLanguages", "[\"English.0\",\"French.1\"]").commit();
        bind();
        // The first key's label tells the layouts apart: "q" for English and "a" for French, which
        // is position 1 in the language list.
        assertEquals("q", firstKey().label.toString());
        panel(2);
        tapList(1);
        assertEquals("a", firstKey().label.toString());
        assertEquals(View.VISIBLE, keys().getVisibility());
        assertEquals("French", ime.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).getString("SelectLangName", ""));

        // The Lang key lists the same languages.
        ime.onKey(-101, null);
        tapList(0);
        assertEquals("q", firstKey().label.toString());
        assertEquals(0, KeypadGreenUtils.CurrentLang);
    }

    @Test
    public void theMicListensInTheChosenLanguageAndTypesWhatItHears() {
        bind();
        // After key code -102 the same language list is tapped at position 1, and the recognizer
        // intent must carry "fr". The recognised word is then typed followed by a space.
        ime.onKey(-102, null);
        tapList(1);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("fr", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("bonjour")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("bonjour ", text());
    }

    @Test
    public void aChosenFontOrColourChangesWhatTheKeysDraw() {
        bind();
        // Panel 3 holds the fonts: picking cell 5 changes the drawn keys and saves style 5.
        Bitmap plain = drawKeys();
        panel(3);
        tapGrid(5);
        Bitmap font = drawKeys();
        assertFalse(plain.sameAs(font));
        assertEquals(5, ime.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).getInt("CurrFontStyle", 0));

        // Panel 4 holds the colours: picking cell 3 redraws the keys and saves that cell's colour,
        // 0xFFE53935.
        panel(4);
        assertEachSwatchShowsItsOwnColour();
        tapGrid(3);
        assertFalse(font.sameAs(drawKeys()));
        assertEquals(0xFFE53935, ime.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).getInt("textColorCode", 0));

        // The first colour opens more colours.
        tapGrid(0);
        assertEachSwatchShowsItsOwnColour();
        tapGrid(1);
        assertEquals(0xFFFFCDD2, KeypadGreenUtils.textColorCode);
    }

    /**
     * Two swatches bound one after the other, each still in its own colour.
     */
    void assertEachSwatchShowsItsOwnColour() {
        GridView grid = panelGrid();
        // Cells 1 and 2 are built one after the other. If both cells shared one swatch drawable,
        // the second bind would recolour the first and cell 1 would fail its check.
        View[] cells = {grid.getAdapter().getView(1, null, grid), grid.getAdapter().getView(2, null, grid)};
        for (int i = 0; i < cells.length; i++) {
            GradientDrawable swatch = (GradientDrawable) ((ViewGroup) cells[i]).getChildAt(0).getBackground();
            // The adapter item is the colour int itself, which is compared with the swatch's
            // default colour.
            assertEquals(grid.getAdapter().getItem(i + 1), swatch.getColor().getDefaultColor());
        }
    }

    @Test
    public void theBackgroundIsTheGifElseTheBackgroundElseTheThemeImage() {
        // With neither the background nor the gif flag set, the image for theme 0 is shown; its
        // centre pixel is 0xFFF8BBD0.
        KeypadGreenUtils.setPhoto(Support.app(), 0);
        bind();
        ImageView background = inputView().findViewById(R.id.keyboard_bg);
        assertEquals(0xFFF8BBD0, centre(background));

        KeypadGreenUtils.isBgApplied = true;
        KeypadGreenUtils.SelectedBgPath = "file:///android_asset/background/bg2.png";
        // refresh_keyboard rebuilds the input view, so the background ImageView is looked up
        // again. The image loads asynchronously, hence the wait.
        SimpleGreenIME.refresh_keyboard();
        ImageView bg = inputView().findViewById(R.id.keyboard_bg);
        Support.waitFor(() -> bg.getDrawable() != null);
        assertEquals(0xFFB39DDB, centre(bg));

        // isBgApplied stays true here, so this checks that the gif wins over the background when
        // both are set.
        KeypadGreenUtils.isGifApplied = true;
        KeypadGreenUtils.SelectedGifPath = "file:///android_asset/gif/anim1.gif";
        SimpleGreenIME.refresh_keyboard();
        ImageView gif = inputView().findViewById(R.id.keyboard_bg);
        Support.waitFor(() -> gif.getDrawable() instanceof GifDrawable);
    }

    int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One pixel at (width / 2, height / 2) is sampled; for a 100×50 bitmap that is (50, 25).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void theKeysTakeTheChosenHeight() {
        bind();
        // The test asks for 100 px more than the natural height; after a refresh the drawn bitmap
        // must be exactly that tall, and the keys must still have a height.
        int natural = drawKeys().getHeight();
        KeypadGreenUtils.DynamicKeyboardHeight = natural + 100;
        SimpleGreenIME.refresh_keyboard();
        assertEquals(natural + 100, drawKeys().getHeight());
        assertNotEquals(firstKey().height, 0);
    }
}

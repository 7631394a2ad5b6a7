/*
 * Checks how the keyboard's suggestion words get loaded. Binding the keyboard starts a boot
 * activity that fills KeypadGreenUtils.SuggestionWords, either from the English words plus the
 * phone's contacts and user dictionary, or from the chosen language's words alone. Each test calls
 * Support.freshStart and registers PhoneData under both the contacts and user dictionary
 * authorities, so those queries return one known row each. The language tests write the theme
 * preferences before the keyboard is bound, so the load sees them. The last test drives the
 * dictionary list screen and its settings popup.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lantavel.activity.DictionaryActivity;
import com.lantavel.common.StartBootKeypadActivityGreen;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import tech.keyboard.myphotokeyboard.R;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    /**
     * The phone's contacts and user dictionary: one contact and one word of the user's.
     */
    public static class PhoneData extends ContentProvider {
        /**
         * Returning true reports the provider as created; it keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One provider serves both authorities: the contacts authority gets a single
            // DISPLAY_NAME row, Ann Lee, and any other authority gets a single WORD row, zorblax.
            // Projection, selection and sort order are ignored, so every query sees that one row.
            boolean contacts = uri.getAuthority().equals(ContactsContract.AUTHORITY);
            MatrixCursor cursor = new MatrixCursor(new String[]{contacts ? ContactsContract.Contacts.DISPLAY_NAME : UserDictionary.Words.WORD});
            cursor.addRow(new Object[]{contacts ? "Ann Lee" : "zorblax"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not stored: insert gives no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        Support.freshStart();
        // Both registrations use the same class; the authority of each query decides which row it
        // returns.
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, UserDictionary.AUTHORITY);
    }

    void selectFrench() {
        // Lists English at index 0 and French at index 1, and points the current and selected
        // language at index 1, so the load picks French.
        Support.app().getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).edit()
                .putString("SelectedLanguages", "[\"English.0\",\"French.1\"]")
                .putInt("CurrLang", 1).putInt("SelectLang", 1).putString("SelectLangName", "French").commit();
    }

    /**
     * The keyboard starts the boot activity, which loads the words.
     */
    SimpleGreenIME keyboardStartsBoot() {
        // Binding is expected to start exactly the boot activity; the test only creates it, then
        // waits for the loaded flag.
        SimpleGreenIME ime = Support.bindKeyboard(new EditText(Support.app()));
        Intent boot = Support.nextStarted();
        assertEquals(StartBootKeypadActivityGreen.class.getName(), boot.getComponent().getClassName());
        Robolectric.buildActivity(StartBootKeypadActivityGreen.class, boot).create();
        Support.waitFor(() -> KeypadGreenUtils.dictionaryisLoad);
        return ime;
    }

    @Test
    public void theBootActivityLoadsDictionaryContactAndUserWordsOnceEach() {
        keyboardStartsBoot();
        for (String word : new String[]{"hello", "weather", "Ann", "Lee", "zorblax"}) {
            // A frequency of exactly 1 checks both that each word is present and that none is
            // added twice; the contact Ann Lee arrives as two words.
            assertEquals(word, 1, Collections.frequency(KeypadGreenUtils.SuggestionWords, word));
        }
        // bonjour must be absent, so only the English list was loaded.
        assertFalse(KeypadGreenUtils.SuggestionWords.contains("bonjour"));
    }

    @Test
    public void anotherLanguageLoadsItsOwnWordsWithoutTheContacts() {
        selectFrench();
        keyboardStartsBoot();
        assertTrue(KeypadGreenUtils.SuggestionWords.contains("bonjour"));
        assertFalse(KeypadGreenUtils.SuggestionWords.contains("hello"));
        // Contact names are not added when French is loaded.
        assertFalse(KeypadGreenUtils.SuggestionWords.contains("Ann"));
    }

    @Test
    public void aLanguageTapInTheKeyboardLoadsThatDictionary() {
        // Only SelectedLanguages is set here, and the test expects the first load to contain
        // hello.
        Support.app().getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0).edit()
                .putString("SelectedLanguages", "[\"English.0\",\"French.1\"]").commit();
        SimpleGreenIME ime = keyboardStartsBoot();
        assertTrue(KeypadGreenUtils.SuggestionWords.contains("hello"));

        android.widget.GridView buttons = Support.inputView(ime).findViewById(R.id.panel_buttons);
        // The panel button at adapter position 2 is built through getView and clicked, which fills
        // panel_list with the languages.
        buttons.getAdapter().getView(2, null, buttons).findViewById(R.id.GridItemButton).performClick();
        ListView languages = Support.inputView(ime).findViewById(R.id.panel_list);
        // The flag is reset before the tap, so the wait below ends only after the new load and not
        // on the earlier English one.
        KeypadGreenUtils.dictionaryisLoad = false;
        // Row 1 is French, matching its index in SelectedLanguages.
        languages.getAdapter().getView(1, null, languages).performClick();
        Support.waitFor(() -> KeypadGreenUtils.dictionaryisLoad);
        assertTrue(KeypadGreenUtils.SuggestionWords.contains("bonjour"));
        assertFalse(KeypadGreenUtils.SuggestionWords.contains("hello"));
    }

    @Test
    public void theDictionaryScreenListsTheShippedDictionaries() {
        DictionaryActivity screen = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView1);
        // Two dictionaries are listed; row 0 is English, and tapping its llm area reports it as
        // already downloaded.
        assertEquals(2, list.getAdapter().getCount());
        android.view.View english = list.getAdapter().getView(0, null, list);
        assertEquals("English", ((android.widget.TextView) english.findViewById(R.id.textView1)).getText().toString());
        english.findViewById(R.id.llm).performClick();
        assertEquals("English Dictionary Already Downloaded", ShadowToast.getTextOfLatestToast());

        // The settings button's popup shares the app.
        screen.findViewById(R.id.btnkeyboardSetting).performClick();
        PopupWindow popup = shadowOf(Support.app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_Shareapp).performClick();
        Intent share = Support.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser's wrapped intent carries text that contains the app's package id.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("tech.keyboard.myphotokeyboard"));
        // Clicking share also dismisses the popup.
        assertFalse(popup.isShowing());
    }
}

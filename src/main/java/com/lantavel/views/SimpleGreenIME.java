/*
 * Runs the on-screen keyboard as an input method service. onCreate loads the saved settings
 * through KeypadGreenUtils and stores the instance in ims, so static calls such as
 * refresh_keyboard and onTemplateItemClick can reach it. Each input view holds a KeysView for the
 * current language and a panel area, and showPanel swaps between them. Typing commits through the
 * current InputConnection, then refreshes the suggestion strip and, when it is open, the template
 * filter. applyLook reapplies the background, key drawable, font and redraw whenever the view is
 * built or input starts.
 */
package com.lantavel.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellador.DictionaryLoadingGreen;
import com.bumptech.glide.Glide;
import com.lantavel.adapter.ColorGridAdapterGreen;
import com.lantavel.adapter.ColorListAdapterGreen;
import com.lantavel.adapter.EmojiImageAdapterGreen;
import com.lantavel.adapter.FontListAdapterGreen;
import com.lantavel.adapter.HorizontalListAdapter;
import com.lantavel.adapter.KeyBgAdapter;
import com.lantavel.adapter.KeypadAdapterGreen;
import com.lantavel.adapter.SpeakLangAdapter;
import com.lantavel.adapter.SuggestionHintAdapterGreen;
import com.lantavel.adapter.TemplatesAdapterGreen;
import com.lantavel.common.StartBootKeypadActivityGreen;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.utils.KeypadGreenUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import tech.keyboard.myphotokeyboard.R;

/**
 * The keyboard. Its input view has the panel buttons, the suggestion strip and the keys of the
 * current language, or one of the panels (emoji, templates, languages, fonts, colours) in their
 * place. It draws with what the app's screens saved: background, key background, colours, font
 * and heights.
 */
public class SimpleGreenIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Set in onCreate. onDestroy clears it only while it still points to that instance, so an
     * older instance being destroyed cannot wipe a newer one.
     */
    public static InputMethodService ims;
    /**
     * The text colour of each theme, by its place in the theme list.
     */
    public static int[] char_colorCodes = {0xFF880E4F, 0xFF0D47A1, 0xFF1B5E20, 0xFFFFFFFF};

    /**
     * The key XML must use these codes for the Lang and Mic keys; being negative, they cannot
     * clash with a character code in the default branch of onKey.
     */
    static final int KEYCODE_LANGUAGE = -101;
    static final int KEYCODE_MIC = -102;
    /**
     * PANEL_EMOJI through PANEL_COLORS equal the positions of the panel buttons (Emoji, Templates,
     * Languages, Fonts, Colours) that gridLayoutClick receives. PANEL_SPEAK has no button and is
     * used by showLanguages.
     */
    static final int PANEL_KEYS = -1, PANEL_EMOJI = 0, PANEL_TEMPLATES = 1, PANEL_LANGUAGES = 2,
            PANEL_FONTS = 3, PANEL_COLORS = 4, PANEL_SPEAK = 5;
    /**
     * The keys of each language of KeypadGreenUtils.langWithCode, by its number.
     */
    static final int[] LANGUAGE_KEYS = {R.xml.keys_english, R.xml.keys_french};

    /**
     * Five categories of 24 emoji each. The first emoji in each row is also its tab label, and
     * each clickevent method indexes one fixed row.
     */
    static final String[][] EMOJI = {
            {"😀", "😃", "😄", "😁", "😆", "😅", "😂", "🙂", "😉", "😊", "😇", "😍", "😘", "😋", "😜", "🤔", "😐", "😴", "😎", "😢", "😭", "😡", "👍", "👏"},
            {"🌸", "🌹", "🌺", "🌻", "🌼", "🌷", "🌱", "🌲", "🌴", "🍀", "🍁", "🍂", "🌞", "🌙", "⭐", "🌈", "☁", "❄", "🐶", "🐱", "🐭", "🐰", "🦊", "🐻"},
            {"🍏", "🍎", "🍐", "🍊", "🍋", "🍌", "🍉", "🍇", "🍓", "🍒", "🍑", "🍍", "🥕", "🌽", "🍞", "🧀", "🍔", "🍟", "🍕", "🌭", "🍩", "🍪", "🎂", "☕"},
            {"🚗", "🚕", "🚙", "🚌", "🚎", "🏎", "🚓", "🚑", "🚒", "🚐", "🚚", "🚜", "🚲", "🛵", "🏍", "🚨", "🚔", "🚍", "🚘", "🚖", "✈", "🚀", "🚢", "🚂"},
            {"❤", "💛", "💚", "💙", "💜", "💔", "❣", "💕", "💯", "✔", "❌", "❓", "❗", "⚠", "♻", "✅", "🔔", "🎵", "➕", "➖", "➗", "✖", "©", "®"}};
    /**
     * The colour panel; entry 0 stands for the button that opens more colours.
     */
    static final int[] COLORS = {0, Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA, 0xFF1E88E5,
            0xFF00ACC1, 0xFF43A047, 0xFFFDD835, 0xFFFB8C00, 0xFF6D4C41, 0xFF757575};
    static final int[] MORE_COLORS = {0xFFFFEBEE, 0xFFFFCDD2, 0xFFEF9A9A, 0xFFB71C1C, 0xFFF8BBD0, 0xFF880E4F,
            0xFFE1BEE7, 0xFF4A148C, 0xFFBBDEFB, 0xFF0D47A1, 0xFFB2EBF2, 0xFF006064, 0xFFC8E6C9, 0xFF1B5E20,
            0xFFFFF9C4, 0xFFF57F17, 0xFFFFE0B2, 0xFFE65100, 0xFFD7CCC8, 0xFF3E2723, 0xFFCFD8DC, 0xFF263238};
    /**
     * These always come first in templates, and templateAddFunction saves only the entries after
     * them, using this array's length as the offset.
     */
    static final String[] DEFAULT_TEMPLATES = {"How are you?", "I am busy right now.", "Call me later.",
            "On my way!", "Thank you!", "Good morning!"};

    SharedPreferences prefs;
    KeysView keyboardView;
    ImageView background;
    LinearLayout suggestionStrip, panel, panelTabs;
    GridView panelGrid;
    ListView panelList;
    TextView addTemplate;
    /**
     * Which panel covers the keys; gridLayoutClick compares it with the tapped button to toggle
     * the panel.
     */
    int shownPanel = PANEL_KEYS;
    ArrayList<String> templates = new ArrayList<>();
    SpeechRecognizer recognizer;

    @Override
    public void onCreate() {
        super.onCreate();
        ims = this;
        prefs = getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE);
        // Settings must be loaded before any input view is built, because SetSelectKeyBoard and
        // applyLook read them.
        KeypadGreenUtils.setStaticVariables(this);
        loadTemplates();
        // The words come from the boot activity, which loads the settings and the dictionary.
        if (!KeypadGreenUtils.dictionaryisLoad) {
            Intent boot = new Intent(this, StartBootKeypadActivityGreen.class);
            // A service context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
            boot.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(boot);
        }
    }

    @Override
    public void onDestroy() {
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (ims == this) {
            ims = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateInputView() {
        // Every call inflates a new view and reassigns all view fields, which refresh_keyboard
        // relies on.
        View inputView = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        background = inputView.findViewById(R.id.keyboard_bg);
        suggestionStrip = inputView.findViewById(R.id.suggestion_strip);
        panel = inputView.findViewById(R.id.panel);
        panelTabs = inputView.findViewById(R.id.panel_tabs);
        panelGrid = inputView.findViewById(R.id.panel_grid);
        panelList = inputView.findViewById(R.id.panel_list);
        addTemplate = inputView.findViewById(R.id.add_template);

        keyboardView = new KeysView(this);
        // Key previews are turned off; instead, KeysView draws the pressed key's label in
        // hintColorCode.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(this);
        ((FrameLayout) inputView.findViewById(R.id.keys_holder)).addView(keyboardView);

        GridView buttons = inputView.findViewById(R.id.panel_buttons);
        buttons.setAdapter(new HorizontalListAdapter(this, new ArrayList<>(Arrays.asList("Emoji", "Templates", "Languages", "Fonts", "Colours"))));

        // The keys are set before applyLook, because setKeyboard scales them and applyLook then
        // sets fields on the same keyboardView and invalidates it.
        SetSelectKeyBoard();
        applyLook();
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // keyboardView is null until the first onCreateInputView. Reapplying here picks up changes
        // saved by the settings screens since the view was built, and always returns to the keys.
        if (keyboardView != null) {
            SetSelectKeyBoard();
            applyLook();
            updateSuggestions();
        }
    }

    /**
     * Redraws a running keyboard with what the settings now hold.
     */
    public static void refresh_keyboard() {
        if (ims != null) {
            SimpleGreenIME ime = (SimpleGreenIME) ims;
            // Installs a freshly built view, which rescales the keys and reapplies the look from
            // the current settings.
            ime.setInputView(ime.onCreateInputView());
        }
    }

    /**
     * Shows the keys of KeypadGreenUtils.CurrentLang.
     */
    public void SetSelectKeyBoard() {
        // A language number that has no layout, such as 2 when only two exist, falls back to
        // English.
        int lang = KeypadGreenUtils.CurrentLang < LANGUAGE_KEYS.length ? KeypadGreenUtils.CurrentLang : 0;
        keyboardView.setKeyboard(new Keyboard(this, LANGUAGE_KEYS[lang]));
        showPanel(PANEL_KEYS);
    }

    boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Background: the animated GIF, else the chosen background, else the theme or photo image.
     */
    void applyLook() {
        if (KeypadGreenUtils.isGifApplied && !KeypadGreenUtils.SelectedGifPath.isEmpty()) {
            Glide.with(this).load(KeypadGreenUtils.SelectedGifPath).into(background);
        } else if (KeypadGreenUtils.isBgApplied && !KeypadGreenUtils.SelectedBgPath.isEmpty()) {
            Glide.with(this).load(KeypadGreenUtils.SelectedBgPath).into(background);
        } else {
            File image = new File(getFilesDir(), isLandscape() ? "keyboard_image_land.png" : "keyboard_image.png");
            // A missing image is generated from the selected theme. If writing fails the file
            // still does not exist, and the background is cleared to null.
            if (!image.exists()) {
                KeypadGreenUtils.setPhoto(this, KeypadGreenUtils.selectedThemeNo);
            }
            background.setImageBitmap(image.exists() ? BitmapFactory.decodeFile(image.getAbsolutePath()) : null);
        }
        keyboardView.keyBackground = keyBackground();
        // Font 0 is the system default; any other index loads that asset file again on each call.
        keyboardView.typeface = KeypadGreenUtils.CurrentFontStyle == 0 ? Typeface.DEFAULT
                : Typeface.createFromAsset(getAssets(), KeypadGreenUtils.fontFromAsset[KeypadGreenUtils.CurrentFontStyle]);
        keyboardView.invalidateAllKeys();
    }

    Drawable keyBackground() {
        // Three cases: the "no key" choice returns null, so only labels are drawn; any other
        // chosen drawable id is used; with nothing chosen (isCheckkey false or key_bg 0)
        // key_normal is the default.
        if (KeyFragment.isCheckkey && KeyBgAdapter.isNoKey) {
            return null;
        }
        int chosen = prefs.getInt("key_bg", 0);
        return getResources().getDrawable(KeyFragment.isCheckkey && chosen != 0 ? chosen : R.drawable.key_normal, null);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // With no input connection the key is dropped and the suggestions are not refreshed.
        if (ic == null) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Shift lasts for one character: the default branch clears it after upper-casing.
                keyboardView.setShifted(!keyboardView.isShifted());
                break;
            // Code 10 is the newline character. It is sent as an Enter key-down and key-up pair,
            // so the editor handles it as a key press rather than receiving a raw character.
            case 10:
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            case KEYCODE_LANGUAGE:
                showLanguages(false);
                break;
            case KEYCODE_MIC:
                showLanguages(true);
                break;
            default:
                // Any other code is treated as a single UTF-16 char; for example, 97 commits "a",
                // or "A" after Shift.
                String text = String.valueOf((char) primaryCode);
                if (keyboardView.isShifted()) {
                    text = text.toUpperCase();
                    keyboardView.setShifted(false);
                }
                ic.commitText(text, 1);
        }
        // Runs after every key, delete included, so the strip always matches the text before the
        // cursor.
        updateSuggestions();
    }

    /**
     * The letters right before the cursor.
     */
    String currentWord() {
        // Looks at up to 50 characters before the cursor and walks back over letters and
        // apostrophes; for "it's don'" it returns "don'". It returns an empty string with no
        // connection, or when the character before the cursor is a space, digit or punctuation.
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(50, 0);
        if (before == null) {
            return "";
        }
        int start = before.length();
        while (start > 0 && (Character.isLetter(before.charAt(start - 1)) || before.charAt(start - 1) == '\'')) {
            start--;
        }
        return before.subSequence(start, before.length()).toString();
    }

    /**
     * The dictionary words that start with the typed word, shortest first; a tap puts the word in
     * place of the typed part.
     */
    void updateSuggestions() {
        // This is null before the first input view exists.
        if (suggestionStrip == null) {
            return;
        }
        suggestionStrip.removeAllViews();
        final String word = currentWord();
        if (word.isEmpty()) {
            return;
        }
        ArrayList<String> matches = new ArrayList<>();
        // A candidate must be longer than the typed word and start with it, ignoring case; the
        // word itself and duplicates are skipped.
        for (String candidate : new ArrayList<>(KeypadGreenUtils.SuggestionWords)) {
            if (candidate != null && candidate.length() > word.length() && candidate.toLowerCase().startsWith(word.toLowerCase())
                    && !matches.contains(candidate)) {
                matches.add(candidate);
            }
        }
        // Sorts shortest first, then alphabetically; for example, for "ca" the words "cart", "cat"
        // and "car" become "car", "cat", "cart".
        Collections.sort(matches, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
            }
        });
        // At most the first 10 matches are shown.
        final ArrayList<String> shown = new ArrayList<>(matches.subList(0, Math.min(10, matches.size())));
        SuggestionHintAdapterGreen adapter = new SuggestionHintAdapterGreen(this, shown, KeypadGreenUtils.selectedThemeNo,
                getResources().getDisplayMetrics().widthPixels);
        // The adapter only creates the item views; they are added to the strip directly, one by
        // one.
        for (int i = 0; i < adapter.getCount(); i++) {
            final String suggestion = shown.get(i);
            View item = adapter.getView(i, null, suggestionStrip);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputConnection ic = getCurrentInputConnection();
                    // Deletes the typed part captured when the strip was built, then commits the
                    // full word and a space; for example, "ca" followed by a tap on "cart" leaves
                    // "cart ".
                    ic.deleteSurroundingText(word.length(), 0);
                    ic.commitText(suggestion + " ", 1);
                    updateSuggestions();
                }
            });
            suggestionStrip.addView(item);
        }
        // Keeps the template list filtered by the same word while that panel is open.
        if (shownPanel == PANEL_TEMPLATES) {
            filterTemplates();
        }
    }

    /**
     * The panel buttons: a panel opens in place of the keys, and its button again brings the keys
     * back.
     */
    public void gridLayoutClick(int position) {
        // Tapping the button of the panel already shown brings the keys back.
        if (shownPanel == position) {
            showPanel(PANEL_KEYS);
            return;
        }
        // showPanel hides every view in the panel area first, and each case below shows only its
        // own view.
        showPanel(position);
        switch (position) {
            case PANEL_EMOJI:
                showEmoji(0);
                break;
            case PANEL_TEMPLATES:
                panelList.setVisibility(View.VISIBLE);
                panelList.setAdapter(new TemplatesAdapterGreen(this, templates));
                filterTemplates();
                break;
            case PANEL_LANGUAGES:
                panelList.setVisibility(View.VISIBLE);
                panelList.setAdapter(new KeypadAdapterGreen(this, KeypadGreenUtils.langueges));
                break;
            case PANEL_FONTS:
                final FontListAdapterGreen fonts = new FontListAdapterGreen(this, new ArrayList<>(Arrays.asList(KeypadGreenUtils.fontFromAsset)));
                showGrid(fonts, 4, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is also the index into fontFromAsset. It is saved and
                        // applied at once, and the grid is refreshed.
                        KeypadGreenUtils.CurrentFontStyle = position;
                        prefs.edit().putInt("CurrFontStyle", position).apply();
                        fonts.notifyDataSetChanged();
                        applyLook();
                    }
                });
                break;
            case PANEL_COLORS:
                showGrid(new ColorListAdapterGreen(this, COLORS), 6, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entry 0 of COLORS replaces the grid with MORE_COLORS in the same panel;
                        // any other entry sets its colour directly.
                        if (position == 0) {
                            showGrid(new ColorGridAdapterGreen(SimpleGreenIME.this, MORE_COLORS), 6, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    setTextColor(MORE_COLORS[position]);
                                }
                            });
                        } else {
                            setTextColor(COLORS[position]);
                        }
                    }
                });
                break;
        }
    }

    void showPanel(int which) {
        // Resets the panel area: the tabs, add-template button, grid and list are all hidden, and
        // the caller shows what it needs. The keys become INVISIBLE rather than GONE, so they keep
        // their place in the layout.
        shownPanel = which;
        panel.setVisibility(which == PANEL_KEYS ? View.GONE : View.VISIBLE);
        keyboardView.setVisibility(which == PANEL_KEYS ? View.VISIBLE : View.INVISIBLE);
        panelTabs.removeAllViews();
        addTemplate.setVisibility(View.GONE);
        panelGrid.setVisibility(View.GONE);
        panelList.setVisibility(View.GONE);
    }

    void showGrid(android.widget.ListAdapter adapter, int columns, AdapterView.OnItemClickListener listener) {
        panelGrid.setVisibility(View.VISIBLE);
        panelGrid.setNumColumns(columns);
        panelGrid.setAdapter(adapter);
        // The emoji panel passes null here, so the grid itself handles no item taps.
        panelGrid.setOnItemClickListener(listener);
    }

    void showEmoji(int category) {
        panelTabs.removeAllViews();
        // The tab row is rebuilt on each call so that only the chosen category is highlighted. A
        // width of 0 with weight 1 shares the row equally among the five tabs.
        for (int i = 0; i < EMOJI.length; i++) {
            final int tab = i;
            TextView label = new TextView(this);
            label.setText(EMOJI[i][0]);
            label.setTextSize(20);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, 8, 0, 8);
            label.setBackgroundColor(i == category ? 0x66FFFFFF : Color.TRANSPARENT);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEmoji(tab);
                }
            });
            panelTabs.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Eight emoji per row, from the chosen category.
        showGrid(new EmojiImageAdapterGreen(this, new ArrayList<>(Arrays.asList(EMOJI[category])), EMOJI[category], category), 8, null);
    }

    void commitText(String text) {
        InputConnection ic = getCurrentInputConnection();
        // Without an input connection the text is dropped.
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    public void clickevent(int position) {
        // The five clickevent methods commit from categories 0 to 4 of EMOJI, in that order.
        commitText(EMOJI[0][position]);
    }

    public void clickeventfl(int position) {
        commitText(EMOJI[1][position]);
    }

    public void clickeventfg(int position) {
        commitText(EMOJI[2][position]);
    }

    public void clickeventcar(int position) {
        commitText(EMOJI[3][position]);
    }

    public void clickeventsymbol(int position) {
        commitText(EMOJI[4][position]);
    }

    void setTextColor(int color) {
        // Saves and redraws at once. isColorCodeChange records that the text colour was picked
        // here.
        KeypadGreenUtils.textColorCode = color;
        KeypadGreenUtils.isColorCodeChange = true;
        prefs.edit().putInt("textColorCode", color).putBoolean("isColorCodeChange", true).apply();
        keyboardView.invalidateAllKeys();
    }

    void loadTemplates() {
        // Defaults come first, then the saved templates. If the saved JSON is invalid, the
        // defaults alone are kept.
        templates = new ArrayList<>(Arrays.asList(DEFAULT_TEMPLATES));
        try {
            JSONArray saved = new JSONArray(prefs.getString("templates", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                templates.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void filterTemplates() {
        // Hides the save button on every new filter; only another call to templateAddFunction
        // shows it again.
        addTemplate.setVisibility(View.GONE);
        ((TemplatesAdapterGreen) panelList.getAdapter()).getFilter().filter(currentWord());
    }

    /**
     * A tapped template takes the place of the word being typed.
     */
    public static void onTemplateItemClick(String template) {
        // ims must point to a running SimpleGreenIME instance.
        SimpleGreenIME ime = (SimpleGreenIME) ims;
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic != null) {
            // Replaces the word being typed, as a suggestion tap does, then returns to the keys.
            ic.deleteSurroundingText(ime.currentWord().length(), 0);
            ic.commitText(template, 1);
        }
        ime.showPanel(PANEL_KEYS);
    }

    /**
     * No template starts with what is typed: offers to keep it as a new template.
     */
    public void templateAddFunction() {
        final String item = KeypadGreenUtils.tempTemplateItem;
        if (item.isEmpty()) {
            return;
        }
        addTemplate.setText("+ Save \"" + item + "\" as a template");
        addTemplate.setVisibility(View.VISIBLE);
        addTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                templates.add(item);
                JSONArray saved = new JSONArray();
                // Saves only the entries after the defaults; for example, with 6 defaults and 8
                // templates, entries 6 and 7 are written as a JSON array.
                for (int i = DEFAULT_TEMPLATES.length; i < templates.size(); i++) {
                    saved.put(templates.get(i));
                }
                prefs.edit().putString("templates", saved.toString()).apply();
                addTemplate.setVisibility(View.GONE);
                // A new adapter makes the list include the new entry, and the list is then
                // refiltered by the current word.
                panelList.setAdapter(new TemplatesAdapterGreen(SimpleGreenIME.this, templates));
                filterTemplates();
            }
        });
    }

    /**
     * The language list of the Lang key (to switch keys) and of the Mic key (to speak in).
     */
    void showLanguages(boolean speak) {
        KeypadGreenUtils.speakLang = speak;
        ArrayList<String> names = new ArrayList<>();
        if (speak) {
            // The Mic list holds every language in langWithCode, so its positions match
            // speakLangItemClick. The Lang list holds only the selected languages with ".number"
            // removed ("French.1" becomes "French"), so its positions match changeLang.
            names.addAll(KeypadGreenUtils.langWithCode.keySet());
        } else {
            for (String entry : KeypadGreenUtils.langueges) {
                names.add(entry.substring(0, entry.lastIndexOf(".")));
            }
        }
        showPanel(PANEL_SPEAK);
        panelList.setVisibility(View.VISIBLE);
        panelList.setAdapter(new SpeakLangAdapter(this, names, getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * Switches to the selected language at that position, with its keys and dictionary.
     */
    public void changeLang(int position) {
        // The position indexes langueges; for example, "French.1" gives CurrentLang 1. The stored
        // name comes from selectChangeLangName, not from the entry.
        String entry = KeypadGreenUtils.langueges.get(position);
        KeypadGreenUtils.selectedLang = position;
        KeypadGreenUtils.CurrentLang = Integer.parseInt(entry.substring(entry.lastIndexOf(".") + 1));
        KeypadGreenUtils.selectLangName = KeypadGreenUtils.selectChangeLangName;
        prefs.edit().putInt("CurrLang", KeypadGreenUtils.CurrentLang).putInt("SelectLang", position)
                .putString("SelectLangName", KeypadGreenUtils.selectLangName).apply();
        File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + KeypadGreenUtils.selectLangName + ".txt");
        if (file.exists()) {
            // Runs on the thread pool executor, so the dictionary loads in parallel with other
            // AsyncTasks instead of waiting in the default serial queue.
            new DictionaryLoadingGreen(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
        }
        SetSelectKeyBoard();
    }

    /**
     * Listens in the language at that position of langWithCode and types what it hears.
     */
    public void speakLangItemClick(int position) {
        // The position follows the order of langWithCode; for example, position 1 gives "fr".
        String code = new ArrayList<>(KeypadGreenUtils.langWithCode.values()).get(position);
        // The recognizer is created once, reused for later requests, and destroyed in onDestroy.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
            recognizer.setRecognitionListener(new SpeechListener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, code);
        recognizer.startListening(intent);
        showPanel(PANEL_KEYS);
    }

    class SpeechListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            // Only the first result, the recognizer's best match, is typed, followed by a space.
            ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (heard != null && !heard.isEmpty()) {
                commitText(heard.get(0) + " ");
            }
        }

        @Override
        public void onError(int error) {
            Toast.makeText(SimpleGreenIME.this, "Speech was not recognised", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
        // Commits a key's output text as a whole string.
        commitText(text.toString());
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Draws the keys itself, with the chosen key background (at the key transparency), text
     * colour and font; a pressed key shows its label in the preview colour. The keys are scaled
     * to the chosen keyboard height.
     */
    public static class KeysView extends KeyboardView {
        /**
         * When this is null, only the labels are drawn.
         */
        Drawable keyBackground;
        Typeface typeface = Typeface.DEFAULT;
        /**
         * The height of the key area without padding, taken from the keyboard and replaced by the
         * scaled height.
         */
        int keysHeight;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public KeysView(Context context) {
            super(context, null);
            // The chosen theme or photo shows behind and between the keys.
            setBackground(null);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void setKeyboard(Keyboard keyboard) {
            super.setKeyboard(keyboard);
            // Rescales each key's y and height in place so the keys fill the chosen height minus
            // padding; widths are not changed. Example: keys 600 px tall, a chosen height of 780
            // and no padding give a scale of 1.3, so a key at y=150 with height 150 becomes y=195
            // with height 195.
            keysHeight = keyboard.getHeight();
            int chosen = ((SimpleGreenIME) getContext()).isLandscape() ? KeypadGreenUtils.DynamicKeyboardHeightLandScape
                    : KeypadGreenUtils.DynamicKeyboardHeight;
            // A height of -1 or 0 keeps the height given in the key XML.
            if (chosen > 0 && keysHeight > 0) {
                int available = chosen - getPaddingTop() - getPaddingBottom();
                float scale = available / (float) keysHeight;
                for (Keyboard.Key key : keyboard.getKeys()) {
                    key.y = Math.round(key.y * scale);
                    key.height = Math.round(key.height * scale);
                }
                keysHeight = available;
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Forces the view's height to the scaled keys plus padding, whatever the parent
            // offered.
            setMeasuredDimension(getMeasuredWidth(), keysHeight + getPaddingTop() + getPaddingBottom());
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (getKeyboard() == null) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            // Each key background is inset by 2 dp on every side, which leaves gaps between the
            // keys.
            int gap = Math.round(2 * density);
            paint.setTypeface(typeface);
            for (Keyboard.Key key : getKeyboard().getKeys()) {
                if (keyBackground != null) {
                    keyBackground.setBounds(key.x + gap, key.y + gap, key.x + key.width - gap, key.y + key.height - gap);
                    keyBackground.setAlpha(KeypadGreenUtils.transparentKey);
                    keyBackground.draw(canvas);
                }
                String label = key.label == null ? "" : key.label.toString();
                // Only single-character labels are upper-cased while Shift is on.
                if (label.length() == 1 && isShifted()) {
                    label = label.toUpperCase();
                }
                paint.setColor(key.pressed ? KeypadGreenUtils.hintColorCode : KeypadGreenUtils.textColorCode);
                // Labels longer than one character are drawn at 14 dp, single characters at 22 dp.
                paint.setTextSize((label.length() > 1 ? 14 : 22) * density);
                // Centres the text vertically by moving the baseline down by half of ascent plus
                // descent; for example, with ascent -20 and descent 6 the baseline sits 7 px below
                // the key's centre.
                canvas.drawText(label, key.x + key.width / 2f, key.y + key.height / 2f - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }
}

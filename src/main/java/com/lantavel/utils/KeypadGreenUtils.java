/*
 * Holds the keyboard's settings in public static fields that the app's screens write and
 * SimpleGreenIME reads when it draws. setStaticVariables fills them from the THEME_PREFS
 * preferences and the display, and computes any keyboard height still at -1. setPhoto and its
 * portrait and landscape halves scale a bundled theme into keyboard_image.png and
 * keyboard_image_land.png in the files directory, which applyLook shows when neither a GIF nor a
 * background is chosen. The other methods are stateless helpers: dp conversion, bitmap sample
 * size, resolving picked image URIs, clearing the cache and checking connectivity.
 */
package com.lantavel.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.lantavel.adapter.KeyBgAdapter;
import com.lantavel.common.StartBootKeypadActivityGreen;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.views.SimpleGreenIME;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Timer;

import tech.keyboard.myphotokeyboard.R;

/**
 * The keyboard's shared state: what the app's screens choose, what the keyboard draws with, and
 * the helpers both use. setStaticVariables restores the saved choices from THEME_PREFS.
 */
public class KeypadGreenUtils {

    /**
     * Name of the preferences file shared by the settings screens, KeyFragment and the keyboard;
     * every key read in setStaticVariables lives in it.
     */
    public static final String THEME_PREFS = "photo_keyboard";
    public static final int NOTIFICATION_ID = 1;
    /**
     * Evaluated once, when the class is loaded.
     */
    public static boolean isUpHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    /**
     * A single Timer created at class load; constructing it starts its background thread at that
     * point.
     */
    public static Timer timer = new Timer();

    // Dictionaries and suggestions
    public static String rootPath;
    /**
     * Words the suggestion strip searches by prefix; SimpleGreenIME iterates over a copy of this
     * list rather than the list itself.
     */
    public static ArrayList<String> SuggestionWords = new ArrayList<>();
    /**
     * While this is false, SimpleGreenIME.onCreate starts the boot activity.
     */
    public static boolean dictionaryisLoad = false;

    // Languages: the keyboard's languages in order, with their codes. A selected language is
    // kept in langueges as "Name.number", number being its place in langWithCode.
    public static LinkedHashMap<String, String> langWithCode = new LinkedHashMap<>();

    static {
        // Insertion order gives the language numbers: English is 0 and French is 1. These must
        // match SimpleGreenIME.LANGUAGE_KEYS and the positions in the speak list.
        langWithCode.put("English", "en");
        langWithCode.put("French", "fr");
    }

    /**
     * Each entry has the form "Name.number". changeLang parses the text after the last dot, so
     * "French.1" sets CurrentLang to 1, and showLanguages shows the text before it.
     */
    public static ArrayList<String> langueges = new ArrayList<>(Arrays.asList("English.0"));
    /**
     * CurrentLang is a language number (a position in langWithCode), while selectedLang is a
     * position in langueges.
     */
    public static int CurrentLang = 0;
    public static int selectedLang = 0;
    public static int flg_lang_change = 0;
    public static String selectLangName = "English";
    public static String selectChangeLangName = "English";
    public static String selectSpeakLangName = "English";
    public static boolean speakLang = false;
    /**
     * Read by templateAddFunction, which offers nothing while it is empty.
     */
    public static String tempTemplateItem = "";

    // Look
    public static int textColorCode = Color.WHITE;
    public static int hintColorCode = Color.WHITE;
    /**
     * Alpha from 0 to 255 that KeysView applies to the key drawable on every draw; 255 is fully
     * opaque.
     */
    public static int transparentKey = 255;
    public static int transparentTopbg = 255;
    /**
     * Index into fontFromAsset; 0 selects Typeface.DEFAULT.
     */
    public static int CurrentFontStyle = 0;
    public static int suggestiontextsize = 14;
    public static boolean emojisupport = true;
    /**
     * Entry 0 is the default typeface and names no file.
     */
    public static String[] fontFromAsset = {"", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf",
            "fonts/Serif-Italic.ttf", "fonts/Serif-Bolditalic.ttf", "fonts/PicaFell.ttf", "fonts/Fresco.ttf",
            "fonts/BaarAntropos.ttf", "fonts/Mordred.ttf", "fonts/BlackTea.ttf", "fonts/AYearRain.ttf",
            "fonts/TypeWritter.ttf", "fonts/AbricFlue.ttf", "fonts/Cursor.ttf", "fonts/DECTerminal.ttf",
            "fonts/Caligula.ttf", "fonts/LinkLow.ttf", "fonts/OverFree.ttf", "fonts/Script.ttf",
            "fonts/Nudely.ttf", "fonts/Pillow.ttf", "fonts/RenaultNew.ttf", "fonts/Saginaw.ttf",
            "fonts/Monitor.ttf", "fonts/Gotohellvetica.ttf", "fonts/Appendix.ttf", "fonts/SonicaSent.ttf",
            "fonts/SlotCut.ttf", "fonts/CSICream.ttf", "fonts/Stepsalt.ttf", "fonts/LightSallow.ttf",
            "fonts/AsaRegular.ttf", "fonts/Solid.ttf"};
    /**
     * -1 until a height is chosen or computed from the screen.
     */
    public static int DynamicKeyboardHeight = -1;
    public static int DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 25;
    public static int progressDefaultLand = 50;

    // Themes, backgrounds and photos
    public static boolean isCheckTextColor, isColorCodeChange, isGifApplied, isBgApplied;
    public static boolean isPhotoSet, isLandScapePhotoSet, ispotraitbgcolorchange, islandscapebgcolorchange;
    public static boolean isStatic, onlineThemeSelected, isFromBoot, isComeFromBootingActivity;
    public static String SelectedBgPath = "", SelectedBgName = "", SelectedGifPath = "", SelectedGifName = "";
    public static File Gifdestfilepath;
    public static ArrayList<String> AppDataFilelistName = new ArrayList<>();
    public static ArrayList<String> AppDataFilepathlist = new ArrayList<>();
    public static int selectedThemeNo = 0;
    /**
     * w and h are refreshed from the display on every defaultHeights call; screenWidth and
     * screenHeight are set only in setStaticVariables.
     */
    public static int w, h, screenWidth, screenHeight;

    // Photo reminder
    public static long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
    public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
    public static boolean fiveminNofication = false;
    /**
     * 5 * 60 * 1000 = 300000 ms, which fits in an int before it is widened to long.
     */
    public static long iferaseNoficationThenCallMilliSecond = 5 * 60 * 1000;
    /**
     * Holds the saved "CurrentMiliSeconds" value, or the time of loading when none is saved.
     */
    public static long afterthisdayShowNotificationForPotrait = 0;

    /**
     * SimpleGreenIME.onCreate calls this before building any view. Every key has a default, so a
     * fresh install gets "English.0", theme 0's text colour, opaque keys and heights computed from
     * the screen.
     */
    public static void setStaticVariables(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        w = screenWidth = metrics.widthPixels;
        h = screenHeight = metrics.heightPixels;

        SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        try {
            // Invalid JSON makes the constructor throw before langueges is replaced, so the
            // previous list is kept and the trace is only printed.
            JSONArray selected = new JSONArray(prefs.getString("SelectedLanguages", "[\"English.0\"]"));
            langueges = new ArrayList<>();
            for (int i = 0; i < selected.length(); i++) {
                langueges.add(selected.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CurrentLang = prefs.getInt("CurrLang", 0);
        selectedLang = prefs.getInt("SelectLang", 0);
        selectLangName = prefs.getString("SelectLangName", "English");
        flg_lang_change = prefs.getInt("flg_lang_change", 0);

        CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
        // Until a theme is applied, the keyboard draws theme 0 (see SimpleGreenIME.applyLook).
        textColorCode = prefs.getInt("textColorCode", SimpleGreenIME.char_colorCodes[0]);
        hintColorCode = prefs.getInt("hintColorCode", SimpleGreenIME.char_colorCodes[0]);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        transparentKey = prefs.getInt("KeyTrans", 255);
        transparentTopbg = prefs.getInt("transparentTopbg", 255);
        // The saved heights are read first, and defaultHeights then replaces only a value that is
        // still -1. Calling it before these reads would let a missing key set the height back to
        // -1.
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        defaultHeights(context);
        progressDefault = prefs.getInt("progressDefault", 25);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 50);
        // The stored key is spelled "suggetiontextsize", so any code that writes this setting must
        // use the same spelling.
        suggestiontextsize = prefs.getInt("suggetiontextsize", 14);

        isGifApplied = prefs.getBoolean("isGifOn", false);
        isBgApplied = prefs.getBoolean("isBgOn", false);
        SelectedGifPath = prefs.getString("SelectedGifPath", "");
        SelectedBgPath = prefs.getString("SelectedBgPath", "");
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
        isStatic = prefs.getBoolean("staticTheme", false);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        selectedThemeNo = prefs.getInt("theme_no", 0);
        // key_bg holds a drawable id, and 0 means nothing was chosen. isCheckkey is set for any
        // choice; isNoKey is set only for the "no key" drawable, which makes keyBackground return
        // no drawable.
        int keyBg = prefs.getInt("key_bg", 0);
        KeyFragment.isCheckkey = keyBg != 0;
        KeyBgAdapter.isNoKey = keyBg == R.drawable.key_none;
        afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
    }

    /**
     * Writes both orientations from the same theme. Each half refreshes w, h and any missing
     * heights itself.
     */
    public static void setPhoto(Context context, int position) {
        setPhotoPortraitOnly(context, position);
        setPhotoLandscapeOnly(context, position);
    }

    /**
     * Writes the theme at that position of the theme list to keyboard_image.png, scaled to the
     * screen width and the portrait keyboard height.
     */
    public static void setPhotoPortraitOnly(Context context, int position) {
        // Fills a -1 height first, because createScaledBitmap rejects a non-positive height.
        defaultHeights(context);
        writeTheme(context, position, w, DynamicKeyboardHeight, "keyboard_image.png");
    }

    /**
     * The landscape image is as wide as the portrait screen is high, as PhotoCropActivity writes it.
     */
    public static void setPhotoLandscapeOnly(Context context, int position) {
        defaultHeights(context);
        writeTheme(context, position, h, DynamicKeyboardHeightLandScape, "keyboard_image_land.png");
    }

    /**
     * Example for a 1080x2340 screen: the portrait height becomes 2340/3 = 780 px and the
     * landscape height 1080/2 = 540 px. Using max and min gives the same values in either
     * orientation, and a height that is no longer -1 is kept.
     */
    private static void defaultHeights(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        w = metrics.widthPixels;
        h = metrics.heightPixels;
        if (DynamicKeyboardHeight == -1) {
            DynamicKeyboardHeight = Math.max(metrics.heightPixels, metrics.widthPixels) / 3;
        }
        if (DynamicKeyboardHeightLandScape == -1) {
            DynamicKeyboardHeightLandScape = Math.min(metrics.heightPixels, metrics.widthPixels) / 2;
        }
    }

    /**
     * Lists assets/themes and takes the entry at position. Removing ".png" from that entry gives a
     * folder name, and the first file listed in that folder is decoded; for example, an entry
     * "sea.png" reads the first file under "sea/". The bitmap is stretched to exactly width x
     * height and written as PNG, where the quality value of 100 has no effect.
     */
    private static void writeTheme(Context context, int position, int width, int height, String fileName) {
        try {
            String folder = context.getAssets().list("themes")[position].replace(".png", "");
            InputStream in = context.getAssets().open(folder + "/" + context.getAssets().list(folder)[0]);
            Bitmap theme = BitmapFactory.decodeStream(in);
            in.close();
            FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            Bitmap.createScaledBitmap(theme, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the changed language selection to a running keyboard, which rebuilds its view.
     */
    public static void setLangAdapter(Context context) {
        // The context is not used. refresh_keyboard does nothing when no keyboard instance is
        // running.
        SimpleGreenIME.refresh_keyboard();
    }

    public static void getMobileData(Context context) {
        StartBootKeypadActivityGreen.getMobileData(context);
    }

    /**
     * English is language 0 of langWithCode.
     */
    public static boolean isEnglishCharacter() {
        // This depends on English staying first in langWithCode.
        return CurrentLang == 0;
    }

    public static int pxFromDp(Context context, int dp) {
        // Example: 10 dp at density 2.75 gives round(27.5) = 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as asked.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // options must already hold the image size, as set by a decode with inJustDecodeBounds.
        // Example: for a 4000x3000 image and a request of 1000x750, the halves are 2000x1500; the
        // loop doubles to 2, then to 4, and stops when 500 < 1000, so it returns 4 and the decode
        // is 1000x750.
        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The file behind a picked image: the media store's data column, or the path of a file URI.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        // With no cursor, the method falls back to the URI's path part, which for a file: URI is
        // the file path. The finally block closes the cursor even if the data column is missing.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * For a document URI such as "image:12" from the documents picker.
     */
    public static String getPathFromUriLolipop(Context context, Uri uri) {
        // The text after the colon is the media row id; for example, "image:12" becomes row 12
        // appended to the external images URI, which is then resolved like any media URI.
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
        return getRealPathFromURI(context, image);
    }

    /**
     * Removes everything inside the cache directory but keeps the directory itself.
     */
    public static void deleteCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursive(file);
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when there is no active network, and also while the network is only
        // connecting.
        return info != null && info.isConnected();
    }
}

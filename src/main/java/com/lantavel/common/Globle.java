package com.lantavel.common;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * The fancy text styles and the helpers that copy or share a styled text. Entry i of font,
 * nameStyle, decorative and myArray belong to row i of the list.
 */
public class Globle {

    public static String[] font = {"Bold", "Bold Italic", "Bold Script", "Fraktur", "Double Struck",
            "Sans Bold", "Sans Italic", "Monospace", "Circled", "Parenthesized", "Full Width",
            "Small Caps", "Upside Down"};

    /**
     * One a–z table a style; the Unicode letter blocks have no gaps in these small letters.
     */
    public static String[][] nameStyle = {
            letters(0x1D41A), letters(0x1D482), letters(0x1D4EA), letters(0x1D586), letters(0x1D552),
            letters(0x1D5EE), letters(0x1D622), letters(0x1D68A), letters(0x24D0), letters(0x249C),
            letters(0xFF41),
            "ᴀ ʙ ᴄ ᴅ ᴇ ꜰ ɢ ʜ ɪ ᴊ ᴋ ʟ ᴍ ɴ ᴏ ᴘ ǫ ʀ ꜱ ᴛ ᴜ ᴠ ᴡ x ʏ ᴢ".split(" "),
            "ɐ q ɔ p ǝ ɟ ƃ ɥ ᴉ ɾ ʞ l ɯ u o d b ɹ s ʇ n ʌ ʍ x ʎ z".split(" ")};

    /**
     * Patterns; "abc" is where the text goes.
     */
    public static String[] decorative = {"★彡 abc 彡★", "꧁ abc ꧂", "•°¯`•• abc ••´¯°•", "▁ ▂ ▄ abc ▄ ▂ ▁",
            "(¯`·._.· abc ·._.·´¯)", "✿ abc ✿", "♥ abc ♥", "【 abc 】", "『 abc 』", "↤ abc ↦",
            "~*~ abc ~*~", "»» abc ««", "☆ abc ☆"};

    /**
     * Text art shown under the text on the third tab.
     */
    public static String[] myArray = {"(っ◔◡◔)っ ♥", "ʕ•ᴥ•ʔ", "(づ｡◕‿‿◕｡)づ", "¯\\_(ツ)_/¯", "(◕‿◕✿)",
            "(ง'̀-'́)ง", "ᕦ(ò_óˇ)ᕤ", "(•̀ᴗ•́)و ̑̑", "(｡♥‿♥｡)", "༼ つ ◕_◕ ༽つ", "(⌐■_■)", "(ᵔᴥᵔ)",
            "(╯°□°）╯︵ ┻━┻"};

    private static String[] letters(int first) {
        String[] table = new String[26];
        for (int i = 0; i < 26; i++) {
            table[i] = new String(Character.toChars(first + i));
        }
        return table;
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("fancy text", text));
    }

    public static void shareToWhatsApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}

/*
 * Drives the fancy text screen, where typed text appears in one list row per style in Globle.font.
 * Two tabs switch the list to patterns wrapped around the text and to text art set below the text.
 * Rows are read by building them through the adapter in row. Clicking a row opens a dialog that
 * copies its text, shares it through a chooser or sends it to a fixed messaging package, and the
 * More popup shares and rates the app.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavel.activity.FancyTextActivity;
import com.lantavel.common.Globle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tech.keyboard.myphotokeyboard.R;

@RunWith(RobolectricTestRunner.class)
public class FancyTextTest {

    FancyTextActivity screen;
    ListView list;

    @Before
    public void setUp() {
        Support.freshStart();
        screen = Robolectric.buildActivity(FancyTextActivity.class).setup().get();
        list = screen.findViewById(R.id.listView);
    }

    /**
     * Builds the row through the adapter without attaching it and returns its textView text;
     * position must be below the adapter's count.
     */
    String row(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void typedTextShowsInEachStyleInsideEachPatternAndAboveEachTextArt() {
        ((EditText) screen.findViewById(R.id.textView)).setText("abc");
        assertEquals(Globle.font.length, list.getAdapter().getCount());
        // Rows 0, 8 and 11 sample three styles, so reordering Globle.font changes these
        // expectations.
        assertEquals("𝐚𝐛𝐜", row(0));
        assertEquals("ⓐⓑⓒ", row(8));
        assertEquals("ᴀʙᴄ", row(11));

        screen.findViewById(R.id.ll_tab_two).performClick();
        assertEquals("★彡 abc 彡★", row(0));
        // The second tab also moves the underline from the first tab to the second.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_line_second).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.view_line_first).getVisibility());

        screen.findViewById(R.id.ll_tab_three).performClick();
        // Text art rows put the typed text first, then a newline, then the art at the same index.
        assertEquals("abc\n" + Globle.myArray[1], row(1));
        for (int i = 0; i < Globle.font.length; i++) {
            // Each style maps all 26 letters, so nameStyle holds one 26-entry table per font.
            assertEquals(26, Globle.nameStyle[i].length);
        }
    }

    @Test
    public void clearBringsBackThePlaceholder() {
        ((EditText) screen.findViewById(R.id.textView)).setText("abc");
        screen.findViewById(R.id.clear).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.textView)).getText().toString());
        // After clearing, the rows fall back to a placeholder shown in each style, here in row
        // 0's.
        assertEquals("𝐟𝐨𝐧𝐭 𝐬𝐭𝐲𝐥𝐞", row(0));
    }

    Dialog shareDialogOfRow(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The latest dialog is taken as the row's dialog, so no other dialog may open during the
        // click.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aRowIsCopiedSharedOrSentToWhatsApp() {
        ((EditText) screen.findViewById(R.id.textView)).setText("hi");
        Dialog dialog = shareDialogOfRow(0);
        dialog.findViewById(R.id.btn_copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the styled form of hi on the clipboard and closes the dialog, so a new
        // dialog is opened for the next action.
        assertEquals("𝐡𝐢", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!dialog.isShowing());

        dialog = shareDialogOfRow(0);
        dialog.findViewById(R.id.btn_share_dialog).performClick();
        Intent chooser = Support.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps the styled text in a chooser intent.
        assertEquals("𝐡𝐢", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The same dialog is still used after sharing; this button sends the styled text straight
        // to the fixed package, with no chooser.
        dialog.findViewById(R.id.btn_whatsapp).performClick();
        Intent whatsApp = Support.nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("𝐡𝐢", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theMorePopupSharesAndRatesTheApp() {
        screen.findViewById(R.id.btn_More).performClick();
        shadowOf(Support.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_Shareapp).performClick();
        Intent share = Support.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share chooser is started with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((share.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The popup is reopened for each action; rating opens a store URI for the app's package.
        screen.findViewById(R.id.btn_More).performClick();
        shadowOf(Support.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_Ratus).performClick();
        assertEquals("market://details?id=tech.keyboard.myphotokeyboard", Support.nextStarted().getData().toString());
    }
}

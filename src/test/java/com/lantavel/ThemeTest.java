/*
 * Checks how the home screen's themes, backgrounds, animated gifs and photos reach the keyboard:
 * through the images written to the app's files directory, the THEME_PREFS preferences and
 * KeypadGreenUtils' static flags. Each test starts from Support.freshStart and a newly built
 * MainActivity, then follows the screens the app opens. It builds each started activity from its
 * intent and pumps the main looper after clicks that post work. Solid-colour images let centre
 * compare one middle pixel, and the photo tests drive camera and gallery results through to
 * PhotoCropActivity and the reminder alarm.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.exifinterface.media.ExifInterface;

import com.lantavel.activity.DiyCustomActivity;
import com.lantavel.activity.MainActivity;
import com.lantavel.activity.PhotoCropActivity;
import com.lantavel.activity.SplashScreenActivity;
import com.lantavel.activity.ThemeApplyActivity;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.utils.ShowPhotoNotification;
import com.lantavel.views.SimpleGreenIME;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tech.keyboard.myphotokeyboard.R;

/**
 * Native graphics make bitmaps decode, compress and draw with real pixels, which the colour and
 * size checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeTest {

    MainActivity main;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        Support.freshStart();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 0 is private; the theme screens store their choices in these preferences.
        prefs = main.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, 0);
    }

    /**
     * Clicks a theme tile on the home screen and builds the activity from the very intent it
     * started, so that intent's extras reach ThemeApplyActivity; the position also serves as the
     * item id.
     */
    ThemeApplyActivity openTheme(int position) {
        ((GridView) main.findViewById(R.id.grid_themes)).performItemClick(null, position, position);
        return Robolectric.buildActivity(ThemeApplyActivity.class, Support.nextStarted()).setup().get();
    }

    /**
     * Middle pixel of a saved image, away from any edge; for the 60 by 30 photos below that is
     * pixel (30, 15).
     */
    int centre(String file) {
        Bitmap bitmap = BitmapFactory.decodeFile(new File(main.getFilesDir(), file).getAbsolutePath());
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * A solid-colour PNG, which keeps the colour exact, written where a photo the user set earlier
     * would be.
     */
    void writePhoto(File file, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void applyingAThemeWritesTheKeyboardImageAndItsSettings() {
        ThemeApplyActivity apply = openTheme(1);
        apply.findViewById(R.id.ApplyTheme).performClick();

        assertTrue(apply.isFinishing());
        // Both orientations are filled from the theme image, so both centres show the same colour.
        assertEquals(0xFF81D4FA, centre("keyboard_image.png"));
        assertEquals(0xFF81D4FA, centre("keyboard_image_land.png"));
        Bitmap portrait = BitmapFactory.decodeFile(new File(main.getFilesDir(), "keyboard_image.png").getAbsolutePath());
        assertEquals(KeypadGreenUtils.w, portrait.getWidth());
        assertEquals(KeypadGreenUtils.DynamicKeyboardHeight, portrait.getHeight());
        assertEquals("1blue_sky/blue_sky 1.png", prefs.getString("selectedTheme", ""));
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertEquals(SimpleGreenIME.char_colorCodes[1], prefs.getInt("textColorCode", 0));

        // The keyboard shows the theme behind and between its keys.
        SimpleGreenIME ime = Support.bindKeyboard(new EditText(main));
        // Support.draw lays out the whole input view 320 px wide, so the keys' area has to be
        // located within that drawing.
        Bitmap drawn = Support.draw(Support.inputView(ime));
        View keys = Support.keys(ime);
        // The keys view's own bounds, mapped next into the input view's coordinates.
        Rect area = new Rect(0, 0, keys.getWidth(), keys.getHeight());
        ((ViewGroup) Support.inputView(ime)).offsetDescendantRectToMyCoords(keys, area);
        boolean shown = false;
        // Scans that area and stops at the first pixel of the theme's colour; one such pixel is
        // enough to show the theme is drawn.
        for (int y = area.top; y < area.bottom && !shown; y++) {
            for (int x = area.left; x < area.right && !shown; x++) {
                shown = drawn.getPixel(x, y) == 0xFF81D4FA;
            }
        }
        assertTrue(shown);

        // Opened again, the theme shows as applied and is not applied twice.
        ThemeApplyActivity again = openTheme(1);
        // The checkbox marks the theme as already applied, and a second apply leaves the screen
        // open.
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_checkbox).getVisibility());
        again.findViewById(R.id.ApplyTheme).performClick();
        assertFalse(again.isFinishing());
    }

    @Test
    public void withAPhotoSetAThemeAsksAndYesReplacesThePhoto() throws Exception {
        writePhoto(new File(main.getFilesDir(), "keyboard_image.png"), Color.RED);
        // With the photo flag set, applying a theme asks first instead of overwriting at once.
        KeypadGreenUtils.isPhotoSet = true;
        ThemeApplyActivity apply = openTheme(2);
        apply.findViewById(R.id.ApplyTheme).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Until the dialog is answered, the photo file is untouched.
        assertEquals(Color.RED, centre("keyboard_image.png"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the answer posts before the files are read.
        Support.idle();

        assertEquals(0xFFA5D6A7, centre("keyboard_image.png"));
        assertFalse(KeypadGreenUtils.isPhotoSet);
        assertFalse(prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void withAPortraitPhotoNoKeepsItAndSetsOnlyTheLandscapeImage() throws Exception {
        writePhoto(new File(main.getFilesDir(), "keyboard_image.png"), Color.RED);
        KeypadGreenUtils.isPhotoSet = true;
        ThemeApplyActivity apply = openTheme(2);
        apply.findViewById(R.id.ApplyTheme).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Support.idle();

        // No keeps the portrait photo and its flag but still writes the landscape image.
        assertEquals(Color.RED, centre("keyboard_image.png"));
        assertEquals(0xFFA5D6A7, centre("keyboard_image_land.png"));
        assertTrue(KeypadGreenUtils.isPhotoSet);
    }

    /**
     * Opens the background or animated grid with the given button and pumps the looper so the grid
     * is filled. It then clicks an item, passing the view the adapter makes for that position,
     * confirms the following dialog with yes and pumps again.
     */
    void applyFromGrid(int button, int position) {
        main.findViewById(button).performClick();
        Support.idle();
        GridView grid = main.findViewById(R.id.grid_theme);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        Support.idle();
    }

    @Test
    public void applyingABackgroundOrAGifSetsItsFlagAndPath() {
        applyFromGrid(R.id.btn_background, 1);
        assertTrue(KeypadGreenUtils.isBgApplied);
        assertTrue(prefs.getBoolean("isBgOn", false));
        assertEquals("file:///android_asset/backgroundblank/blank2.png", prefs.getString("SelectedBgPath", ""));
        // The success message comes from a toast with a custom view.
        assertEquals("Background Apply Successfully", ShadowToast.getLatestToast().getView().<android.widget.TextView>findViewById(R.id.txt_toast).getText().toString());

        applyFromGrid(R.id.btn_animated, 0);
        assertTrue(KeypadGreenUtils.isGifApplied);
        // Applying a gif clears the background flag and preference, so only one of the two stays
        // on.
        assertFalse(KeypadGreenUtils.isBgApplied);
        assertTrue(prefs.getBoolean("isGifOn", false));
        assertFalse(prefs.getBoolean("isBgOn", true));
        assertEquals("file:///android_asset/gif/anim1.gif", prefs.getString("SelectedGifPath", ""));
    }

    @Test
    public void aCameraPhotoIsReadAtTheScreensSizeBeforeTheCrop() throws Exception {
        main.findViewById(R.id.btn_background).performClick();
        Support.idle();
        main.findViewById(R.id.btn_customphoto).performClick();
        // The photo source chooser builds its list in code, so the ListView is found by type; item
        // 0 is the camera.
        ListView list = (ListView) Support.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, 0, 0);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera writes a photo four times the screen's size into the temp file.
        Bitmap shot = Bitmap.createBitmap(4 * KeypadGreenUtils.screenWidth, 4 * KeypadGreenUtils.screenHeight, Bitmap.Config.ARGB_8888);
        // The camera's answer goes into DiyCustomActivity.mFileTemp, the file the activity reads
        // back.
        try (FileOutputStream out = new FileOutputStream(DiyCustomActivity.mFileTemp)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);

        // After the result, the temp file has been rewritten at the screen's width, a quarter of
        // the shot's width.
        assertEquals(KeypadGreenUtils.screenWidth, BitmapFactory.decodeFile(DiyCustomActivity.mFileTemp.getAbsolutePath()).getWidth());
        assertEquals(PhotoCropActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aGalleryPhotoIsTurnedUprightCroppedIntoTheKeyboardImageAndRemindedOf() throws Exception {
        main.findViewById(R.id.btn_background).performClick();
        Support.idle();
        main.findViewById(R.id.btn_customphoto).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView list = (ListView) Support.find(choose.getWindow().getDecorView(), ListView.class);
        // Item 1 is the gallery picker.
        list.performItemClick(null, 1, 1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A landscape photo whose EXIF says it was taken turned by 90 degrees, more than twice the
        // screen's size, so that it is read at half its size.
        File photo = new File(main.getCacheDir(), "picked.jpg");
        Bitmap picked = Bitmap.createBitmap(1400, 760, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Bitmap upright = BitmapFactory.decodeFile(DiyCustomActivity.mFileTemp.getAbsolutePath());
        // Read at half size, the photo is 700 by 380; turned by 90 degrees, it becomes 380 wide
        // and 700 tall, which these sums express.
        assertEquals(760 / 2, upright.getWidth());
        assertEquals(1400 / 2, upright.getHeight());

        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.save_btn).performClick();
        // Saving ends with the crop activity finishing; waitFor gives any background saving time
        // to complete.
        Support.waitFor(crop::isFinishing);

        File image = new File(main.getFilesDir(), "keyboard_image.png");
        assertTrue(image.exists());
        // The saved image has the keyboard's height.
        assertEquals(KeypadGreenUtils.DynamicKeyboardHeight, BitmapFactory.decodeFile(image.getAbsolutePath()).getHeight());
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        // The temp file is deleted once the crop is saved.
        assertFalse(DiyCustomActivity.mFileTemp.exists());

        // The alarm starts the reminder service, which posts the notification.
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // The alarm's pending intent carries the service intent, which is read back here rather
        // than waiting for the alarm to fire.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(ShowPhotoNotification.class.getName(), service.getComponent().getClassName());
        // Starting the service with flags 0 and start id 1 makes it post its notification.
        Robolectric.buildService(ShowPhotoNotification.class, service).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Tapping the notification would start the app at its splash screen.
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
    }
}

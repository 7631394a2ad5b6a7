/*
 * Lets the user crop the photo stored in DiyCustomActivity.mFileTemp and saves it as the keyboard
 * background, for portrait or landscape as the launching intent's "flg" extra chooses. onCreate
 * fills in the shared default keyboard heights, loads the photo into a crop view locked to a fixed
 * aspect ratio, and wires the save button. Saving waits for the full-screen ad callback. A
 * background task then scales the crop to the screen width and keyboard height and writes a PNG to
 * app storage. Back on the main thread it deletes the temp photo, records the new background in
 * KeypadGreenUtils and preferences, schedules the daily reminder and finishes with RESULT_OK.
 */
package com.lantavel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.edmodo.cropper.CropImageView;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.FbGeneral;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.utils.ShowPhotoNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import tech.keyboard.myphotokeyboard.R;

@TargetApi(9)
public class PhotoCropActivity extends Activity implements View.OnClickListener {
    /**
     * True for a portrait background and false for landscape. It is set once in onCreate, and the
     * save task reads it to pick the scale size, the output file and the preference keys.
     */
    boolean ispotraitImage = true;
    CropImageView civ;
    /**
     * Editor on the theme preferences, shared by onPostExecute and startImageAlarm; both put
     * values into it before it is written.
     */
    SharedPreferences.Editor edit;


    @Override
    public void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.photocrop_activity);
        LinearLayout fb=findViewById(R.id.fbBanner);
        FbGeneral.getInstance().loadFbbannerWithLoader(this,fb);
        edit = getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE).edit();
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        final DisplayMetrics resourceMetrics = getResources().getDisplayMetrics();
        // These sizes follow the current orientation, and the save task reads them again just
        // before scaling.
        KeypadGreenUtils.w = resourceMetrics.widthPixels;
        KeypadGreenUtils.h = resourceMetrics.heightPixels;
        // Default keyboard height is a third of the screen's long side in portrait and half its
        // short side in landscape, however the device is held. For example, on a 1080x1920 screen
        // that gives 640 and 540 pixels.
        int calculateHeight = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) / 3;
        int calculateHeightLand = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / 2;
        // -1 marks a height not yet chosen, so a value already set elsewhere is kept and only an
        // unset height gets the default.
        if (KeypadGreenUtils.DynamicKeyboardHeight == -1) {
            KeypadGreenUtils.DynamicKeyboardHeight = calculateHeight;
        }
        if (KeypadGreenUtils.DynamicKeyboardHeightLandScape == -1) {
            KeypadGreenUtils.DynamicKeyboardHeightLandScape = calculateHeightLand;
        }
        // Decoded here because the save task deletes this temp file once it is done.
        Bitmap m = BitmapFactory.decodeFile(DiyCustomActivity.mFileTemp.getAbsolutePath());
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        // The launching intent has to carry extras; a true "flg" selects a landscape background.
        if (getIntent().getExtras().getBoolean("flg")) {
            ispotraitImage = false;
        } else {
            ispotraitImage = true;
        }
        civ = findViewById(R.id.imageView1);
        //Set Cropping mode
        civ.setFixedAspectRatio(true);
        // With the ratio fixed, the crop box is 10:7 for portrait and a flatter 10:4 for
        // landscape.
        if (ispotraitImage) {
            //Set Initial Rectangle size
            civ.setAspectRatio(10, 7);
        } else {
            civ.setAspectRatio(10, 4);
        }
        civ.setImageBitmap(m);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            AdmobGeneral.getInstance().showfullscreenads(PhotoCropActivity.this, new AdmobGeneral.MyCallbackreturn() {
                @Override
                public void callbackCallreturn() {
                    // The crop is read only when the ad callback runs, so the box as it stands at
                    // that moment is what gets saved.
                    saveImage saveTask = new saveImage(civ.getCroppedImage());
                    // On Honeycomb and later the task runs on the thread pool; otherwise plain
                    // execute() is used.
                    if (KeypadGreenUtils.isUpHoneycomb) {
                        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        saveTask.execute();
                    }
                }
            });
        }
    }

    class saveImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Bitmap bmp;

        public saveImage(Bitmap bitmp) {
            bmp = bitmp;
        }

        public void onPreExecute() {
            progressDialog = new ProgressDialog(PhotoCropActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        /**
         * A portrait crop is scaled to the current screen width by the portrait keyboard height,
         * and a landscape crop to the current screen height by the landscape keyboard height, with
         * no filtering. For example, held in portrait on a 1080x1920 screen with the default
         * heights, a portrait crop becomes 1080x640 and a landscape one 1920x540, whatever the
         * crop box ratio was. If scaling throws, the unscaled crop is written instead.
         */
        public Void doInBackground(Void... arg0) {
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            KeypadGreenUtils.w = displayMetrics.widthPixels;
            KeypadGreenUtils.h = displayMetrics.heightPixels;
            // Fixed names, so each save replaces the previous image for that orientation.
            final File _imgFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            final File _imgLandFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            try {
                if (ispotraitImage) {
                    try {
                        bmp = Bitmap.createScaledBitmap(bmp, KeypadGreenUtils.w, KeypadGreenUtils.DynamicKeyboardHeight, false);
                    } catch (Exception ex) {
                    }
                    FileOutputStream out = new FileOutputStream(_imgFile);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    return null;
                }
                try {
                    bmp = Bitmap.createScaledBitmap(bmp, KeypadGreenUtils.h, KeypadGreenUtils.DynamicKeyboardHeightLandScape, false);
                } catch (Exception ex) {
                }
                FileOutputStream out = new FileOutputStream(_imgLandFile);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return null;
            } catch (IOException e) {
                return null;
            }
        }

        public void onPostExecute(Void arg0) {
            // The temp file is deleted even if writing failed, because IOException is swallowed
            // above.
            if (DiyCustomActivity.mFileTemp.exists()) {
                DiyCustomActivity.mFileTemp.delete();
            }
            // A photo for one orientation turns off that orientation's plain colour background,
            // and the GIF and background modes below are switched off for both orientations. Each
            // flag is set in KeypadGreenUtils for the running process and in preferences for later
            // starts.
            if (ispotraitImage) {
                KeypadGreenUtils.isPhotoSet = true;
                edit.putBoolean("isPhotoSet", true);
                KeypadGreenUtils.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);
            } else {
                KeypadGreenUtils.isLandScapePhotoSet = true;
                edit.putBoolean("isLandScapePhotoSet", true);
                KeypadGreenUtils.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
            }
            KeypadGreenUtils.isGifApplied = false;
            KeypadGreenUtils.isBgApplied = false;
            edit.putBoolean("isGifOn", false);
            edit.putBoolean("isBgOn", false);
            if (KeypadGreenUtils.isUpHoneycomb) {
                edit.apply();
            } else {
                edit.commit();
            }
            progressDialog.dismiss();
            // The reminder is rescheduled on every save, replacing any earlier one.
            startImageAlarm();
            // RESULT_OK tells the caller the photo was set.
            PhotoCropActivity.this.setResult(RESULT_OK);
            PhotoCropActivity.this.finish();
            super.onPostExecute(arg0);
        }
    }

    @SuppressLint("WrongConstant")
    public void startImageAlarm() {
        // Request code 0 and the same intent make this the same PendingIntent every time, so
        // cancel() removes the old one.
        final PendingIntent service = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowPhotoNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(service);
        final Calendar calendar = Calendar.getInstance();
        // The first alarm falls KeypadGreenUtils.sevendayMillisecond after now, and the fields set
        // below move it to the configured hour, minute and second of that day; from then on it
        // repeats daily.
        calendar.setTimeInMillis(System.currentTimeMillis() + KeypadGreenUtils.sevendayMillisecond);
        // This goes into the editor after apply or commit has already run in onPostExecute, so it
        // is applied here.
        edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
        edit.apply();
        calendar.set(Calendar.HOUR_OF_DAY, KeypadGreenUtils.HourNotification);
        calendar.set(Calendar.MINUTE, KeypadGreenUtils.MinuteNotification);
        calendar.set(Calendar.SECOND, KeypadGreenUtils.SecondNotification);
        // RTC_WAKEUP fires on wall-clock time and wakes the device; the PendingIntent starts the
        // ShowPhotoNotification service.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);
    }
}

/*
 * Guides the user through enabling this app's input method and then making it the default. On
 * create, and on every window focus change, it checks both states; it enables or animates the two
 * buttons to match, and once both hold it returns RESULT_OK and finishes. The enable button opens
 * the system input method settings and schedules an InputMethodChangedReceiver on the shared
 * KeypadGreenUtils.timer every 500 ms. That receiver is cancelled on destroy, on back, and once
 * the keyboard shows as enabled.
 */
package com.lantavel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.lantavel.common.InputMethodChangedReceiver;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.util.List;
import java.util.Timer;

import tech.keyboard.myphotokeyboard.R;

public class KeyboardSetupActivity extends Activity {
    ImageView btnEnableKeyboard, btnSwitchKeyboard;
    boolean isKeyboardEnabled, isKeyboardSet;
    InputMethodChangedReceiver imchange;

    /**
     * The whole array is requested in one call whenever any entry is missing.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_SECURE_SETTINGS,
            Manifest.permission.VIBRATE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.PACKAGE_USAGE_STATS,
            Manifest.permission.SYSTEM_ALERT_WINDOW

    };

    @Override
    public void onDestroy() {
        try {

            // The receiver is a TimerTask, so cancel stops future runs if it was scheduled.
            if (imchange != null) {
                imchange.cancel();
            }
        } catch (Exception ex) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keyboard_setup_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 10);
            }
        }

        // Created here but not scheduled, so that later cancel calls always have an object to act
        // on.
        this.imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
        btnEnableKeyboard = findViewById(R.id.btn_enablekeyboard);
        btnSwitchKeyboard = findViewById(R.id.btn_switchkeyboard);

        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();

        // Worked cases: if the keyboard is not enabled, the enable button is active and the switch
        // button follows isKeyboardSet. If it is enabled, both buttons start disabled, and
        // onWindowFocusChanged re-enables switch when the keyboard is not yet the default.
        btnEnableKeyboard.setEnabled(!(isKeyboardEnabled));

        if (!isKeyboardEnabled) {
            btnSwitchKeyboard.setEnabled(isKeyboardSet);
        } else {
            btnSwitchKeyboard.setEnabled(!(isKeyboardEnabled));
        }

        btnEnableKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 7);
                // A cancelled Timer cannot schedule again, and a TimerTask can be scheduled only
                // once. So both the timer and the receiver are replaced before the receiver is
                // scheduled at 500 ms delay and 500 ms period.
                KeypadGreenUtils.timer.cancel();
                KeypadGreenUtils.timer = new Timer();
                if (imchange != null) {
                    imchange.cancel();
                }
                imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
                KeypadGreenUtils.timer.scheduleAtFixedRate(imchange, 500, 500);
            }
        });
        btnSwitchKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker, where the user chooses the default keyboard.
                InputMethodManager imeManager = (InputMethodManager) KeyboardSetupActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    imeManager.showInputMethodPicker();
                } else {
                    Log.w("msg", "Error !");
                }
            }

        });
    }

    @SuppressLint("WrongConstant")
    private boolean KeyboardIsEnabled() {
        InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledImes = imgr.getEnabledInputMethodList();

        String packageName = getApplicationContext().getPackageName();

        if (enabledImes.toString().contains(packageName)) {
            return true;
        }
        return false;
    }

    /**
     * Compares the system default input method id with the SimpleGreenIME component.
     * ComponentName.equals returns false when the unflattened value is null.
     */
    private boolean KeyboardIsSet() {
        String defaultImeId = Settings.Secure.getString(getApplicationContext()
                .getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        return new ComponentName(getApplicationContext(), SimpleGreenIME.class)
                .equals(ComponentName.unflattenFromString(defaultImeId));
    }

    /**
     * Three outcomes: not enabled animates the enable button; enabled but not default stops
     * animating it and animates the switch button; both done returns RESULT_OK and closes the
     * screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        isKeyboardEnabled = KeyboardIsEnabled();
        if (isKeyboardEnabled) {
            try {

                if (imchange != null) {
                    imchange.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Animation anim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.buttonanimation);
        isKeyboardSet = KeyboardIsSet();
        if (!isKeyboardEnabled) {
            btnEnableKeyboard.startAnimation(anim);
            btnEnableKeyboard.setEnabled(!(isKeyboardEnabled));
        } else if (!isKeyboardSet) {
            btnEnableKeyboard.setEnabled(!(isKeyboardEnabled));
            btnEnableKeyboard.clearAnimation();
            btnSwitchKeyboard.startAnimation(anim);
            btnSwitchKeyboard.setEnabled(!(isKeyboardSet));
        } else {
            setResult(RESULT_OK);
            finish();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (imchange != null) {
                imchange.cancel();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        finish();

        super.onBackPressed();

    }

    @Override
    public void onResume() {

        // TimerTask.cancel returns false if the task was never scheduled or was already cancelled.
        // In that case a fresh, unscheduled receiver replaces it.
        if (!imchange.cancel()) {
            imchange = new InputMethodChangedReceiver(getApplicationContext(), true);
        }

        super.onResume();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onStop() {
        try {
            // Cancels the KeypadGreenUtils.NOTIFICATION_ID notification unless the keyboard is
            // enabled but not yet the default. In that case the notification is left in place.
            if (!isKeyboardEnabled || isKeyboardSet) {
                NotificationManager mNotificationManager = (NotificationManager) getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancel(KeypadGreenUtils.NOTIFICATION_ID);
                super.onStop();
            } else {
                super.onStop();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false at the first permission that is not granted. A null context, a null array or
     * an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}

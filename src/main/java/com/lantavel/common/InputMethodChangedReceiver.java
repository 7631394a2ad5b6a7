package com.lantavel.common;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.lantavel.activity.KeyboardSetupActivity;

import java.util.TimerTask;


/**
 * Polled by KeyboardSetupActivity while the user is in the input method settings. Once this app's
 * keyboard is enabled it stops and, when bringBack is set, brings the setup screen back.
 */
public class InputMethodChangedReceiver extends TimerTask {

    private final Context context;
    private final boolean bringBack;

    public InputMethodChangedReceiver(Context context, boolean bringBack) {
        this.context = context;
        this.bringBack = bringBack;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (info.getPackageName().equals(context.getPackageName())) {
                cancel();
                if (bringBack) {
                    Intent intent = new Intent(context, KeyboardSetupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                }
                return;
            }
        }
    }
}

package com.lantavel.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.lantavel.utils.KeypadGreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The application. It keeps the ad settings in a preferences file of their own and puts the
 * dictionaries that ship with the app into rootPath/dictionaries.
 */
public class MyApp extends Application {

    private static MyApp instance;
    public SharedPreferences sharedpreferences;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedpreferences = getSharedPreferences("ad_settings", MODE_PRIVATE);
        KeypadGreenUtils.rootPath = getFilesDir().getAbsolutePath();
        copyDictionaries();
    }

    /**
     * A word list that is already there is kept, so a downloaded one is not overwritten.
     */
    private void copyDictionaries() {
        File folder = new File(KeypadGreenUtils.rootPath + "/dictionaries");
        folder.mkdirs();
        try {
            for (String name : getAssets().list("dictionaries")) {
                File target = new File(folder, name);
                if (target.exists()) {
                    continue;
                }
                try (InputStream in = getAssets().open("dictionaries/" + name);
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Launch screen that settles the ad and app settings before opening StartActivity. Until a server
 * fetch has succeeded once, it writes ad ids from string resources into the app's shared
 * preferences, so ads have ids to use. A connectivity check runs on a worker thread. When online,
 * settings and the more-apps list are fetched from the server and stored. When offline, a first
 * run shows a dialog that closes the app, while later runs go on after 2.5 seconds. Every path
 * except the dialog ends by starting StartActivity and finishing this one.
 */
package com.lantavel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantavel.common.AdAppModel;
import com.lantavel.common.ApiAdClient;
import com.lantavel.common.ApiAdInterface;
import com.lantavel.common.MyApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tech.keyboard.myphotokeyboard.R;

public class SplashScreenActivity extends Activity {

    Handler handler;
    Runnable runnable;

    boolean flg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen_activity);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Local defaults are written until one fetch has succeeded, so that ads still have ids
        // when the server cannot be reached or fails; after that the server's settings are kept.
        if (MyApp.getInstance().sharedpreferences.getBoolean("isFirstTime", true)) {
            SharedPreferences.Editor editor = MyApp.getInstance().sharedpreferences.edit();
            // adstatus is stored as the string "1", the same string type the server value is saved
            // as below.
            editor.putString("adstatus", "1");

            editor.putString("admobbanner", getString(R.string.Admob_banner_id));
            editor.putString("admobnative", getString(R.string.Admob_native_id));
            editor.putString("admobinter", getString(R.string.Admob_int_id));
            editor.putString("fbbanner", getString(R.string.Fb_banner_id));
            editor.putString("fbnative", getString(R.string.Fb_native_id));
            editor.putString("fbinter", getString(R.string.Fb_int_id));
            editor.commit();
        }


        // isOnline runs a blocking ping, so it runs on a thread of its own and its answer is
        // handled back on the main thread, unless the user has left the screen by then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean online = isOnline();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        if (online) {
                            getAdAppList();
                        } else {


                            // isFirstTime stays true until a fetch has succeeded, so this dialog
                            // appears only when the app has never received server settings.
                            if (MyApp.getInstance().sharedpreferences.getBoolean("isFirstTime", true)) {
                                InternetDialog();
                            } else {
                                // The 2500 ms delay keeps the splash visible before moving on with
                                // the settings already stored.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                                        finish();
                                    }
                                }, 2500);

                            }
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Runs one ping as a child process and blocks until it exits; exit code 0 means a reply came
     * back. Any exception, such as a failed start or an interrupt, counts as offline. Because it
     * blocks, it must not run on the main thread.
     */
    public Boolean isOnline() {
        try {
            Process p1 = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            return p1.waitFor() == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Retrofit delivers both callbacks on the main thread, so they can start activities directly.
     * Whatever the outcome, the app moves on to StartActivity.
     */
    public void getAdAppList() {
        final ApiAdInterface api = ApiAdClient.getClient().create(ApiAdInterface.class);

        api.getAll(getPackageName()).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                Response<Object> objectResponse = response;

                if (objectResponse.isSuccessful()) {

                    try {

                        // The body arrives as a generic object, so Gson turns it back into JSON
                        // text for org.json to parse.
                        String responce = new Gson().toJson(objectResponse.body());

                        JSONObject mainObject = new JSONObject(responce);

                        // getString yields the nested appdetail value as JSON text, which is then
                        // parsed again into its own object.
                        String appdetail = mainObject.getString("appdetail");

                        JSONObject appobj = new JSONObject(appdetail);


                        SharedPreferences.Editor editor = MyApp.getInstance().sharedpreferences.edit();
                        // Every key is required. A missing one throws, and then nothing is
                        // committed and the app goes on with the values it had.
                        editor.putString("appstatus", appobj.getString("appstatus"));
                        editor.putString("adstatus", appobj.getString("adstatus"));
                        editor.putString("counter", appobj.getString("counter"));
                        // The server's "package" field is stored under the key "packagename".
                        editor.putString("packagename", appobj.getString("package"));
                        editor.putString("appname", appobj.getString("appname"));


                        editor.putString("fbbanner", appobj.getString("fbbanner"));
                        editor.putString("fbnativebanner", appobj.getString("fbnativebanner"));
                        editor.putString("fbnative", appobj.getString("fbnative"));
                        editor.putString("fbinter", appobj.getString("fbinter"));
                        editor.putString("fbreward", appobj.getString("fbreward"));

                        editor.putString("admobbanner", appobj.getString("admobbanner"));
                        editor.putString("admobnative", appobj.getString("admobnative"));
                        editor.putString("admobinter", appobj.getString("admobinter"));
                        editor.putString("admobreward", appobj.getString("admobreward"));
                        editor.putString("admobappid", appobj.getString("admobappid"));
                        editor.putString("privacy", appobj.getString("privacy"));
                        // This is queued with the rest, so it turns false only once the whole
                        // response has parsed and commit runs.
                        editor.putBoolean("isFirstTime", false);

                        // Each entry must have app_icon, app_name, app_url and id. One missing
                        // field throws and drops the whole batch, settings included.
                        String adsdetail = mainObject.getString("adsdetail");
                        JSONArray array = new JSONArray(adsdetail);

                        final ArrayList<AdAppModel> adArray = new ArrayList<>();
                        adArray.clear();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            AdAppModel obj = new AdAppModel();
                            obj.setApp_icon(object.getString("app_icon"));
                            obj.setApp_name(object.getString("app_name"));
                            obj.setApp_url(object.getString("app_url"));
                            obj.setId(object.getString("id"));
                            adArray.add(obj);
                        }

                        // Stored as a JSON array for StartActivity to read back into its more-apps
                        // list; an empty array is stored when the server lists no apps.
                        editor.putString("moreAppList", new Gson().toJson(adArray));
                        editor.commit();

                        startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                        finish();


                    } catch (Exception e) {
                        // A parse failure still moves on, keeping whatever settings were stored
                        // before.
                        e.printStackTrace();
                        startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                        finish();
                    }
                } else {
                    // An unsuccessful HTTP status is handled like a network failure: nothing is
                    // stored.
                    startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                    finish();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                startActivity(new Intent(SplashScreenActivity.this, StartActivity.class));
                finish();

            }
        });
    }


    /**
     * The dialog is not cancelable, so its one button is the only way out. That button finishes
     * this activity and every activity below it in the task.
     */
    public void InternetDialog() {

        final Dialog dialog;
        dialog = new Dialog(SplashScreenActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_dialog);
        dialog.setCancelable(false);

        RelativeLayout yes = dialog.findViewById(R.id.yes);

        TextView txt = dialog.findViewById(R.id.txt);
        txt.setText("Internet is not working.\nStart your Internet and restart app.");



        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                finishAffinity();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}

/*
 * Shows a preview of one bundled keyboard theme and, when the user taps apply, saves that theme as
 * the keyboard's current theme. onCreate lists the theme's images from the app assets and previews
 * the first one with Glide. It also ticks a checkbox when the saved selection already points at
 * that image, and loads one native ad. The click handler reads the checkbox to decide between a
 * "already applied" toast and the apply path. The apply path runs only inside the interstitial
 * callback. It updates static KeypadGreenUtils flags and the shared theme preferences together,
 * then finishes the activity.
 */
package com.lantavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.lantavel.adapter.StaticKeypadThemeModelGreen;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CustomTextView;
import com.lantavel.common.FbGeneral;
import com.lantavel.common.GeneralClass;
import com.lantavel.common.MyApp;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class ThemeApplyActivity extends Activity implements View.OnClickListener {
    /**
     * isSelectedAll starts from the stored preference and is cleared when this screen shows a
     * folder other than the stored one; isStatic comes from the launching intent.
     */
    boolean isSelectedAll, isFromItemClick, isStatic;
    SharedPreferences prefs;
    ImageView ivTheme, ivCheckBox;
    ImageView applyTheme;
    Bitmap savedBitmap = null;
    int folderPosition, tmpPos;
    String[] names, themesBg;
    SharedPreferences.Editor edit;
    String folderName;
    /**
     * Holds one entry per asset file in the theme folder; only index 0 is ever previewed or
     * applied.
     */
    ArrayList<StaticKeypadThemeModelGreen> gridArray = new ArrayList<>();
    private PopupWindow popupWindow;
    Activity act;
    String path = null;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.themeapply_activity);
        // This reference is later used by Glide and by the apply dialog builder.
        act = this;
        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        /*ad start*/
        NativeAdLayout lytfbtop= findViewById(R.id.fbNativeLarge);
        RelativeLayout lytNative = findViewById(R.id.rlNative);
        FrameLayout lytadmobnativelarge = findViewById(R.id.admobNativeLarge);

        // An empty "fbnative" preference forces the AdMob layout, and an empty "admobnative"
        // forces the Facebook layout. When both are set, the shared isfbNative flag picks a
        // network, and every branch stores the opposite value so the next screen uses the other
        // network.
        if(MyApp.getInstance().sharedpreferences.getString("fbnative","").equalsIgnoreCase("")){
            lytfbtop.setVisibility(View.GONE);
            lytadmobnativelarge.setVisibility(View.VISIBLE);
            AdmobGeneral.getInstance().isfbNative = true;
            AdmobGeneral.getInstance().loadAdmobNativeWithLoader(ThemeApplyActivity.this, lytadmobnativelarge, lytNative);
        }else if (MyApp.getInstance().sharedpreferences.getString("admobnative","").equalsIgnoreCase("")) {
            lytadmobnativelarge.setVisibility(View.GONE);
            lytfbtop.setVisibility(View.VISIBLE);
            AdmobGeneral.getInstance().isfbNative = false;
            FbGeneral.getInstance().loadFbAdNativeWithLoader(ThemeApplyActivity.this, lytfbtop, lytNative);
        }else {
            if (AdmobGeneral.getInstance().isfbNative) {
                lytadmobnativelarge.setVisibility(View.GONE);
                lytfbtop.setVisibility(View.VISIBLE);
                AdmobGeneral.getInstance().isfbNative = false;
                FbGeneral.getInstance().loadFbAdNativeWithLoader(ThemeApplyActivity.this, lytfbtop, lytNative);
            } else {
                lytfbtop.setVisibility(View.GONE);
                lytadmobnativelarge.setVisibility(View.VISIBLE);
                AdmobGeneral.getInstance().isfbNative = true;
                AdmobGeneral.getInstance().loadAdmobNativeWithLoader(ThemeApplyActivity.this, lytadmobnativelarge, lytNative);

            }
        }
        /*ad end*/


        final RelativeLayout btnPopup = findViewById(R.id.btnkeyboardSetting);
        // The popup gets the application context, which its share and rate actions later receive.
        btnPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopupMenu(getApplicationContext(), btnPopup);
            }
        });

        // Reads the theme preferences through the static MainActivity.act, so that activity must
        // have been created first or this line throws a NullPointerException.
        prefs = MainActivity.act.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();
        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        String selectedFolder = prefs.getString("folderName", "0beauty_girl");
        // The folderName extra is required and loses its ".png" suffix, so "0beauty_girl.png"
        // becomes the asset folder "0beauty_girl".
        folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        isStatic = getIntent().getBooleanExtra("staticTheme", false);
        // The stored "select all" state only applies to the folder it was saved for; opening any
        // other folder resets it here but does not write the preference.
        if (isSelectedAll&&!folderName.equals(selectedFolder)) {
            isSelectedAll = false;

        }


        folderPosition = getIntent().getIntExtra("folderPosition", 0);
        try {
            names = getImage(folderName);
            themesBg = getImage("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        File f = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        for (int i1 = 0; i1 < names.length; i1++) {
            StaticKeypadThemeModelGreen staticKeypadThemeModelGreen = new StaticKeypadThemeModelGreen();
            staticKeypadThemeModelGreen.itemPath = "file:///android_asset/" + folderName + "/" + names[i1];
            gridArray.add(staticKeypadThemeModelGreen);
        }
        // The stored theme has no asset prefix, because the apply path strips it before saving, so
        // the prefix is added back here to compare like with like.
        String previousFolder = prefs.getString("selectedTheme", "0beauty_girl/beauty_girl 1.png");
        final String selectedFile = "file:///android_asset/" + previousFolder;


        if (f.exists()) {
            path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            savedBitmap = BitmapFactory.decodeFile(path, options);
        }
        ivCheckBox = findViewById(R.id.iv_checkbox);
        ivTheme = findViewById(R.id.ivTheme);
        applyTheme = findViewById(R.id.ApplyTheme);
        applyTheme.setOnClickListener(this);
        // The checkbox is shown only when the saved theme is this folder's first image. The folder
        // must list at least one asset, since index 0 is read.
        if (selectedFile.equals(gridArray.get(0).itemPath)) {
            ivCheckBox.setVisibility(View.VISIBLE);
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }

              // Previews the same first image that the apply path will store as selectedTheme.
              Glide.with(act)
                      .load(gridArray.get(0).itemPath)
                      .into(ivTheme);

    }

    /**
     * Returns the file names directly inside one assets folder; "background" is listed the same
     * way.
     */
    private String[] getImage(String folder) throws IOException {
        return getAssets().list(folder);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // The visible checkbox doubles as the "already applied" state, so tapping apply again only
        // shows a toast and changes nothing.
        if (ivCheckBox.getVisibility() == View.VISIBLE) {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.custom_toast,
                    (ViewGroup) findViewById(R.id.custom_toast_layout));

            // set a message

            CustomTextView text = layout.findViewById(R.id.txt_toast);
            text.setText("Theme Already Applied");

            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.setView(layout);
            toast.show();

        } else {
            // All apply work happens inside the interstitial callback, so nothing is saved until
            // the ad helper invokes it.
            FbGeneral.getInstance().displayFBInterstitial(ThemeApplyActivity.this,
                    new FbGeneral.FbCallback() {
                @Override
                public void callbackCall() {
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.custom_toast,
                            (ViewGroup) findViewById(R.id.custom_toast_layout));

                    // set a message

                    CustomTextView text = layout.findViewById(R.id.txt_toast);
                    text.setText("Theme Apply Successfully");

                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 150);
                    toast.setView(layout);
                    toast.show();


                    // Clears earlier per-key, GIF, background and text-colour customisations, both
                    // in static KeypadGreenUtils fields and in preferences, so the new theme is
                    // not drawn over them.
                    KeyFragment.isCheckkey = false;
                    edit.remove("key_bg");
                    KeypadGreenUtils.isCheckTextColor = false;
                    KeypadGreenUtils.isGifApplied = false;
                    KeypadGreenUtils.isBgApplied = false;
                    edit.putBoolean("isGifOn", false);
                    edit.putBoolean("isBgOn", false);
                    ivCheckBox.setVisibility(View.VISIBLE);

                    isSelectedAll = false;

                    KeypadGreenUtils.isColorCodeChange = false;

                    edit.putBoolean("isColorCodeChange", false);


                    isFromItemClick = true;
                    isFromItemClick = false;

                    KeypadGreenUtils.isStatic = isStatic;

                    edit.putInt("theme_no", folderPosition);
                    edit.putBoolean("isSelectedAll", false);
                    edit.putBoolean("staticTheme", isStatic);

                    // Stores the path relative to the assets root, such as
                    // "0beauty_girl/beauty_girl 1.png", matching the default that onCreate reads
                    // back.
                    edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));

                    edit.putString("folderName", folderName);
                    edit.putInt("folderPosition", folderPosition);

                    edit.putBoolean("onlineThemeSelected", false);
                    // Transparency is reset in the preference and the static field together so the
                    // running keyboard and later launches agree.
                    edit.putInt("KeyTrans", 255);
                    KeypadGreenUtils.transparentKey = 255;
                    edit.putInt("transparentTopbg", 255);
                    KeypadGreenUtils.transparentTopbg = 255;
                    edit.putString("packName", getPackageName());
                          KeypadGreenUtils.onlineThemeSelected=false;

                    tmpPos = folderPosition;
                    // For positions 0 to 3 each case assigns the value tmpPos already has, and any
                    // other position keeps folderPosition from the line above, so tmpPos always
                    // equals folderPosition.
                    switch (folderPosition) {
                        case 0:
                            tmpPos=0;
                            break;
                        case 1:
                            tmpPos=1;
                            break;
                        case 2:
                            tmpPos=2;
                            break;
                        case 3:
                            tmpPos=3;
                            break;


                    }

                    // The text and hint colours come from the keyboard's per-theme array only when
                    // it exists and has an entry for tmpPos. For example, a four-entry array skips
                    // position 5 and leaves the previous colours.
                    if (SimpleGreenIME.char_colorCodes != null) {
                        if (SimpleGreenIME.char_colorCodes.length > tmpPos) {
                            KeypadGreenUtils.textColorCode = KeypadGreenUtils.hintColorCode = SimpleGreenIME.char_colorCodes[tmpPos];

                            edit.putInt("textColorCode", SimpleGreenIME.char_colorCodes[tmpPos]);
                            edit.putInt("hintColorCode", SimpleGreenIME.char_colorCodes[tmpPos]);
                        }
                    }



                    // For non-static themes, a custom photo or background colour in either
                    // orientation makes the user choose whether to replace it. Without such
                    // customisations the theme is applied directly.
                    if (!isStatic) {
                        if (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet || KeypadGreenUtils.ispotraitbgcolorchange || KeypadGreenUtils.islandscapebgcolorchange) {

                            AlertDialog.Builder alert = new AlertDialog.Builder(act);
                            // The dialog cannot be cancelled, so the activity only finishes
                            // through one of its two buttons.
                            alert.setCancelable(false);
                            alert.setMessage(R.string.Alert_string);

                            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    // "Yes" applies the theme to both orientations and clears all
                                    // four photo and background-colour flags in memory and in
                                    // preferences.
                                    KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);

                                    KeypadGreenUtils.isPhotoSet = false;
                                    KeypadGreenUtils.isLandScapePhotoSet = false;
                                    edit.putBoolean("isPhotoSet", false);
                                    edit.putBoolean("isLandScapePhotoSet", false);
                                    KeypadGreenUtils.ispotraitbgcolorchange = false;
                                    edit.putBoolean("ispotraitbgcolorchange", false);
                                    KeypadGreenUtils.islandscapebgcolorchange = false;
                                    edit.putBoolean("islandscapebgcolorchange", false);
                                    // Either apply or commit is chosen by the isUpHoneycomb flag,
                                    // and each dialog button saves its own edits because this runs
                                    // after the outer callback has already saved.
                                    if (KeypadGreenUtils.isUpHoneycomb) edit.apply();
                                    else
                                        edit.commit();
                                    finish();

                                }
                            });
                            alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // "No" keeps the user's photo in one orientation and themes
                                    // only the other. With a portrait photo and no landscape
                                    // photo, only landscape is themed. Otherwise, including when
                                    // both are set, only portrait is themed and the portrait flag
                                    // is cleared. The background-colour flags are left as they
                                    // were.
                                    if (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet) {
                                        if (!KeypadGreenUtils.isLandScapePhotoSet)   // Portrait set and Landscape Not set
                                        {
                                            KeypadGreenUtils.isLandScapePhotoSet = false;
                                            edit.putBoolean("isLandScapePhotoSet", false);
                                            KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
                                        } else {
                                            KeypadGreenUtils.isPhotoSet = false;
                                            edit.putBoolean("isPhotoSet", false);
                                            KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);

                                        }
                                    } else {
                                        // Reached when only a background colour was customised, so
                                        // the theme is applied to both orientations.
                                        KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                                        KeypadGreenUtils.isPhotoSet = false;
                                        KeypadGreenUtils.isLandScapePhotoSet = false;
                                        edit.putBoolean("isPhotoSet", false);
                                        edit.putBoolean("isLandScapePhotoSet", false);
                                    }

                                    if (KeypadGreenUtils.isUpHoneycomb) edit.apply();
                                    else
                                        edit.commit();
                                    finish();


                                }
                            });
                            // show() returns at once, so the lines after this branch run and save
                            // before the user answers the dialog.
                            alert.show();

                        } else {
                            // Without any customisations, the colour flags are cleared anyway and
                            // the same orientation rules as the "No" button pick which side
                            // receives the theme.
                            KeypadGreenUtils.ispotraitbgcolorchange = false;
                            edit.putBoolean("ispotraitbgcolorchange", false);
                            KeypadGreenUtils.islandscapebgcolorchange = false;
                            edit.putBoolean("islandscapebgcolorchange", false);

                            if (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet) {
                                if (!KeypadGreenUtils.isLandScapePhotoSet)   // Portrait set and Landscape Not set
                                {
                                    KeypadGreenUtils.isLandScapePhotoSet = false;
                                    edit.putBoolean("isLandScapePhotoSet", false);
                                    KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
                                } else {
                                    KeypadGreenUtils.isPhotoSet = false;
                                    edit.putBoolean("isPhotoSet", false);
                                    KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);

                                }
                            } else {
                                KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                                KeypadGreenUtils.isPhotoSet = false;
                                KeypadGreenUtils.isLandScapePhotoSet = false;
                                edit.putBoolean("isPhotoSet", false);
                                edit.putBoolean("isLandScapePhotoSet", false);
                            }

                            if (KeypadGreenUtils.isUpHoneycomb) edit.apply();
                            else
                                edit.commit();
                            finish();

                        }

                    } else {    // STATIC

                        // For static themes, the same orientation choice is made, but the photo
                        // flags are not written to preferences and only the landscape flag is
                        // cleared in memory.
                        if (KeypadGreenUtils.isPhotoSet || KeypadGreenUtils.isLandScapePhotoSet) {
                            if (!KeypadGreenUtils.isLandScapePhotoSet)   // Portrait set and Landscape Not set
                            {
                                KeypadGreenUtils.isLandScapePhotoSet = false;
                                KeypadGreenUtils.setPhotoLandscapeOnly(getApplicationContext(), tmpPos);
                            } else {
                                KeypadGreenUtils.setPhotoPortraitOnly(getApplicationContext(), tmpPos);

                            }
                        } else {
                            KeypadGreenUtils.setPhoto(getApplicationContext(), tmpPos);
                        }
                        // finish() does not stop this method, so tmpPos and the theme number below
                        // are still stored and saved.
                        finish();
                    }
                    // This final save runs on every apply path, including while the dialog is
                    // still waiting for an answer.
                    edit.putInt("tmpPos", tmpPos);
                    KeypadGreenUtils.selectedThemeNo = folderPosition;


                    if (KeypadGreenUtils.isUpHoneycomb) edit.apply();
                    else edit.commit();
                }
            });
        }
    }



    @SuppressLint("NewApi")
    public void openPopupMenu(final Context mContext, RelativeLayout anchor) {
        // A new popup is built on each tap, and the field keeps the latest one so its buttons can
        // dismiss it.
        popupWindow = new PopupWindow(this);
        // An empty drawable background is set so the popup has a background, which outside-touch
        // dismissal needs.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.pop_window, null);
        popupWindow.setContentView(layout);


        LinearLayout ShareApp = layout.findViewById(R.id.btn_Shareapp);
        LinearLayout Rate = layout.findViewById(R.id.btn_Ratus);

        ShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share and rate actions receive the context passed in by the caller, which
                // here is the application context.
                GeneralClass.doShare(mContext);
                popupWindow.dismiss();
            }
        });

        Rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralClass.doRate(mContext);
                popupWindow.dismiss();
            }
        });

        // Making the popup focusable and outside-touchable lets a tap elsewhere or the back key
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // The popup opens below the settings button, offset 20 pixels right and down, aligned to
        // its top-left.
        popupWindow.showAsDropDown(anchor, 20, 20, Gravity.TOP | Gravity.LEFT);
    }
}

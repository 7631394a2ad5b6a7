/*
 * Builds the font colour settings screen, which shows one native ad and two colour swatches, one
 * for key text colour and one for hint colour. Each swatch's button stores the current colour in
 * the shared colors field and opens a colour-picker dialog. On OK, the picked colour replaces
 * colors, and displayColor writes it into KeypadGreenUtils, repaints the matching swatch and
 * commits it through SettingFragment.edit. FindViews must run before any dialog can finish,
 * because displayColor casts the swatch backgrounds that FindViews installs.
 */
package com.lantavel.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.FbGeneral;
import com.lantavel.common.MyApp;
import com.lantavel.utils.KeypadGreenUtils;

import tech.keyboard.myphotokeyboard.R;

public class FontSettingTab extends Fragment {
    /**
     * Passed to the dialog as its starting colour. It is only assigned here, so every dialog opens
     * on white whichever swatch was tapped.
     */
    private int currentBackgroundColor = Color.WHITE;
    View textColorview, previewTextColorview;
    /**
     * Carries a colour from a button click or the dialog's OK into displayColor. It is shared by
     * both swatches, so displayColor must run right after it is set.
     */
    int colors;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_settingtab, container, false);
        NativeAdLayout fbNative = view.findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNative = view.findViewById(R.id.rlNative);
        FrameLayout admobNative = view.findViewById(R.id.admobNativeLarge);
        // Same network choice as the display tab, and it reads and flips the same isfbNative flag,
        // so the alternation carries on across both tabs.
        if (MyApp.getInstance().sharedpreferences.getString("fbnative", "").equalsIgnoreCase("")) {
            fbNative.setVisibility(View.GONE);
            admobNative.setVisibility(View.VISIBLE);
            AdmobGeneral.getInstance().isfbNative = true;
            AdmobGeneral.getInstance().loadAdmobNativeWithLoader(getActivity(), admobNative, rlNative);
        } else {
            if (MyApp.getInstance().sharedpreferences.getString("admobnative", "").equalsIgnoreCase("")) {
                admobNative.setVisibility(View.GONE);
                fbNative.setVisibility(View.VISIBLE);
                AdmobGeneral.getInstance().isfbNative = false;
                FbGeneral.getInstance().loadFbAdNativeWithLoader(getActivity(), fbNative, rlNative);
            } else {
                if (AdmobGeneral.getInstance().isfbNative) {
                    admobNative.setVisibility(View.GONE);
                    fbNative.setVisibility(View.VISIBLE);
                    AdmobGeneral.getInstance().isfbNative = false;
                    FbGeneral.getInstance().loadFbAdNativeWithLoader(getActivity(), fbNative, rlNative);
                } else {
                    fbNative.setVisibility(View.GONE);
                    admobNative.setVisibility(View.VISIBLE);
                    AdmobGeneral.getInstance().isfbNative = true;
                    AdmobGeneral.getInstance().loadAdmobNativeWithLoader(getActivity(), admobNative, rlNative);
                }
            }
        }
        FindViews(view);
        return view;
    }

    private void FindViews(View view) {
        textColorview = view.findViewById(R.id.textColorview);
        previewTextColorview = view.findViewById(R.id.previewColorview);

        // Each swatch gets a fresh roundrect background before the cast, because setColor needs a
        // GradientDrawable; mutate keeps its colour from reaching the other swatch.
        textColorview.setBackgroundResource(R.drawable.roundrect);
        // The swatch is painted from the stored text colour so it reflects what the keyboard
        // currently uses.
        GradientDrawable gd1 = (GradientDrawable) textColorview.getBackground().mutate();
        gd1.setColor(KeypadGreenUtils.textColorCode);

        previewTextColorview.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable gd2 = (GradientDrawable) previewTextColorview.getBackground().mutate();
        gd2.setColor(KeypadGreenUtils.hintColorCode);

        ImageView textcolor = view.findViewById(R.id.textColorBtn);
        textcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colors = KeypadGreenUtils.textColorCode;
                // False, true means opaque picker and text colour target. The second argument
                // decides which colour the OK button overwrites.
                openDialog(false, true);
            }
        });


        ImageView PreviewTextcolor = view.findViewById(R.id.ChngePreviewColorBtn);
        PreviewTextcolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                colors = KeypadGreenUtils.hintColorCode;
                // The second argument is false, so OK will update the hint colour and its swatch.
                openDialog(false, false);
            }
        });
    }

    @SuppressLint("ResourceType")
    public void openDialog(boolean supportsAlpha, final boolean textmate) {

        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle("Choose color")
                .initialColor(currentBackgroundColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

                        // colors must be set before displayColor, which reads it rather than
                        // taking the colour as an argument.
                        colors = selectedColor;
                        displayColor(textmate);

                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();

    }

    /**
     * Writes colors into the chosen KeypadGreenUtils field and paints the matching swatch. The
     * casts work only because FindViews gave each swatch a GradientDrawable background. Only the
     * text branch also sets "isColorCodeChange". The single commit at the end saves whichever
     * branch ran.
     */
    public void displayColor(boolean textColor) {
        if (textColor) {
            KeypadGreenUtils.textColorCode = colors;
            SettingFragment.edit.putBoolean("isColorCodeChange", true);
            SettingFragment.edit.putInt("textColorCode", KeypadGreenUtils.textColorCode);
            GradientDrawable gd = (GradientDrawable) textColorview.getBackground();
            gd.setColor(KeypadGreenUtils.textColorCode);
        } else {
            KeypadGreenUtils.hintColorCode = colors;
            GradientDrawable gd1 = (GradientDrawable) previewTextColorview.getBackground();
            gd1.setColor(KeypadGreenUtils.hintColorCode);
            SettingFragment.edit.putInt("hintColorCode", KeypadGreenUtils.hintColorCode);
        }

        SettingFragment.edit.commit();
    }
}

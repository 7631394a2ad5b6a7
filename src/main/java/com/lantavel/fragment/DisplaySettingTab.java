/*
 * Builds the keyboard display settings screen, which shows one native ad and three seek bars. The
 * first two bars set the keyboard height in portrait and landscape, and the third sets the
 * suggestion text size. Default heights come from the display metrics and must be computed before
 * FindById runs, because FindById copies them into KeypadGreenUtils when no height has been chosen
 * yet. Each bar acts only when the user releases it. It writes the result into static fields of
 * KeypadGreenUtils and commits it through SettingFragment.edit, so that editor must already exist
 * when a bar is let go.
 */
package com.lantavel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.NativeAdLayout;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.FbGeneral;
import com.lantavel.common.MyApp;
import com.lantavel.utils.KeypadGreenUtils;

import tech.keyboard.myphotokeyboard.R;

public class DisplaySettingTab extends Fragment {

    /**
     * Bound in FindById, so they are null until onCreateView reaches that call.
     */
    SeekBar heightSeeker, landheightSeeker, SuggetionTextSize;
    /**
     * Pixel heights that the seek bar buckets move up or down from; they are filled from the
     * display before any listener can fire.
     */
    int defaultKeyboardHeight = 0, defaultKeyboardHeightland = 0;
    int landscapeKeyboardHeight = 0, screenHieght = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.display_settingtab, container, false);
        NativeAdLayout fbNative = view.findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNative = view.findViewById(R.id.rlNative);
        FrameLayout admobNative = view.findViewById(R.id.admobNativeLarge);
        // The ad network is picked from two stored strings. An empty "fbnative" forces Admob, and
        // an empty "admobnative" forces Facebook. When both are set, the choice alternates on the
        // shared isfbNative flag.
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
                // Each branch flips isfbNative, so the next screen using this flag shows the other
                // network. For example, true here shows Facebook and sets the flag to false, so
                // the next one shows Admob.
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
        // Metrics come from the default display in its current orientation, so the defaults are
        // taken from its long and short sides, whichever way the device is held.
        Display display = ((WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Portrait default is one third of the long side, e.g. 1920 px gives 640 px.
        // Landscape default is half the short side, e.g. 1080 px gives 540 px.
        defaultKeyboardHeight = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels) / 3;
        defaultKeyboardHeightland = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels) / 2;
        landscapeKeyboardHeight = displayMetrics.widthPixels;
        screenHieght = displayMetrics.heightPixels;
        // Must come after the defaults above are set, since FindById may copy
        // defaultKeyboardHeight and defaultKeyboardHeightland into the shared height fields.
        FindById(view);
        heightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 to 100 is bucketed by getPro into five steps, and each step adds a
                // fixed dp offset, converted to pixels, to the portrait default. For example, 25
                // falls in bucket 1 and keeps the default, while 70 falls in bucket 3 and adds 110
                // dp.
                int value = heightSeeker.getProgress();
                switch (getPro(value)) {
                    case 0:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight - KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 1:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                        break;
                    case 2:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 60);
                        break;
                    case 3:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 110);
                        break;
                    case 4:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight + KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 160);
                        break;

                    default:
                        KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
                }
                // The raw progress is saved alongside the pixel height so FindById can put the
                // thumb back where it was. The height alone could not be turned back into a
                // position.
                int progress = heightSeeker.getProgress();
                KeypadGreenUtils.progressDefault = progress;
                SettingFragment.edit.putInt("keyboardHeight", KeypadGreenUtils.DynamicKeyboardHeight);
                SettingFragment.edit.putInt("progressDefault", progress);
                SettingFragment.edit.commit();
            }
        });

        landheightSeeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // In landscape, bucket 2 is the unchanged default, which matches the first-run
                // thumb position of 50 set in FindById. Progress 90 lands in bucket 4 and adds 40
                // dp, while 10 lands in bucket 0 and removes 20 dp.
                int value = landheightSeeker.getProgress();
                switch (getPro(value)) {
                    case 0:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 1:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 10);
                        break;
                    case 2:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                    case 3:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 20);
                        break;
                    case 4:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeypadGreenUtils.pxFromDp(getActivity().getApplicationContext(), 40);
                        break;

                    default:
                        KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                        break;
                }
                // As with portrait, the thumb position is stored next to the pixel height so the
                // bar can be restored on the next visit.
                int progress = landheightSeeker.getProgress();
                KeypadGreenUtils.progressDefaultLand = progress;
                SettingFragment.edit.putInt("keyboardHeightLand", KeypadGreenUtils.DynamicKeyboardHeightLandScape);
                SettingFragment.edit.putInt("progressDefaultLand", progress);
                SettingFragment.edit.commit();
            }
        });

        SuggetionTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar runs 0 to 9, so the stored size is 10 to 19. FindById reverses this with
                // modulo 10, so a stored 14 shows as progress 4.
                int textSize = SuggetionTextSize.getProgress() + 10;
                KeypadGreenUtils.suggestiontextsize = textSize;
                SettingFragment.edit.putInt("suggetiontextsize", textSize);
                SettingFragment.edit.commit();
            }
        });

        return view;
    }

    /**
     * Binds the three bars, sets their ranges and restores their positions. A height of -1 means
     * no height has been chosen yet. In that case the shared height is seeded with the default,
     * and the thumb is placed at 25 in portrait or 50 in landscape, the positions whose buckets
     * map to the unchanged default.
     */
    private void FindById(View view) {
        heightSeeker = view.findViewById(R.id.seekBarHeight);
        heightSeeker.setMax(100);
        if (KeypadGreenUtils.DynamicKeyboardHeight == -1) {
            KeypadGreenUtils.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(25);
        } else {
            heightSeeker.setProgress(KeypadGreenUtils.progressDefault);
        }

        landheightSeeker = view.findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(100);
        if (KeypadGreenUtils.DynamicKeyboardHeightLandScape == -1) {
            KeypadGreenUtils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            landheightSeeker.setProgress(50);
        } else {
            landheightSeeker.setProgress(KeypadGreenUtils.progressDefaultLand);
        }
        SuggetionTextSize = view.findViewById(R.id.seekBarTextSize);
        SuggetionTextSize.setMax(9);
        // Assumes the stored size lies in 10 to 19, the range the listener writes. A size of 12
        // restores to progress 2.
        SuggetionTextSize.setProgress(KeypadGreenUtils.suggestiontextsize % 10);
    }

    /**
     * Maps progress to a bucket from 0 to 4 using inclusive upper bounds of 20, 40, 60, 80 and
     * 100. So 20 gives 0, 21 gives 1, and 100 gives 4. Negative values give 0 through the first
     * test, and values above 100 give 0 through the final return.
     */
    public int getPro(int progress) {
        if (progress <= 20) {
            return 0;
        } else if (progress <= 40) {
            return 1;
        } else if (progress <= 60) {
            return 2;
        } else if (progress <= 80) {
            return 3;
        } else if (progress <= 100) {
            return 4;
        }
        return 0;
    }
}

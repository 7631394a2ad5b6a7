package com.lantavel.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lantavel.utils.KeypadGreenUtils;

import tech.keyboard.myphotokeyboard.R;

/**
 * The settings screen: the display tab (heights, text size) above the font tab (colours). Both
 * save through edit, an editor of the theme preferences.
 */
public class SettingFragment extends Fragment {

    public static SharedPreferences.Editor edit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        edit = getActivity().getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE).edit();
        View view = inflater.inflate(R.layout.setting_fragment, container, false);
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.display_tab, new DisplaySettingTab())
                    .add(R.id.font_tab, new FontSettingTab())
                    .commit();
        }
        return view;
    }
}

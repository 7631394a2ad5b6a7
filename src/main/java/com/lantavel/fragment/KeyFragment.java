/*
 * Builds the key-background picker as a four-column grid from KEY_BACKGROUNDS, one ImageSetmodel
 * per drawable, handed to KeyBgAdapter. An entry is marked selected only when its drawable id
 * equals the saved "key_bg" value and isCheckkey is set, so once that flag is cleared no entry is
 * checked.
 */
package com.lantavel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavel.adapter.KeyBgAdapter;
import com.lantavel.model.ImageSetmodel;
import com.lantavel.utils.KeypadGreenUtils;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

/**
 * The key backgrounds; the first is "no key". The saved one is checked.
 */
public class KeyFragment extends Fragment {

    /**
     * True while a key background chosen here is in force; applying a theme clears it.
     */
    public static boolean isCheckkey = false;

    /**
     * Array order is the grid order. "key_bg" stores the drawable id itself rather than an index,
     * so onCreateView compares each id with the saved value.
     */
    static final int[] KEY_BACKGROUNDS = {R.drawable.key_none, R.drawable.key_bg_1, R.drawable.key_bg_2,
            R.drawable.key_bg_3, R.drawable.key_bg_4, R.drawable.key_bg_5};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout's root is cast straight to RecyclerView, so key_fragment must have a
        // RecyclerView as its root.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.key_fragment, container, false);
        // With nothing saved the value is 0, which is never a valid resource id, so no entry
        // matches and none is checked.
        int saved = getActivity().getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE).getInt("key_bg", 0);
        ArrayList<ImageSetmodel> models = new ArrayList<>();
        for (int image : KEY_BACKGROUNDS) {
            models.add(new ImageSetmodel(image, isCheckkey && image == saved));
        }
        list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        list.setAdapter(new KeyBgAdapter(models, getActivity()));
        return list;
    }
}

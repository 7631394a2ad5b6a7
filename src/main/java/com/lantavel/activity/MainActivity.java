/*
 * Startup in onCreate runs in a fixed order: it stores this activity in act, calls
 * KeypadGreenUtils.setStaticVariables, lists the theme asset names into themes, and then fills the
 * theme grid and the language list. Every button id routes to onClick, which does one of three
 * things: it switches between the grid and the language list through show, it places a new
 * fragment in the container through showFragment, or it starts another activity. ThemeAdapter and
 * the grid's click listener both index the same themes array, so a tapped position always names
 * the thumbnail that was drawn there.
 */
package com.lantavel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lantavel.adapter.LangsAdapterGreen;
import com.lantavel.fragment.AnimatedFragment;
import com.lantavel.fragment.BackgroundFragment;
import com.lantavel.fragment.FontStyleFragment;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.fragment.SettingFragment;
import com.lantavel.utils.KeypadGreenUtils;

import java.io.IOException;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

/**
 * The home screen that "Let's go" opens: the theme grid, the keyboard's languages, the screens
 * for backgrounds, fonts, settings and keys, and the links to fancy text, dictionaries and the
 * keyboard setup.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and set on each onCreate, so it refers to the most recently created MainActivity.
     */
    public static Activity act;

    GridView themeGrid;
    ListView langList;
    View fragmentContainer;
    /**
     * Starts as an empty array so that when listing the assets throws, the adapter reports zero
     * items instead of reading null.
     */
    String[] themes = new String[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        act = this;
        KeypadGreenUtils.setStaticVariables(this);

        themeGrid = findViewById(R.id.grid_themes);
        langList = findViewById(R.id.list_langs);
        fragmentContainer = findViewById(R.id.fragment_container);

        try {
            // Each name under assets/themes serves twice: as the thumbnail path in getView and as
            // the folderName extra handed to ThemeApplyActivity.
            themes = getAssets().list("themes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        themeGrid.setAdapter(new ThemeAdapter());
        themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ThemeApplyActivity.class);
                // The folderName and folderPosition extras come from the same index, because
                // getItemId returns the position itself.
                intent.putExtra("folderName", themes[position]);
                intent.putExtra("folderPosition", position);
                intent.putExtra("staticTheme", false);
                startActivity(intent);
            }
        });
        // The languages come from a copy of the map's key set, so the list follows whatever
        // iteration order that map has.
        langList.setAdapter(new LangsAdapterGreen(this, new ArrayList<>(KeypadGreenUtils.langWithCode.keySet())));

        // Every id here gets this activity as its click listener; a new button needs an entry both
        // here and in onClick.
        int[] buttons = {R.id.btn_themes, R.id.btn_languages, R.id.btn_background, R.id.btn_animated, R.id.btn_font,
                R.id.btn_settings, R.id.btn_keys, R.id.btn_fancy, R.id.btn_dictionary, R.id.btn_setup};
        for (int button : buttons) {
            findViewById(button).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_themes) {
            // Themes and languages are views in this layout, so they are only shown or hidden; the
            // other panes are fragments.
            show(themeGrid);
        } else if (id == R.id.btn_languages) {
            show(langList);
        } else if (id == R.id.btn_background) {
            showFragment(new BackgroundFragment());
        } else if (id == R.id.btn_animated) {
            showFragment(new AnimatedFragment());
        } else if (id == R.id.btn_font) {
            showFragment(new FontStyleFragment());
        } else if (id == R.id.btn_settings) {
            showFragment(new SettingFragment());
        } else if (id == R.id.btn_keys) {
            showFragment(new KeyFragment());
        } else if (id == R.id.btn_fancy) {
            startActivity(new Intent(this, FancyTextActivity.class));
        } else if (id == R.id.btn_dictionary) {
            startActivity(new Intent(this, DictionaryActivity.class));
        } else if (id == R.id.btn_setup) {
            startActivity(new Intent(this, KeyboardSetupActivity.class));
        }
    }

    private void show(View view) {
        // Exactly one of the three panes is visible after this call; passing any other view hides
        // all three.
        themeGrid.setVisibility(view == themeGrid ? View.VISIBLE : View.GONE);
        langList.setVisibility(view == langList ? View.VISIBLE : View.GONE);
        fragmentContainer.setVisibility(view == fragmentContainer ? View.VISIBLE : View.GONE);
    }

    private void showFragment(Fragment fragment) {
        show(fragmentContainer);
        // replace removes the fragment that was there before, and each tap builds a fresh
        // instance; commit applies the change asynchronously rather than at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    class ThemeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // themes is assigned before the adapter is set and is never changed afterwards, so the
            // count needs no data-change notification.
            return themes.length;
        }

        @Override
        public Object getItem(int position) {
            return themes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row is reused as it is, and a new row is inflated only when none is
            // passed in.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_list_item, parent, false);
            }
            Glide.with(MainActivity.this).load("file:///android_asset/themes/" + themes[position])
                    .placeholder(R.drawable.place_holder).into((ImageView) view.findViewById(R.id.iv));
            return view;
        }
    }
}

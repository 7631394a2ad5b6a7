/*
 * Builds MainActivity fresh for each test and follows its buttons. Some buttons swap a fragment
 * into fragment_container, which is found through the support fragment manager after the main
 * looper idles. Others start an activity, whose intent is read back from Support, checked, and
 * then used to build that activity. The second test detaches and reattaches the background and
 * animated fragments to check that building their views again leaves the grid's item count
 * unchanged.
 */
package com.lantavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.lantavel.activity.DictionaryActivity;
import com.lantavel.activity.DiyCustomActivity;
import com.lantavel.activity.FancyTextActivity;
import com.lantavel.activity.KeyboardSetupActivity;
import com.lantavel.activity.MainActivity;
import com.lantavel.activity.PhotoCropActivity;
import com.lantavel.activity.ThemeApplyActivity;
import com.lantavel.fragment.AnimatedFragment;
import com.lantavel.fragment.BackgroundFragment;
import com.lantavel.fragment.DisplaySettingTab;
import com.lantavel.fragment.FontSettingTab;
import com.lantavel.fragment.FontStyleFragment;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.fragment.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import tech.keyboard.myphotokeyboard.R;

/**
 * Every part that MainActivity joins opens from its button, with its layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    MainActivity main;

    @Before
    public void setUp() {
        Support.freshStart();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Fragment open(int button) {
        main.findViewById(button).performClick();
        // The click's fragment transaction is only committed once the looper idles, so the
        // container is read after that.
        Support.idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    Activity start(int button, Class<? extends Activity> screen) {
        main.findViewById(button).performClick();
        Intent intent = Support.nextStarted();
        // The target class is checked before anything is built, so a button aimed at the wrong
        // screen fails here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void everyPartOpensFromHome() throws Exception {
        GridView themes = main.findViewById(R.id.grid_themes);
        // The home grid lists four themes.
        assertEquals(4, themes.getAdapter().getCount());

        assertTrue(open(R.id.btn_background) instanceof BackgroundFragment);
        assertTrue(open(R.id.btn_animated) instanceof AnimatedFragment);
        assertTrue(open(R.id.btn_font) instanceof FontStyleFragment);
        assertTrue(open(R.id.btn_keys) instanceof KeyFragment);
        Fragment settings = open(R.id.btn_settings);
        assertTrue(settings instanceof SettingFragment);
        // The settings fragment holds two tab fragments in its child manager, under display_tab
        // and font_tab.
        assertTrue(settings.getChildFragmentManager().findFragmentById(R.id.display_tab) instanceof DisplaySettingTab);
        assertTrue(settings.getChildFragmentManager().findFragmentById(R.id.font_tab) instanceof FontSettingTab);

        // Languages open no fragment: the list is shown in place and the fragment container is
        // hidden.
        main.findViewById(R.id.btn_languages).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.list_langs).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_container).getVisibility());

        assertNotNull(start(R.id.btn_fancy, FancyTextActivity.class).findViewById(R.id.listView));
        assertNotNull(start(R.id.btn_dictionary, DictionaryActivity.class).findViewById(R.id.listView1));
        assertNotNull(start(R.id.btn_setup, KeyboardSetupActivity.class).findViewById(R.id.btn_enablekeyboard));

        // Item 0 is clicked with a null view and id 0; the listener must start ThemeApplyActivity
        // from the position alone.
        themes.performItemClick(null, 0, 0);
        Intent apply = Support.nextStarted();
        assertEquals(ThemeApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ThemeApplyActivity.class, apply).setup().get().findViewById(R.id.ivTheme));

        // The crop screen reads its photo from the static DiyCustomActivity.mFileTemp, so a real
        // 40×30 JPEG is written there before it is built with flg set to false.
        DiyCustomActivity.mFileTemp = new File(main.getCacheDir(), "temp_photo.jpeg");
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(DiyCustomActivity.mFileTemp));
        Intent crop = new Intent(main, PhotoCropActivity.class).putExtra("flg", false);
        assertNotNull(Robolectric.buildActivity(PhotoCropActivity.class, crop).setup().get().findViewById(R.id.imageView1));
    }

    @Test
    public void aGridBuiltAgainForTheSameFragmentListsEachItemOnce() {
        for (int button : new int[]{R.id.btn_background, R.id.btn_animated}) {
            Fragment part = open(button);
            int count = ((GridView) part.getView().findViewById(R.id.grid_theme)).getAdapter().getCount();
            // commitNow runs detach and attach at once, destroying and creating the view of the
            // same fragment instance. The grid built the second time must list the same number of
            // items as the first.
            main.getSupportFragmentManager().beginTransaction().detach(part).commitNow();
            main.getSupportFragmentManager().beginTransaction().attach(part).commitNow();
            assertEquals(count, ((GridView) part.getView().findViewById(R.id.grid_theme)).getAdapter().getCount());
        }
    }
}

/*
 * The setters return this and only store values, so they must be called before show, which builds
 * the whole view tree: a title bar above a list of items, in a full-width window with a
 * transparent background at the bottom of the screen. Item taps go to onOperItemClickL and do not
 * close the dialog; the caller has to dismiss it. dismiss plays SlideBottomExit on that content
 * when dismissAnim is set, and the dismissing flag lets only one slide run at a time.
 */
package com.lantavel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * A list of choices under a title bar, at the bottom of the screen. When a dismiss animation is
 * named, the dialog slides down (SlideBottomExit) before it closes.
 */
public class NormalListDialog extends Dialog {

    /**
     * Rows appear in array order, so the position handed to the listener indexes straight into
     * this array.
     */
    private final String[] items;
    private String title = "";
    private int titleBgColor = Color.DKGRAY;
    /**
     * Only whether this is null matters; its text is never read.
     */
    private String dismissAnim;
    private OnOperItemClickL onOperItemClickL;
    /**
     * Stays null until show runs, so a dismiss before that closes the dialog at once.
     */
    private LinearLayout content;
    private boolean dismissing;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public NormalListDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalListDialog titleBgColor(int titleBgColor) {
        this.titleBgColor = titleBgColor;
        return this;
    }

    /**
     * The dialog opens without an animation; only the exit one exists.
     */
    public NormalListDialog showAnim(String showAnim) {
        return this;
    }

    public NormalListDialog dismissAnim(String dismissAnim) {
        this.dismissAnim = dismissAnim;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public void show() {
        // Must come before setContentView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setPadding(32, 24, 32, 24);
        titleView.setBackgroundColor(titleBgColor);
        content.addView(titleView);

        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Rows use dark text because the content background is white.
                row.setTextColor(Color.rgb(0x21, 0x21, 0x21));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; a tap with none set does nothing.
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        content.addView(list);

        setContentView(content);
        // The transparent window background leaves only the white content visible; the dialog is
        // pinned to the bottom and matches the screen width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || content == null) {
            super.dismiss();
            return;
        }
        // A dismiss call during the slide is ignored, so the exit animation is never started
        // twice.
        if (dismissing) {
            return;
        }
        dismissing = true;
        new SlideBottomExit().playOn(content, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissing = false;
                // Calls super.dismiss directly, because calling this class's dismiss would start
                // the animation again.
                NormalListDialog.super.dismiss();
            }
        });
    }
}

/*
 * A TextView that keeps its Context and carries an Html.ImageGetter. The getter turns an image
 * source name into a drawable resource from the app package, drawn a quarter larger than its
 * intrinsic size.
 */
package com.lantavel.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextViewGreen extends TextView {

    public Context context;

    public EmojiTextViewGreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiTextViewGreen(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiTextViewGreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * For each source name, the getter looks up the drawable id, loads the drawable and sets its
     * bounds to 1.25 times its intrinsic size, truncated. For example, a 32 by 20 drawable gets
     * bounds from 0,0 to 40,25.
     */
    private Html.ImageGetter emojiGetter = new Html.ImageGetter() {

        @SuppressWarnings("deprecation")
        public Drawable getDrawable(String source) {

            Resources res = getResources();
            int resID = res.getIdentifier(source, "drawable",
                    context.getPackageName());

            Drawable drawable = getResources().getDrawable(resID);

            int ngwidth = (int) (drawable.getIntrinsicWidth() * 1.25);
            int ngheight = (int) (drawable.getIntrinsicHeight() * 1.25);

            drawable.setBounds(0, 0, ngwidth, ngheight);
            return drawable;
        }
    };



}

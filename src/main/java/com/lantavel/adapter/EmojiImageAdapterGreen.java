/*
 * Fills an emoji grid for the keyboard. Each position is shown either as Unicode text or as a
 * drawable image, depending on the global KeypadGreenUtils.emojisupport flag. The item count comes
 * from iconarr, while text mode reads unicodeArray at the same index, so unicodeArray must be at
 * least as long as iconarr. Lifting a finger from a cell sends its position to one of five click
 * handlers on the running SimpleGreenIME, chosen by the items category passed to the constructor.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

@SuppressLint("WrongConstant")
public class EmojiImageAdapterGreen extends BaseAdapter {
    ImageView iconImage;
    EmojiTextViewGreen icon;
    String[] unicodeArray;
    ArrayList<String> iconarr = null;
    private LayoutInflater infalter;
    Context mContext = null;

    /**
     * Category selector for touch routing. Each value from 0 to 4 maps to a different
     * SimpleGreenIME handler, and any other value makes a touch do nothing.
     */
    int items = 0;

    @SuppressLint({"ServiceCast", "WrongConstant"})
    public EmojiImageAdapterGreen(Context context, ArrayList<String> icontext, String[] unicodeArray, int items) {
        mContext = context;
        this.iconarr = icontext;
        this.items = items;
        this.unicodeArray = unicodeArray;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return iconarr.size();
    }

    @Override
    public String getItem(int position) {
        return iconarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = infalter.inflate(R.layout.emoji_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // icon and iconImage are adapter fields reassigned on every getView call, so after a call
        // they point at the views of the row just bound.
        icon = convertView.findViewById(R.id.imageView1);

        iconImage = convertView.findViewById(R.id.imageView2);

        holder.bgLayout = convertView.findViewById(R.id.lybg);
        // The background is reset to transparent on every bind, including for recycled rows.
        holder.bgLayout.setBackgroundColor(Color.TRANSPARENT);

        // Exactly one of the two views is visible and the other is GONE, so text and image never
        // overlap in a cell.
        if(KeypadGreenUtils.emojisupport) {
            icon.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);

        }
        else {
            icon.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
        }

        if(KeypadGreenUtils.emojisupport)
            icon.setText(unicodeArray[position]);
        else
            iconImage.setBackgroundResource(getResId(iconarr.get(position), Drawable.class));


        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP triggers a handler, so a tap fires once, when the finger lifts.
                // For example, items 1 with position 3 calls clickeventfl(3).
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (items == 0) {
                        ((SimpleGreenIME) SimpleGreenIME.ims).clickevent(position);
                    } else if (items == 1) {
                        ((SimpleGreenIME) SimpleGreenIME.ims).clickeventfl(position);
                    } else if (items == 2) {
                        ((SimpleGreenIME) SimpleGreenIME.ims).clickeventfg(position);
                    }
                    else if (items == 3) {
                        ((SimpleGreenIME) SimpleGreenIME.ims).clickeventcar(position);
                    }
                    else if (items == 4) {
                        ((SimpleGreenIME) SimpleGreenIME.ims).clickeventsymbol(position);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {

                }
                // Returning true consumes every event, including ACTION_DOWN. Consuming the down
                // event is what lets this listener receive the later ACTION_UP.
                return true;
            }

        });

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        RelativeLayout bgLayout;
    }

    /**
     * Resolves a drawable resource id by name within this app's package. The Class argument plays
     * no part in the lookup.
     */
    public int getResId(String variableName, Class<?> c) {

        return mContext.getResources().getIdentifier(variableName, "drawable", mContext.getPackageName());
    }

}

/*
 * Feeds a grid of color swatches from an int array of colors. Each cell is a padded RelativeLayout
 * holding one centered ImageView. That view's background is a mutated copy of the
 * rounded-rectangle drawable, tinted with the color at that position. The swatch side length is
 * read once from a dimension resource in the constructor, and getView builds a new cell on every
 * call instead of reusing convertView.
 */
package com.lantavel.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tech.keyboard.myphotokeyboard.R;

public class ColorGridAdapterGreen extends BaseAdapter {

    Context mContext;
	int[] dialogColors;
	int colorSize;
	
	public ColorGridAdapterGreen(Context context,int[] colors) {
		mContext=context;
		dialogColors=colors;
		
		// getDimension returns a float in pixels, and the cast truncates it, so 40.7 px becomes a
		// 40 px square swatch.
		colorSize = (int)(mContext.getResources().getDimension(R.dimen.color_size));
	}
	@Override
	public int getCount() {
		return dialogColors.length;
	}

	@Override
	public Object getItem(int position) {
		return dialogColors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

	
		RelativeLayout cell = new RelativeLayout(mContext);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		cell.setPadding(10, 10, 10, 10);
		
		ImageView v = new ImageView(mContext);
		// mutate() gives this cell its own drawable state, so setColor here does not tint every
		// other view that shares the same resource drawable.
		GradientDrawable gradientBackground = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.roundrect).mutate();
		// getItem boxes the int color into an Integer, so it is unboxed again here. A position
		// past the array end throws an ArrayIndexOutOfBoundsException.
		gradientBackground.setColor((Integer)getItem(position));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ //if Android API is 16 or greater
			v.setBackground(gradientBackground);
		}
		else{
			v.setBackgroundDrawable(gradientBackground);
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(colorSize, colorSize);
		
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(lp);
		
		cell.addView(v);
		return cell;
	}
}

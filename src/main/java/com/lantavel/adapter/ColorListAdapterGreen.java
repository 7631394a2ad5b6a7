/*
 * Supplies circular color choices for a list from an int array. Position 0 shows a color-picker
 * image. Every other position shows a mutated oval drawable tinted with the array's color at that
 * index. Each getView call builds a new padded cell with the swatch centered at one fixed square
 * size.
 */
package com.lantavel.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.utils.KeypadGreenUtils;

import tech.keyboard.myphotokeyboard.R;

public class ColorListAdapterGreen extends BaseAdapter {
	
	Context mContext;
	int[] dialogColors;	
	int colorSize;
	
	public ColorListAdapterGreen(Context context,int[] colors) {
		mContext=context;
		dialogColors=colors;		
		// The size is converted from 35 dp once here, so every swatch is a colorSize by colorSize
		// square in pixels.
		colorSize = KeypadGreenUtils.pxFromDp(mContext, 35);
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
		
		final ImageView v = new ImageView(mContext);
		ImageButton bv = new ImageButton(mContext);		
		bv.setBackgroundResource(R.drawable.select_font);	
		// Index 0 shows the picker image instead of a color, so dialogColors[0] is never drawn as
		// a swatch.
		if(position == 0){
			v.setBackgroundResource(R.drawable.img_colorpicker);
		}else{		
			// mutate() keeps this tint local to the cell instead of changing the shared oval
			// drawable.
			GradientDrawable gradientBackground = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.oval).mutate();
			gradientBackground.setColor((Integer)getItem(position));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){ //if Android API is 16 or greater
				v.setBackground(gradientBackground);
			}
			else{
				v.setBackgroundDrawable(gradientBackground);
			}
		}
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);	
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		bv.setLayoutParams(lp1);
		
		// The swatch has a fixed square size while the cell itself spans the parent width, so
		// swatches stay uniform and centered.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(colorSize, colorSize);
		
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(lp);		
		
		cell.addView(v);
		
		return cell;
	}

}

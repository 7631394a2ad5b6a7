/*
 * Lists font samples, with each row inflated once and reused through a ViewHolder kept in the view
 * tag. Position 0 uses the default typeface. Every other position loads a typeface from the asset
 * path at the same index in KeypadGreenUtils.fontFromAsset, so that array must cover every
 * position in fontNames. The row whose position equals the global
 * KeypadGreenUtils.CurrentFontStyle gets the pressed box background.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantavel.utils.KeypadGreenUtils;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class FontListAdapterGreen extends BaseAdapter {
	
	Context mContext;
	ArrayList<String> fontNames;
	int colorSize;
	private LayoutInflater infalter;
	Typeface typeface;
	
	@SuppressLint("WrongConstant")
	public FontListAdapterGreen(Context context,ArrayList<String> fonts) {
		mContext=context;
		fontNames=fonts;		
		colorSize = KeypadGreenUtils.pxFromDp(mContext, 50);		
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		final ViewHolder holder;
		if (convertView == null) {
			convertView = infalter.inflate(R.layout.font_list_item, null);
			holder = new ViewHolder();
			holder.text = convertView.findViewById(R.id.Text);
			holder.box = convertView.findViewById(R.id.box);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text size is set to 16 in both branches, so only the typeface differs between rows,
		// including recycled ones.
		if(position == 0){
			holder.text.setTypeface(Typeface.DEFAULT);
			holder.text.setTextSize(16);
		}else{
			// The asset path is chosen by position, so position 2 loads fontFromAsset[2]. The
			// shared typeface field is overwritten for each row and applied right away.
			typeface = Typeface.createFromAsset(mContext.getAssets(), KeypadGreenUtils.fontFromAsset[position]);			
			holder.text.setTypeface(typeface);
			holder.text.setTextSize(16);
		}
		// Both branches set the box background, so a recycled row drops an earlier highlight.
		// After CurrentFontStyle changes, the list must be redrawn for the new row to appear
		// pressed.
		if(KeypadGreenUtils.CurrentFontStyle == position) {
			holder.box.setBackgroundResource(R.drawable.custom_font_box_presed);
		}else {
			holder.box.setBackgroundResource(R.drawable.custom_font_box);
		}
	return convertView;
}
	private class ViewHolder {
		FrameLayout box;
		TextView text;
	}

}

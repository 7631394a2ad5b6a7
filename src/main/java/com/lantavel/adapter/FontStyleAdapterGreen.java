/*
 * Lists selectable font styles. Each row shows the style name in its own typeface and a checkbox
 * marking the style stored in KeypadGreenUtils.CurrentFontStyle. Tapping a row saves its position
 * under "CurrFontStyle" in the theme preferences, updates the global current style and redraws the
 * list, so the check moves to the tapped row.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.utils.KeypadGreenUtils;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

@SuppressLint("WrongConstant")
public class FontStyleAdapterGreen extends BaseAdapter {
	Context mContext = null;
	ArrayList<String> fontsName;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	private LayoutInflater infalter;
	Typeface typeface;
	public FontStyleAdapterGreen(Context context, ArrayList<String> items) {
		mContext = context;
		fontsName = items;
		prefs = mContext.getSharedPreferences(
				KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
		// One editor is created per adapter and reused for every click.
		edit = prefs.edit();
		infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return fontsName.size();
	}

	public String getItem(int position) {
		return fontsName.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			
			view = infalter.inflate(R.layout.font_item, null);
			holder = new ViewHolder();
			holder.Mediumtext = view.findViewById(R.id.textlang);
			holder.langLayout = view.findViewById(R.id.rlLang);
			holder.checkbox = view.findViewById(R.id.langselection);
			holder.clickLayout = view.findViewById(R.id.llm);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if(position == 0){
			holder.Mediumtext.setTypeface(Typeface.DEFAULT);
		}else{
			// Position 0 keeps the default typeface, and the others read the asset path at their
			// own index, so fontFromAsset needs an entry for every listed position.
			typeface = Typeface.createFromAsset(mContext.getAssets(), KeypadGreenUtils.fontFromAsset[position]);
			holder.Mediumtext.setTypeface(typeface);
		}
		
		holder.Mediumtext.setText(fontsName.get(position));
		// Checked state is set in both branches, so a recycled row never carries the check of an
		// earlier row.
		if (KeypadGreenUtils.CurrentFontStyle == position) {
			holder.checkbox.setChecked(true);
		} else {
			holder.checkbox.setChecked(false);
		}
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				KeypadGreenUtils.flg_lang_change = 0;
				// The preference is written first, then the static field is updated, then
				// notifyDataSetChanged rebinds the rows so getView reads the new CurrentFontStyle.
				// Tapping position 3 stores 3, and afterwards only row 3 is checked.
				edit.putInt("CurrFontStyle", position);
				// When isUpHoneycomb is true, apply writes asynchronously; otherwise commit writes
				// synchronously.
				if(KeypadGreenUtils.isUpHoneycomb)
					edit.apply();
				else
				edit.commit();
				KeypadGreenUtils.CurrentFontStyle = position;
				notifyDataSetChanged();
			}

		});
		return view;
	}

	static class ViewHolder {
		protected TextView Mediumtext;
		protected CheckBox checkbox;
		RelativeLayout langLayout;
		RelativeLayout clickLayout;
	}
}

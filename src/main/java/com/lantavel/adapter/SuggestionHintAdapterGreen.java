/*
 * Shows a list of suggestion strings as plain text items, with no click handling of their own. The
 * text colour and size come from the shared KeypadGreenUtils values when a row is inflated. Layout
 * and padding are reapplied on every bind.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lantavel.utils.KeypadGreenUtils;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class SuggestionHintAdapterGreen extends BaseAdapter {

	Context mContext = null;

	ArrayList<String> LangName;
	int textwid;
	int themeno;

	private LayoutInflater infalter;


	@SuppressLint("WrongConstant")
	public SuggestionHintAdapterGreen(Context mcontext, ArrayList<String> langs, int themeno, int width) {
		mContext = mcontext;
		LangName = langs;
		this.themeno = themeno;
		textwid = width / 3;

		infalter = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return LangName.size();
	}

	@Override
	public String getItem(int arg0) {
		return LangName.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {

			convertView = infalter.inflate(R.layout.hint_sugg_item, null);
			final ViewHolder holder = new ViewHolder();

			holder.Mediumtext = convertView.findViewById(R.id.hint_item);
			
			// Colour and size are read only at inflate time, so a change to these shared values
			// reaches only newly inflated rows, not recycled ones.
			holder.Mediumtext.setTextColor(KeypadGreenUtils.textColorCode);
			holder.Mediumtext.setTextSize(KeypadGreenUtils.suggestiontextsize);

			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Each item is as wide as its text and as tall as its parent; setPadding takes pixels, so
		// the 18 on each side does not scale with screen density.
		holder.Mediumtext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		holder.Mediumtext.setPadding(18, 0, 18, 0);
		holder.Mediumtext.setText(LangName.get(position));
		
		// Reset on every bind so a recycled row shows no leftover background.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		
		return convertView;

	}

	static class ViewHolder {
		protected EmojiTextViewGreen Mediumtext;
	}
}

/*
 * Lists languages by name, each followed by its code from KeypadGreenUtils.langWithCode in
 * brackets. The shared speakLang flag decides the purpose of a tap. When it is set, the cleaned
 * name goes to selectSpeakLangName and the position to the input method's speakLangItemClick.
 * Otherwise the name goes to selectChangeLangName and the position to changeLang. The name is
 * always stored before the input method is called.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class SpeakLangAdapter extends BaseAdapter {

	Context mContext;

	ArrayList<String> LangName;
	int textwid;

	private LayoutInflater infalter;


	@SuppressLint("WrongConstant")
	public SpeakLangAdapter(Context mcontext, ArrayList<String> langs, int width) {
		mContext = mcontext;
		LangName = langs;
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

			convertView = infalter.inflate(R.layout.selectvoicelan_item, null);
			final ViewHolder holder = new ViewHolder();

			holder.Mediumtext = convertView.findViewById(R.id.hint_item);
			// White text and the suggestion size are set only when a row is inflated; recycled
			// rows keep the values they were given then.
			holder.Mediumtext.setTextColor(Color.WHITE);
			holder.Mediumtext.setTextSize(KeypadGreenUtils.suggestiontextsize);

			convertView.setTag(holder);

		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		String key="";

		if(KeypadGreenUtils.speakLang){
			key = LangName.get(position);
		}else{
			key = LangName.get(position);
		}
	
		// A name with no code in the map falls back to "en", so "French" with code "fr" shows
		// "French(fr)" and an unmapped name shows "French(en)".
		String langCode = KeypadGreenUtils.langWithCode.get(key);
		if(langCode==null){
			langCode="en";
		}
				
		holder.Mediumtext.setText(key + "(" + langCode + ")");

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The cleaned name is stored first, so it already matches the tapped row when the
				// input method handler runs.
				setSelectLangName(LangName.get(position));

				if(KeypadGreenUtils.speakLang){
					((SimpleGreenIME) SimpleGreenIME.ims).speakLangItemClick(position);
				}else{
					((SimpleGreenIME) SimpleGreenIME.ims).changeLang(position);
				}

			}
		});
		// Set on every bind, so recycled rows never keep a background set elsewhere.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;

	}

	static class ViewHolder {
		protected TextView Mediumtext;
	}

	/**
	 * Cuts at the first "(" or, failing that, the first dot. For example, "English (US)" becomes
	 * "English " with its trailing space, and a plain "English" stays as it is. The same speakLang
	 * flag that routes the click chooses which shared name field receives the result.
	 */
	@TargetApi(11)
	public void setSelectLangName(String name) {

		if (name.contains("("))
		{
			name = name.substring(0, name.indexOf("(", 0));
		}else if (name.indexOf(".", 0) >= 0) 
		{
			name = name.substring(0, name.indexOf(".", 0));
		}
		
		if(KeypadGreenUtils.speakLang)
		KeypadGreenUtils.selectSpeakLangName = name;
		else
       	KeypadGreenUtils.selectChangeLangName = name;
	}
}

/*
 * Shows a checkbox list for choosing which languages are enabled, kept in the shared list
 * KeypadGreenUtils.langueges. Each enabled language is stored as its name, a dot, and its position
 * in this adapter's list. Tapping a row toggles that key, but the last remaining key is never
 * removed. The last key in the shared list then becomes the current language, and the list is
 * saved to the theme preferences as JSON together with the current language fields.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.lantavel.common.CustomTextView;
import com.lantavel.utils.KeypadGreenUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import tech.keyboard.myphotokeyboard.R;

public class LangsAdapterGreen extends BaseAdapter {

	Context mContext;

	ArrayList<String> LangName;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	private LayoutInflater infalter;

	@SuppressLint("WrongConstant")
	public LangsAdapterGreen(Context mcontext, ArrayList<String> langs) {
		mContext = mcontext;
		LangName = langs;
		this.prefs = mContext.getSharedPreferences(KeypadGreenUtils.THEME_PREFS,
				Context.MODE_PRIVATE);
		this.edit = prefs.edit();
		infalter = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {

			convertView = infalter.inflate(R.layout.langs_item, null);
			final ViewHolder holder = new ViewHolder();

			holder.Mediumtext = convertView
					.findViewById(R.id.textlang);
			holder.langLayout = convertView
					.findViewById(R.id.rl_lang);

			holder.rowLayout = convertView.findViewById(R.id.llm);
			holder.checkbox = convertView.findViewById(R.id.langselection);

			convertView.setTag(holder);

		}

		// Rows are recycled, so the checkbox state must be set again from the shared list on every
		// bind and not left from the previous row.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		holder.Mediumtext.setText(LangName.get(position));

		// The key joins name and position, so "French" at position 4 is checked only if "French.4"
		// is in the list; the same name at another position is a different key.
		if (!KeypadGreenUtils.langueges.contains(LangName.get(position) + "."
				+ position))
			holder.checkbox.setChecked(false);
		else
			holder.checkbox.setChecked(true);



		holder.rowLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				KeypadGreenUtils.flg_lang_change = 0;
				// An unchecked row adds its key and gets a tick; a checked row is unticked and
				// loses its key.
				if (!holder.checkbox.isChecked()) {
					KeypadGreenUtils.langueges.add(LangName.get(position) + "."
							+ position);
					holder.checkbox.setChecked(true);
				} else if (holder.checkbox.isChecked()) {
					holder.checkbox.setChecked(false);

					// If the key is the only entry left, it stays in the list and the tick is
					// restored, so at least one language is always enabled.
					if (KeypadGreenUtils.langueges.size() > 1)
						KeypadGreenUtils.langueges.remove(LangName.get(position)
								+ "." + position);
					else
						holder.checkbox.setChecked(true);
				}
				KeypadGreenUtils.setLangAdapter(mContext);
				if (KeypadGreenUtils.langueges.size() == 1) {
					KeypadGreenUtils.flg_lang_change = 0;
					edit.putInt("flg_lang_change",
							KeypadGreenUtils.flg_lang_change);
				}
				// Takes the number after the last dot of the newest entry; with
				// ["English.0","French.4"] this is "4", and selectedLang becomes 1, its index in
				// the shared list.
				String curlang = KeypadGreenUtils.langueges.get(
						KeypadGreenUtils.langueges.size() - 1).substring(
						KeypadGreenUtils.langueges.get(
								KeypadGreenUtils.langueges.size() - 1).lastIndexOf(
								".") + 1,
						KeypadGreenUtils.langueges.get(
								KeypadGreenUtils.langueges.size() - 1).length());

				KeypadGreenUtils.CurrentLang = Integer.parseInt(curlang);
				KeypadGreenUtils.selectedLang = KeypadGreenUtils.langueges.size() - 1;
				setSelectLangName(KeypadGreenUtils.langueges
						.get(KeypadGreenUtils.langueges.size() - 1));
				KeypadGreenUtils.flg_lang_change=0;
				// The JSON array holds the key strings in list order, for example
				// ["English.0","French.4"].
				edit.putString("SelectedLanguages", new JSONArray(
						KeypadGreenUtils.langueges).toString());
				edit.putInt("CurrLang", Integer.parseInt(curlang));
				edit.putInt("SelectLang", KeypadGreenUtils.selectedLang);
				edit.putString("SelectLangName", KeypadGreenUtils.selectLangName);
				edit.putInt("flg_lang_change",KeypadGreenUtils.flg_lang_change);

					// apply writes in the background when the flag is set; otherwise commit writes
					// synchronously.
					if (KeypadGreenUtils.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}

			}
		});

		return convertView;

	}

	static class ViewHolder {
		protected CustomTextView Mediumtext;
		protected CheckBox checkbox;
		RelativeLayout rowLayout;
		RelativeLayout langLayout;
	}



	/**
	 * Cuts at the first "(" if present, otherwise at the first dot, so "French.4" becomes
	 * "French". Unlike the keypad adapter's version, the name must contain one of the two.
	 */
	public void setSelectLangName(String name) {

		if (name.contains("("))
			name = name.substring(0, name.indexOf("(", 0));
		else
			name = name.substring(0, name.indexOf(".", 0));

		KeypadGreenUtils.selectLangName = name;
	}
}

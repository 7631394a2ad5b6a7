/*
 * Shows one row per entry of a language list and keeps the selection in the shared fields of
 * KeypadGreenUtils. Each entry is expected to end in a dot followed by an integer: the row shows
 * the text before the last dot, and the number after it becomes the current language. A row is
 * highlighted when its position equals the shared selectedLang. Tapping a row updates those fields
 * and writes them to the theme preferences. It then starts a dictionary load when a matching file
 * exists, asks the running input method to switch keyboards, and redraws the list so the highlight
 * moves.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellador.DictionaryLoadingGreen;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.io.File;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class KeypadAdapterGreen extends BaseAdapter {

	Context mContext = null;

	ArrayList<String> LangName;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	Typeface customfont;

	private LayoutInflater infalter;

	@SuppressLint("WrongConstant")
	public KeypadAdapterGreen(Context mcontext, ArrayList<String> langs) {
		mContext = mcontext;
		LangName = langs;
		prefs = mContext.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);

		edit = prefs.edit();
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

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A holder is built only when a row is inflated; a recycled row already carries its holder
		// in the tag, so the cast below works on both paths.
		if (convertView == null) {

			convertView = infalter.inflate(R.layout.keypad_langs_item_green,
					null);
			final ViewHolder holder = new ViewHolder();

			holder.Mediumtext = convertView
					.findViewById(R.id.textlang);
			convertView.setTag(holder);

		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// Cuts at the last dot, so "Hindi.3" shows "Hindi" and "A.B.3" shows "A.B"; an entry
		// without a dot cannot be shown.
		holder.Mediumtext.setText(LangName.get(position).substring(0,
				LangName.get(position).lastIndexOf(".")));

		holder.Mediumtext.setTypeface(customfont);

		// This runs on every bind, not only on inflate, because recycled rows keep the background
		// of whatever row they showed before.
		if (KeypadGreenUtils.selectedLang == position) {
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
		} else {
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				KeypadGreenUtils.selectedLang = position;

				// Reads the digits after the last dot, so "Hindi.3" sets CurrentLang to 3 while
				// selectedLang keeps the list position.
				KeypadGreenUtils.CurrentLang = Integer.parseInt(LangName.get(
						position).substring(
						LangName.get(position).lastIndexOf(".") + 1,
						LangName.get(position).length()));

				edit.putInt("CurrLang",
						KeypadGreenUtils.CurrentLang);
				edit.putInt("SelectLang",
						KeypadGreenUtils.selectedLang);
				// setSelectLangName runs first, so the stored name is the new selection.
				setSelectLangName(LangName.get(position));
				edit.putString("SelectLangName",
						KeypadGreenUtils.selectLangName);

				// commit writes synchronously, so the new values are stored before the keyboard
				// switch below runs.
				edit.commit();

				((SimpleGreenIME) SimpleGreenIME.ims).SetSelectKeyBoard();

				// Rebinds the visible rows so the selected and unselected backgrounds follow the
				// new selectedLang.
				notifyDataSetChanged();
			}
		});

		return convertView;

	}

	static class ViewHolder {
		protected TextView Mediumtext;
	}

	/**
	 * Cuts the name at its first "(" or, failing that, its first dot, and keeps the name unchanged
	 * if it has neither. For example, "Hindi.3" becomes "Hindi", and "Hindi (IN).3" becomes "Hindi
	 * " with its trailing space. It then looks for rootPath/dictionaries/<name>.txt and loads it
	 * on the shared thread pool, so the load does not queue behind other AsyncTasks.
	 */
	@TargetApi(11)
	public void setSelectLangName(String name) {

		if (name.contains("(")) {
			name = name.substring(0, name.indexOf("(", 0));
		} else if (name.indexOf(".", 0) >= 0) {
			name = name.substring(0, name.indexOf(".", 0));
		}

		KeypadGreenUtils.selectLangName = name;

		File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/"
				+ KeypadGreenUtils.selectLangName + ".txt");

		if (file.exists()) {
			new DictionaryLoadingGreen(mContext).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, file);
		}
	}
}

/*
 * Shows the same input text once per entry of the font array, styled in one of three ways chosen
 * by type. Type 1 maps each letter through Globle.nameStyle[position]. Type 2 puts the text in
 * place of "abc" in Globle.decorative[position]. Type 3 shows the text with ascii[position] on the
 * next line. The row count is font.length for every type, so whichever table the type uses needs
 * at least that many entries. setName changes the text and type together and redraws.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavel.common.Globle;

import tech.keyboard.myphotokeyboard.R;

public class ViewTextStyleAdapter extends BaseAdapter {

	Context context;
	private String[] ascii;
	private String[] font;
	private LayoutInflater inflater;
	String text;
	int type;
	
	@SuppressLint("WrongConstant")
	public ViewTextStyleAdapter(Context pContext, String[] font, String[] ascii,String text, int type) {
		context = pContext;
		this.font = font;
		this.ascii = ascii;
		this.type=type;
		this.text=text;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return font.length;
	}

	@Override
	public Object getItem(int position) {
		return font[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Text and type change together before one redraw, so rows never mix the new text with the old
	 * style.
	 */
	public void setName(String textInput, int type){
		text=textInput;
		this.type=type;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ViewHolder holder = null;
		ViewHolderAscii holderAscii = null;
		
		// Every call inflates a fresh row and ignores convertView, so a recycled row holding the
		// other holder type is never cast; for any other type the given convertView is returned
		// untouched.
		if (type==1) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.text_view_raw, null);
			holder.textView = convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else if (type==2) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.text_view_raw, null);
			holder.textView = convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else if (type==3) {
			holderAscii = new ViewHolderAscii();
			convertView = inflater.inflate(R.layout.text_view_raw, null);
			holderAscii.textView = convertView.findViewById(R.id.textView);
			convertView.setTag(holderAscii);
		}

		if (type==1) {
			// Lowercasing first lets capitals be styled too: "Ab1" becomes "ab1", giving style[0],
			// style[1] and the plain '1'.
			holder.textView.setText(StyleMaker(text.toLowerCase().toCharArray(), Globle.nameStyle[position]));
		}else if (type==2) {
			// Every "abc" in the entry is replaced, so "~abc~" with text "Sam" shows "~Sam~".
			holder.textView.setText(Globle.decorative[position].replace("abc", text));
		}else if (type==3) {
			holderAscii.textView.setText(text + "\n" + ascii[position]);
		}
		return convertView;
	}

	// Replaces each lowercase letter a-z with its entry from the style table.
	private String StyleMaker(char[] inputChars, String[] styleChars) {
		// styleChars needs 26 entries, one per letter; each entry is a whole string, so the result
		// can be longer than the input.
		StringBuffer applyStyle = new StringBuffer();
		for (int i = 0; i < inputChars.length; i++) {
			// Subtracting 'a' gives the index 0-25 for a-z; every other character, digits and
			// accented letters included, is copied as it is.
			if (inputChars[i] - 'a' >= 0 && inputChars[i] - 'a' <= 25)
				applyStyle.append(styleChars[inputChars[i] - 'a']);
			else
				applyStyle.append(inputChars[i]);
		}
		return applyStyle.toString();

	}

	private static class ViewHolder {
		public TextView textView;
	}
	
	private static class ViewHolderAscii {
		public TextView textView;
	}

}

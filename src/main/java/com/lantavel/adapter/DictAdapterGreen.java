/*
 * Lists dictionary entries from a list of DictModelGreen, showing each file name and an icon
 * chosen by whether the entry is offline. Rows are inflated once and reused through a ViewHolder
 * kept in the view tag. A click on a row's click layout forwards the model, the view and the
 * position to the static DictionaryActivity.Dicact instance.
 */
package com.lantavel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.activity.DictionaryActivity;
import com.lantavel.common.CustomTextView;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class DictAdapterGreen extends BaseAdapter {
	ArrayList<DictModelGreen> listItems = new ArrayList<DictModelGreen>();
	Activity activity;

	public DictAdapterGreen(Activity activity, ArrayList<DictModelGreen> listItems) {
		this.activity = activity;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Only a new row is inflated and searched with findViewById. Recycled rows already carry
		// their holder in the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.dict_item_green, null);
			holder = new ViewHolder();			
			holder.ivDownload = convertView.findViewById(R.id.imageView1);
			
			holder.tvName = convertView.findViewById(R.id.textView1);
			holder.itemLayout = convertView.findViewById(R.id.rl_item);
			holder.clickLayout = convertView.findViewById(R.id.llm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		final DictModelGreen model = (DictModelGreen) getItem(pos);
		
		// Both branches set the icon, so a recycled row never keeps the previous entry's icon.
		if (model.isOffline)
			holder.ivDownload.setBackgroundResource(R.drawable.ic_available);
		else
			holder.ivDownload.setBackgroundResource(R.drawable.ic_download);
		
		holder.tvName.setText(model.fileName);
		// A new listener is set on each bind so the captured model and pos belong to the current
		// row, not the entry the recycled view showed before.
		holder.clickLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires the static DictionaryActivity.Dicact to be set before any row is
				// clicked.
				DictionaryActivity.Dicact.onItemClickEvent(model, v, pos);
			}
		});
	
		return convertView;
	}

	private class ViewHolder {		
		RelativeLayout itemLayout;
		RelativeLayout clickLayout;
		ImageView ivDownload;
		CustomTextView tvName;
	}

}

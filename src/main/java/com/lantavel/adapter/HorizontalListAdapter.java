/*
 * Shows layout choices as buttons, with each row inflated once and reused through a ViewHolder
 * kept in the view tag. Positions 0 to 4 get the lay1 to lay5 background images. A click passes
 * the position to gridLayoutClick on the running SimpleGreenIME. The strings in the list only set
 * the item count; getView never displays them.
 */
package com.lantavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lantavel.views.SimpleGreenIME;

import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class HorizontalListAdapter extends BaseAdapter {
	Context mContext = null;
	private LayoutInflater infalter;
	ArrayList<String> buttonNameArrayList;

	public HorizontalListAdapter(Context context, ArrayList<String> buttonNames) {
		mContext = context;
		this.buttonNameArrayList = buttonNames;
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return buttonNameArrayList.size();
	}

	public String getItem(int i) {
		return buttonNameArrayList.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {

			view = infalter.inflate(R.layout.cutom_grid_item_green, null);
			holder = new ViewHolder();

			holder.btn = view.findViewById(R.id.GridItemButton);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

			// Positions above 4 fall to default and set no background, so a recycled view keeps
			// whatever image it showed before.
			switch (position) {
			case 0:
				holder.btn.setBackgroundResource(R.drawable.lay1);

				break;
			case 1:
				holder.btn.setBackgroundResource(R.drawable.lay2);

				break;

			case 2:
				holder.btn.setBackgroundResource(R.drawable.lay3);

				break;
				
			case 3:
				holder.btn.setBackgroundResource(R.drawable.lay4);

				break;
			case 4:
				holder.btn.setBackgroundResource(R.drawable.lay5);

				break;
				
			default:
				break;
			}
		// The listener is set on each bind so it captures this row's position rather than the one
		// the recycled view had.
		holder.btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				((SimpleGreenIME) SimpleGreenIME.ims).gridLayoutClick(position);
			}

		});

		return view;
	}

	static class ViewHolder {
		protected Button btn;
	}
}

/*
 * Lists saved template strings, narrows them by typed prefix, and passes a tapped template to the
 * input method. filteredData starts as the same list object as labels. Filtering reads labels and
 * builds a new list of matches, leaving labels untouched. publishResults then swaps filteredData
 * to that list, and an empty result makes the input method call templateAddFunction. The cleaned
 * filter text is also left in KeypadGreenUtils.tempTemplateItem.
 */
package com.lantavel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import java.util.ArrayList;
import java.util.Locale;

import tech.keyboard.myphotokeyboard.R;

public class TemplatesAdapterGreen extends BaseAdapter implements Filterable {

	public ArrayList<String> filteredData = new ArrayList<>();
	public ItemFilter mItemFilter;
	Context mContext = null;
	ArrayList<String> labels = new ArrayList<>();
	private LayoutInflater infalter;

	@SuppressLint("WrongConstant")
	public TemplatesAdapterGreen(Context mcontext, ArrayList<String> labels) {

		mContext = mcontext;
		this.labels = labels;
		// Until the first filter runs, both fields point to the same list, so changes to labels
		// show directly in the rows.
		filteredData = labels;
		infalter = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mItemFilter = new ItemFilter();
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public String getItem(int arg0) {
		return filteredData.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = infalter.inflate(R.layout.templatestring_item_green,
					null);
			holder.textView = convertView.findViewById(R.id.textView1);
			holder.llItem = convertView.findViewById(R.id.llItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(filteredData.get(arg0));

		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getItem reads filteredData when the tap happens, so the text sent is whatever
				// that position holds at that moment.
				SimpleGreenIME.onTemplateItemClick(getItem(arg0));

			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView textView;
		LinearLayout llItem;
	}

	@Override
	public Filter getFilter() {
		return mItemFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			// Drops only one leading space, so " Hel" becomes "hel" but "  hel" becomes " hel"; a
			// null constraint cannot be filtered.
			String filterString = constraint.toString().toLowerCase(Locale.US);
			if (filterString.startsWith(" ")) {
				filterString = filterString.substring(1, filterString.length());

			}
			KeypadGreenUtils.tempTemplateItem = filterString;

			FilterResults results = new FilterResults();

			// performFiltering runs on the Filter's worker thread and publishResults on the UI
			// thread, so labels is read off the UI thread here.
			ArrayList<String> list = labels;
			int count = list.size();
			final ArrayList<String> nlist = new ArrayList<>(count);
			String filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = list.get(i);
				// Both sides are lowercased with Locale.US so matching does not change with the
				// device locale; an empty filter string matches every label.
				if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
					nlist.add(filterableString);
				}
			}
			// Set after the loop, so an empty labels list still gives an empty result.
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint,

		FilterResults results) {
			filteredData = (ArrayList<String>) results.values;
			// With no matching template, the input method is asked to offer adding one.
			if (filteredData.size() == 0)
				((SimpleGreenIME) SimpleGreenIME.ims).templateAddFunction();

			notifyDataSetChanged();
		}
	}
}

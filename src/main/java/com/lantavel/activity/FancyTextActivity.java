/*
 * Shows the user's typed text rendered by a style list, with three tabs picking a style group and
 * a share dialog for each row. The text watcher and the tab listeners share the fields name and
 * type, and each of them updates one field and then passes both to the adapter through setName.
 * Tapping a row reads the rendered text back out of that row's view and opens a dialog whose
 * button listeners each hold that string and the dialog. The more button opens a popup with
 * share-app and rate actions.
 */
package com.lantavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavel.adapter.ViewTextStyleAdapter;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CustomTextView;
import com.lantavel.common.GeneralClass;
import com.lantavel.common.Globle;
import com.lantavel.utils.SessionManager;

import tech.keyboard.myphotokeyboard.R;

public class FancyTextActivity extends Activity {

	EditText editText;
	ImageView clear;
	ListView listView;
	ViewTextStyleAdapter mViewTextStyleAdapter;
	CustomTextView tabTitleOne, tabTitleTwo, tabTitleThree;
	LinearLayout ll_tab_one, ll_tab_two, ll_tab_three;
	/**
	 * Placeholder text that the adapter renders until the user types. Each keystroke overwrites
	 * it, and the clear button restores it.
	 */
	String name = "font style";
	/**
	 * Selected tab, 1 to 3. It starts at 1 to match the first tab, which onCreate highlights.
	 */
	int type = 1; 
	View view_line_one, view_line_two, view_line_three;
	 
	public SessionManager session;
	RelativeLayout btn_back,btn_More;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fancytext_activity);
		// Keeps the screen awake and hides the status bar while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout ll_adcontainer = findViewById(R.id.admobBanner);
		AdmobGeneral.getInstance().loadbanner(FancyTextActivity.this, ll_adcontainer);

		tabTitleOne = findViewById(R.id.myTextView_Bold_TAB);
		tabTitleTwo = findViewById(R.id.myTextView_Bold);
		tabTitleThree = findViewById(R.id.mytextbold);
		ll_tab_one = findViewById(R.id.ll_tab_one);
		ll_tab_two = findViewById(R.id.ll_tab_two);
		ll_tab_three = findViewById(R.id.ll_tab_three);

		// The starting colours mark tab one as selected, matching type = 1. If the default tab
		// changes, these colours must change with it.
		tabTitleOne.setTextColor(Color.parseColor("#FFFFFF"));
		tabTitleTwo.setTextColor(Color.parseColor("#5F5F5F"));
		tabTitleThree.setTextColor(Color.parseColor("#5F5F5F"));

		view_line_one = findViewById(R.id.view_line_first);
		view_line_two = findViewById(R.id.view_line_second);
		view_line_three = findViewById(R.id.view_line_third);

		editText = findViewById(R.id.textView);
		clear = findViewById(R.id.clear);
		listView = findViewById(R.id.listView);
		session = new SessionManager(getApplicationContext());

		// The adapter is built once with the starting name and type. Later changes reach it only
		// through setName, so the list keeps this adapter instance.
		mViewTextStyleAdapter = new ViewTextStyleAdapter(
				getApplicationContext(), Globle.font, Globle.myArray, name,
				type);
		listView.setAdapter(mViewTextStyleAdapter);

		listView.setOnItemClickListener(new ItemClickListener());

		editText.addTextChangedListener(new SearchTextWatcher());

		clear.setOnClickListener(new ClearClickListener());

		// Each tab listener makes its own title white and greys the other two, then shows only its
		// own underline. It sets type before calling setName, so the adapter gets the new tab
		// together with the text typed so far.
		ll_tab_one.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				
				tabTitleOne.setTextColor(Color.parseColor("#FFFFFF"));
				tabTitleTwo.setTextColor(Color.parseColor("#5F5F5F"));
				tabTitleThree.setTextColor(Color.parseColor("#5F5F5F"));

				view_line_one.setVisibility(View.VISIBLE);
				view_line_two.setVisibility(View.GONE);
				view_line_three.setVisibility(View.GONE);

				type = 1;
				mViewTextStyleAdapter.setName(name, type);

			}
		});

		ll_tab_two.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				
				tabTitleTwo.setTextColor(Color.parseColor("#FFFFFF"));
				tabTitleOne.setTextColor(Color.parseColor("#5F5F5F"));
				tabTitleThree.setTextColor(Color.parseColor("#5F5F5F"));

				view_line_one.setVisibility(View.GONE);
				view_line_two.setVisibility(View.VISIBLE);
				view_line_three.setVisibility(View.GONE);
				type = 2;
				mViewTextStyleAdapter.setName(name, type);

			}
		});

		ll_tab_three.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				
				tabTitleThree.setTextColor(Color.parseColor("#FFFFFF"));
				tabTitleTwo.setTextColor(Color.parseColor("#5F5F5F"));
				tabTitleOne.setTextColor(Color.parseColor("#5F5F5F"));

				view_line_one.setVisibility(View.GONE);
				view_line_two.setVisibility(View.GONE);
				view_line_three.setVisibility(View.VISIBLE);

				type = 3;

				mViewTextStyleAdapter.setName(name, type);
			}
		});
		
		btn_back = findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		btn_More = findViewById(R.id.btn_More);
		btn_More.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("WrongConstant")
			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btn_More);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Kept as a field so that the button listeners inside the popup can dismiss it. Each call to
	 * openPopupMenu replaces it with a new window.
	 */
	private PopupWindow popupWindow;
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, RelativeLayout anchor) {

		// Initialize a new instance of Popup window
		popupWindow = new PopupWindow(FancyTextActivity.this);
		// A background drawable is set so that outside touches can dismiss the popup on older
		// platform levels.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		View layout = getLayoutInflater().inflate(R.layout.pop_window, null);

		// Set the layout as content view
		popupWindow.setContentView(layout);

		// Both buttons take the context passed in by the caller, which is the application context,
		// and close the popup after acting.
		LinearLayout btn_Shareapp = layout.findViewById(R.id.btn_Shareapp);
		LinearLayout btn_Ratapp = layout.findViewById(R.id.btn_Ratus);

		btn_Shareapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GeneralClass.doShare(context);
				popupWindow.dismiss();
			}
		});
		
		btn_Ratapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GeneralClass.doRate(context);
				popupWindow.dismiss();
			}
		});
		
		
		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// Drops the popup below the anchor, shifted 20 px right and 20 px down.
		popupWindow.showAsDropDown(anchor, 20, 20, Gravity.TOP | Gravity.LEFT);

	}
	


	/**
	 * Opens a share dialog for the tapped row. The rendered text comes from the row's view with id
	 * textView, so every row layout must contain that id.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {  

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			final String m = ((TextView) view.findViewById(R.id.textView)).getText().toString();
			if (m == null) {
				Toast.makeText(FancyTextActivity.this,
						"Please Select Text ...", Toast.LENGTH_SHORT).show();
			} else {

				// A new untitled dialog is built on every tap. Tapping outside it or pressing back
				// cancels it.
				final Dialog dialog = new Dialog(FancyTextActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.share_dialog);
				dialog.setCancelable(true);

				ImageView ImageClose = dialog
						.findViewById(R.id.iv_close);

				ImageView ImageWhatsApp = dialog
						.findViewById(R.id.btn_whatsapp);

				ImageView ImageShare = dialog
						.findViewById(R.id.btn_share_dialog);

				ImageView ImageCopy = dialog
						.findViewById(R.id.btn_copy_dialog);

				// Copy and WhatsApp close the dialog after acting. Share leaves the dialog open,
				// and the close icon only dismisses it.
				ImageCopy.setOnClickListener(new CopyClickListener(m, dialog));

				ImageWhatsApp.setOnClickListener(new WhatsAppClickListener(m,
						dialog));

				ImageShare.setOnClickListener(new ShareClickListener(m));

				ImageClose.setOnClickListener(new DismissClickListener(dialog));

				dialog.show();

			}

		}

		/**
		 * Puts the row's text on the clipboard through Globle. It then shows a custom long toast
		 * 150 px above the bottom edge and closes the dialog.
		 */
		class CopyClickListener implements View.OnClickListener {

			final String m;
			final Dialog dialog;

			CopyClickListener(String m, Dialog dialog) {
				this.m = m;
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				Globle.setClipboard(FancyTextActivity.this, m);

				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.custom_toast,
								(ViewGroup) findViewById(R.id.custom_toast_layout));

				CustomTextView text = layout
						.findViewById(R.id.txt_toast);
				text.setText("Text Coppied");

				Toast toast = new Toast(getApplicationContext());
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.setView(layout);
				toast.show();

				dialog.dismiss();
			}
		}

		/**
		 * Hands the row's text to Globle.shareToWhatsApp and then closes the dialog.
		 */
		class WhatsAppClickListener implements View.OnClickListener {

			final String m;
			final Dialog dialog;

			WhatsAppClickListener(String m, Dialog dialog) {
				this.m = m;
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {

				Globle.shareToWhatsApp(FancyTextActivity.this, m);

				dialog.dismiss();
			}
		}

		/**
		 * Hands the row's text to Globle.shareText and keeps no reference to the dialog.
		 */
		class ShareClickListener implements View.OnClickListener {

			final String m;

			ShareClickListener(String m) {
				this.m = m;
			}

			@Override
			public void onClick(View v) {

				Globle.shareText(FancyTextActivity.this, m);
			}
		}

		class DismissClickListener implements View.OnClickListener {
			final Dialog dialog;

			DismissClickListener(Dialog dialog) {
				this.dialog = dialog;
			}

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Only onTextChanged acts. It copies the whole field into name on every edit, so an empty
	 * field sends an empty name to the adapter.
	 */
	class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			name = s.toString();
			mViewTextStyleAdapter.setName(name, type);

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Restores the placeholder while keeping the current tab's type.
	 */
	class ClearClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// setText(null) fires onTextChanged, which empties name, so the placeholder is set
			// after it; the two calls below then show it.
			editText.setText(null);
			name = "font style";
			mViewTextStyleAdapter.setName(name, type);
			mViewTextStyleAdapter.notifyDataSetChanged();
		}
	}
}

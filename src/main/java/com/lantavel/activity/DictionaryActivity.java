/*
 * Lists the dictionary files already saved under KeypadGreenUtils.rootPath/dictionaries and
 * downloads missing ones on request. onCreate fills one native ad slot, wires the back and
 * settings buttons, and builds DictModelGreen entries from the directory listing for
 * DictAdapterGreen. onItemClick and onItemClickEvent run an AsyncTask that streams a dictionary
 * over HTTP into that directory while a dialog shows the percentage. On success they mark the
 * entry offline and refresh the list. openPopupMenu shows a share and rate menu anchored to the
 * settings button.
 */
package com.lantavel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.NativeAdLayout;
import com.lantavel.adapter.DictAdapterGreen;
import com.lantavel.adapter.DictModelGreen;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CircleProgress;
import com.lantavel.common.FbGeneral;
import com.lantavel.common.GeneralClass;
import com.lantavel.common.MyApp;
import com.lantavel.utils.KeypadGreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class DictionaryActivity extends Activity implements AdapterView.OnItemClickListener {
	/**
	 * Static reference to the most recently created instance, assigned in onCreate before the list
	 * is built.
	 */
	static public DictionaryActivity Dicact;

	ListView listView;
	/**
	 * Bare names from the dictionaries directory listing, still carrying their ".txt" extension.
	 */
	String offlineFiles[];
	DictAdapterGreen adapter;
	/**
	 * List backing the adapter; a finished download flips isOffline on an entry by index and then
	 * calls notifyDataSetChanged.
	 */
	ArrayList<DictModelGreen> models = new ArrayList<DictModelGreen>();

	RelativeLayout btnkeyboardSetting;

	@Override
	public void onDestroy() {

		System.gc();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.dictionary_activity);

		NativeAdLayout nativeAdLayout = findViewById(R.id.fbNativeLarge);
		RelativeLayout nativeAdContainer = findViewById(R.id.rlNative);
		FrameLayout admobFrameLayout_NativeLarge = findViewById(R.id.admobNativeLarge);

		// Picks the ad loader for the slot. An empty "fbnative" preference selects the
		// AdmobGeneral loader; otherwise an empty "admobnative" selects the FbGeneral loader. When
		// both are set, the two loaders alternate.
		if (MyApp.getInstance().sharedpreferences.getString("fbnative", "").equalsIgnoreCase("")) {
			nativeAdLayout.setVisibility(View.GONE);
			admobFrameLayout_NativeLarge.setVisibility(View.VISIBLE);
			// Records which loader ran so the alternating branch below picks the other one next
			// time.
			AdmobGeneral.getInstance().isfbNative = true;
			AdmobGeneral.getInstance().loadAdmobNativeWithLoader(DictionaryActivity.this, admobFrameLayout_NativeLarge, nativeAdContainer);
		} else if (MyApp.getInstance().sharedpreferences.getString("admobnative", "").equalsIgnoreCase("")) {
			admobFrameLayout_NativeLarge.setVisibility(View.GONE);
			nativeAdLayout.setVisibility(View.VISIBLE);
			AdmobGeneral.getInstance().isfbNative = false;
			FbGeneral.getInstance().loadFbAdNativeWithLoader(DictionaryActivity.this, nativeAdLayout, nativeAdContainer);
		} else {
			// alternate between the two ad networks
			if (AdmobGeneral.getInstance().isfbNative) {
				// A true isfbNative means the AdmobGeneral loader ran last, so this visit uses
				// FbGeneral and clears the flag. For example, false becomes true after one visit
				// and false again after the next.
				admobFrameLayout_NativeLarge.setVisibility(View.GONE);
				nativeAdLayout.setVisibility(View.VISIBLE);
				AdmobGeneral.getInstance().isfbNative = false;
				FbGeneral.getInstance().loadFbAdNativeWithLoader(DictionaryActivity.this, nativeAdLayout, nativeAdContainer);
			} else {
				nativeAdLayout.setVisibility(View.GONE);
				admobFrameLayout_NativeLarge.setVisibility(View.VISIBLE);
				AdmobGeneral.getInstance().isfbNative = true;
				AdmobGeneral.getInstance().loadAdmobNativeWithLoader(DictionaryActivity.this,
						admobFrameLayout_NativeLarge, nativeAdContainer);
			}
		}

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnkeyboardSetting = findViewById(R.id.btnkeyboardSetting);
		findViewById(R.id.btnkeyboardSetting).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The application context goes to the share and rate actions, while the popup
				// itself is built on this activity.
				openPopupMenu(getApplicationContext(), btnkeyboardSetting);

			}
		});
		listView = findViewById(R.id.listView1);
		// list() returns names, not paths; each one becomes an entry already marked as downloaded.
		offlineFiles = new File(KeypadGreenUtils.rootPath + "/dictionaries").list();

		Dicact = DictionaryActivity.this;

		for (String of : offlineFiles) {
			// replace removes every ".txt" occurrence, so "english.txt" becomes "english", the
			// name later used for both the download URL and the local path.
			models.add(new DictModelGreen(of.replace(".txt", ""), true));
		}

		adapter = new DictAdapterGreen(this, models);
		listView.setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Downloads only when the clicked entry is not yet offline; otherwise a toast says it is
		// already present.
		DictModelGreen model = (DictModelGreen) parent.getItemAtPosition(position);

		if (model.isOffline == false) {
			AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
				CircleProgress circleProgress;
				Dialog loadingDialog;
				// Separate from the outer position parameter: it is set from the execute argument
				// in doInBackground and read in onPostExecute to choose which model to mark.
				int position = 0;

				@SuppressLint("ResourceType")
				public void onPreExecute() {
					loadingDialog = new Dialog(DictionaryActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					// The user cannot dismiss the dialog, so it stays until onPostExecute closes
					// it, whatever the result.
					loadingDialog.setCancelable(false);

					View dialogView = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);

					circleProgress = dialogView.findViewById(R.id.circle_progress);

					loadingDialog.setContentView(dialogView);
					loadingDialog.show();
					super.onPreExecute();
				}

				@Override
				public Boolean doInBackground(Integer... arg0) {
					this.position = arg0[0];
					try {
						URL url = new URL("http://www.host-one.example/admin/apps/app.package/Dictionary/"
								+ model.fileName + ".txt");
						HttpURLConnection c = (HttpURLConnection) url.openConnection();
						// Asks for an unencoded body so the bytes read match the Content-Length
						// used for the percentage.
						c.setRequestProperty("Accept-Encoding", "identity");
						c.connect();

						// Any status other than 200 fails before the local file is opened, leaving
						// an existing copy untouched.
						if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
							c.disconnect();
							return false;
						}

						// getContentLength returns -1 when the server sends no length, and then no
						// progress is published.
						int fileLength = c.getContentLength();

						InputStream input = c.getInputStream();
						File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + model.fileName + ".txt");
						// Opening with append false truncates any earlier file of the same name.
						OutputStream output = new FileOutputStream(file, false);

						try {
							byte data[] = new byte[4096];
							long total = 0;
							int count;
							while ((count = input.read(data)) != -1) {
								// Checked once per 4096-byte chunk; a cancelled task deletes the
								// partial file.
								if (isCancelled()) {
									Log.i("DownloadTask", "Cancelled");
									input.close();
									file.delete();
									return false;
								}
								// total is a long, so total * 100 cannot overflow int. For
								// example, 4096 of 8192 bytes gives 50.
								total += count;
								// publishing the progress....
								if (fileLength > 0) // only if total length is known
									publishProgress((int) (total * 100 / fileLength));
								output.write(data, 0, count);
							}
						} catch (IOException e) {
							e.printStackTrace();
							file.delete();
							return false;
						} finally {
							try {
								output.close();
							} catch (IOException ignored) {
								// A return inside finally overrides the pending return true, so a
								// failed close discards the file and reports failure.
								file.delete();
								return false;
							}
							if (input != null)
								input.close();
							if (c != null)
								c.disconnect();

						}
						return true;
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}

				}

				@Override
				public void onProgressUpdate(Integer... progress) {
					circleProgress.setProgress(progress[0]);

					super.onProgressUpdate(progress);
				}

				@Override
				public void onPostExecute(Boolean result) {
					loadingDialog.dismiss();
					if (result) {
						// position is the value passed to execute, so it must still index the same
						// entry in models when the download ends.
						models.get(position).isOffline = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}

			};
			// The thread pool lets several downloads run at once instead of queuing on the serial
			// default executor.
			if (KeypadGreenUtils.isUpHoneycomb) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
			} else {
				task.execute(position);
			}
		} else {
			showtoast(model.fileName + " Dictionary Already Downloaded");
		}
	}

	@SuppressLint("WrongConstant")
	private void showtoast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs the same download flow as onItemClick, but for a model passed in directly rather than
	 * read from an AdapterView, and it fetches from a different base URL. The position argument
	 * must be that model's index in models.
	 */
	public void onItemClickEvent(DictModelGreen model, View view, int position) {

		if (model.isOffline == false) {
			AsyncTask<Integer, Integer, Boolean> task = new AsyncTask<Integer, Integer, Boolean>() {
				CircleProgress circleProgress;
				Dialog loadingDialog;
				int position = 0;

				@SuppressLint("ResourceType")
				public void onPreExecute() {
					loadingDialog = new Dialog(DictionaryActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					loadingDialog.setCancelable(false);

					View dialogView = getLayoutInflater().inflate(R.layout.dict_loading_dialog, null);

					circleProgress = dialogView.findViewById(R.id.circle_progress);

					loadingDialog.setContentView(dialogView);
					loadingDialog.show();
					super.onPreExecute();
				}

				@Override
				public Boolean doInBackground(Integer... arg0) {
					this.position = arg0[0];
					try {
						// Only the source differs from onItemClick; the saved path is the same, so
						// either source fills the same dictionary entry.
						URL url = new URL("http://host-two.example/worddata/" + model.fileName + ".txt");
						HttpURLConnection c = (HttpURLConnection) url.openConnection();
						c.setRequestProperty("Accept-Encoding", "identity");
						c.connect();

						if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
							c.disconnect();
							return false;
						}

						int fileLength = c.getContentLength();

						InputStream input = c.getInputStream();
						File file = new File(KeypadGreenUtils.rootPath + "/dictionaries/" + model.fileName + ".txt");
						OutputStream output = new FileOutputStream(file, false);

						try {
							byte data[] = new byte[4096];
							long total = 0;
							int count;
							// Same chunked copy as in onItemClick: cancellation, a read error or a
							// failed close each delete the partial file and return false.
							while ((count = input.read(data)) != -1) {
								if (isCancelled()) {
									Log.i("DownloadTask", "Cancelled");
									input.close();
									file.delete();
									return false;
								}
								total += count;
								// publishing the progress....
								if (fileLength > 0) // only if total length is known
									publishProgress((int) (total * 100 / fileLength));
								output.write(data, 0, count);
							}
						} catch (IOException e) {
							e.printStackTrace();
							file.delete();
							return false;
						} finally {
							try {
								output.close();
							} catch (IOException ignored) {
								file.delete();
								return false;
							}
							if (input != null)
								input.close();
							if (c != null)
								c.disconnect();

						}
						return true;
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return false;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}

				}

				@Override
				public void onProgressUpdate(Integer... progress) {
					circleProgress.setProgress(progress[0]);

					super.onProgressUpdate(progress);
				}

				@Override
				public void onPostExecute(Boolean result) {
					loadingDialog.dismiss();
					if (result) {
						// The entry becomes offline, so a later tap shows the toast instead of
						// downloading again.
						models.get(position).isOffline = true;
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}

			};
			if (KeypadGreenUtils.isUpHoneycomb) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position);
			} else {
				task.execute(position);
			}
		} else {
			showtoast(model.fileName + " Dictionary Already Downloaded");
		}
	}
	/**
	 * Builds a new PopupWindow on every call and keeps it in popupWindow so each button's listener
	 * can dismiss it after running its action.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, RelativeLayout btnshowsetting) {

		popupWindow = new PopupWindow(DictionaryActivity.this);

		// A background set together with setOutsideTouchable lets a touch outside the popup close
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		View view = getLayoutInflater().inflate(R.layout.pop_window, null);

		popupWindow.setContentView(view);

		LinearLayout btn_Shareapp = view.findViewById(R.id.btn_Shareapp);
		LinearLayout btn_Ratapp = view.findViewById(R.id.btn_Ratus);

		btn_Shareapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doShare(context);
				popupWindow.dismiss();
			}
		});

		btn_Ratapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeneralClass.doRate(context);
				popupWindow.dismiss();

			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// Drops the popup from the settings button, offset 20 pixels horizontally and vertically.
		popupWindow.showAsDropDown(btnshowsetting, 20, 20, Gravity.TOP | Gravity.LEFT);
	}

	private PopupWindow popupWindow;
}

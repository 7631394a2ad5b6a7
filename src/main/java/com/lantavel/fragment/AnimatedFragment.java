/*
 * Shows a grid of animated backgrounds: gif assets followed by gifs already saved in the app's
 * external giftheme folder. A tap opens a confirm dialog, and confirming shows a fullscreen ad
 * through AdmobGeneral. The ad's callback shows a toast, updates the text-colour flags, may ask
 * whether to drop the photo background, and then calls setDefaultGif. setDefaultGif opens a
 * progress dialog, records the choice in KeypadGreenUtils static fields and in the THEME_PREFS
 * editor tedit, and downloads the gif first for http entries. Except for an http entry with no
 * network, it calls ResetData, which rebuilds the grid list and closes that dialog. All writes
 * share the one tedit editor, and values reach storage only at its next apply or commit.
 */
package com.lantavel.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CustomTextView;
import com.lantavel.utils.KeypadGreenUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class AnimatedFragment extends Fragment {
    GridView themegrid;
    String[] names;
    String[] themenames;
    int padding, pad, gridItemHeight;
    SharedPreferences thprefs;
    SharedPreferences.Editor tedit;
    Activity act;
    /**
     * Sources the grid shows, in order: asset URIs, then giftheme file paths; a grid position
     * indexes this list.
     */
    ArrayList<String> gridArray = new ArrayList<String>();
    ArrayList<String> themeArray = new ArrayList<String>();
    String fileName, baseName;
    CustomAdapter adapter;
    File mediaFile;
    /**
     * Never assigned in this class, so it stays false and every setResult block below runs.
     */
    boolean flgbool1;
    /**
     * Created in setDefaultGif and dismissed in ResetData, so ResetData needs setDefaultGif to
     * have run first.
     */
    ProgressDialog pdialog;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.animated_fragment, null);
        act = getActivity();
        // Three buckets on KeypadGreenUtils.w: below 480 gives padding 5, pad 5, height 197; below
        // 700 gives 7, 5, 290; otherwise 12, 6, 430. A value of 600 takes the middle set.
        if (KeypadGreenUtils.w < 480) {
            padding = 5;
            pad = 5;
            gridItemHeight = 197;
        } else if (KeypadGreenUtils.w < 700) {
            padding = 7;
            pad = 5;
            gridItemHeight = 290;
        } else {
            padding = 12;
            pad = 6;
            gridItemHeight = 430;
        }
        // tedit is created once here and reused by every later write in this fragment.
        thprefs = act.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
        tedit = thprefs.edit();
        // If listing assets fails, names stays null and the loop below throws; the list must
        // succeed for the view to be built. The lists are fields, so a view built again for the
        // same fragment starts them afresh.
        gridArray.clear();
        themeArray.clear();
        try {
            names = getImage("gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            gridArray.add("file:///android_asset/gif/" + names[i]);
        }
        try {
            themenames = getImage("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < themenames.length; i++) {
            themeArray.add("file:///android_asset/background/" + themenames[i]);
        }
        // Thumbnail names and theme paths are both published in static fields, but only the theme
        // paths are appended to the grid, after the assets.
        KeypadGreenUtils.AppDataFilelistName = getFileNameFromAppdata();
        KeypadGreenUtils.AppDataFilepathlist = getAppdataFilepath();
        gridArray.addAll(KeypadGreenUtils.AppDataFilepathlist);

        KeypadGreenUtils.deleteCache(act);
        themegrid = rootView.findViewById(R.id.grid_theme);
        adapter = new CustomAdapter();
        themegrid.setAdapter(adapter);

        themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap builds and shows a new confirm dialog for that position.
                ApplyDialog(parent, view, position, id);
            }
        });

        return rootView;
    }

    // Extracts only the names of the files.
    private ArrayList<String> getFileNameFromAppdata() {
        ArrayList<String> a1 = new ArrayList<String>();
        String destPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/gifthumb";
        File directory = new File(destPath);
        // listFiles returns null if the folder is missing or unreadable, which yields an empty
        // list; the order of entries is not guaranteed.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                a1.add(f.getName());
            }
        }
        return a1;
    }

    /**
     * Returns full paths under giftheme, built from the external storage root. When that root
     * begins with "/storage", these entries take the "/storage" branch of setDefaultGif; otherwise
     * they take the last branch.
     */
    private ArrayList<String> getAppdataFilepath() {
        ArrayList<String> a1 = new ArrayList<String>();
        String destPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme";
        File directory = new File(destPath);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                a1.add(destPath + "/" + file.getName());
            }
        }
        return a1;
    }

    private String[] getImage(String folname) throws IOException {
        // AssetManager.list returns bare entry names inside the folder, not paths, which is why
        // callers add the prefix.
        return act.getAssets().list(folname);
    }

    /**
     * Marks gif mode on and background mode off, in both statics and prefs, then picks a branch by
     * the entry's prefix. The substring checks would throw on entries shorter than 4 or 8
     * characters, but the lists built here are longer.
     */
    public void setDefaultGif(int pos) {
        pdialog = new ProgressDialog(getContext());
        pdialog.setMessage("Please wait...");
        pdialog.setCancelable(false);
        pdialog.show();
        KeypadGreenUtils.isGifApplied = true;
        KeypadGreenUtils.isBgApplied = false;
        tedit.putBoolean("isGifOn", true);
        tedit.putBoolean("isBgOn", false);
        if (KeypadGreenUtils.isUpHoneycomb) {
            tedit.apply();
        } else {
            tedit.commit();
        }
        if (gridArray.get(pos).substring(0, 4).equals("http")) {
            // The last path segment gives the file name: ".../bg/rose.png" gives fileName
            // "rose.png" and baseName "rose", and the download goes to giftheme/rose.gif.
            fileName = new File(gridArray.get(pos)).getName();
            // baseName is set only when the name has an extension after its first character,
            // otherwise the previous value is reused.
            if (fileName.indexOf(".") > 0) {
                baseName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            // With no network nothing is downloaded, SelectedGifPath keeps its old value, and
            // ResetData is not called.
            if (KeypadGreenUtils.isNetworkAvailable(act)) {
                KeypadGreenUtils.Gifdestfilepath = getOutputMediaFile();

                String url = "http://assets.example/app/assets/android/hindikeyboard/bg/" + baseName + ".gif";
                // SelectedGifPath points at the local target now, before the download finishes.
                KeypadGreenUtils.SelectedGifPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme/" + baseName + ".gif";
                KeypadGreenUtils.SelectedGifName = baseName + ".gif";

                Ion.with(getContext()).load(url)
                        .write(KeypadGreenUtils.Gifdestfilepath)
                        .setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File file) {
                                // ResetData runs on success and on failure alike, since e is not
                                // examined.
                                ResetData();

                            }
                        });

            }
        } else if (gridArray.get(pos).substring(0, 8).equals("/storage")) {
            // An animated gif from the sdcard folder of downloaded gifs.
            ResetData();
            // ResetData has just replaced gridArray, so pos indexes the rebuilt list; it names the
            // tapped entry as long as the listings return in the same order.
            KeypadGreenUtils.SelectedGifPath = gridArray.get(pos);
            if (KeypadGreenUtils.isUpHoneycomb) {
                tedit.apply();
            } else {
                tedit.commit();
            }
        } else {
            ResetData();
            // For an asset entry, the android_asset URI itself is stored as the selected path.
            KeypadGreenUtils.SelectedGifPath = gridArray.get(pos);
            if (KeypadGreenUtils.isUpHoneycomb) {
                tedit.apply();
            } else {
                tedit.commit();
            }
        }

        // This write comes after the method's last apply or commit, so it stays pending until the
        // caller's next apply or commit on tedit.
        tedit.putString("SelectedGifPath", KeypadGreenUtils.SelectedGifPath);
    }

    public void ResetData() {

        // Replaces gridArray with a new list rather than clearing it; the adapter reads the field
        // on every call, so it shows the new list after notifyDataSetChanged.
        gridArray = new ArrayList<String>();
        KeypadGreenUtils.AppDataFilelistName = new ArrayList<String>();
        KeypadGreenUtils.AppDataFilepathlist = new ArrayList<String>();
        try {
            names = getImage("gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            gridArray.add("file:///android_asset/gif/" + names[i]);
        }
        try {
            themenames = getImage("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < themenames.length; i++) {
            themeArray.add("file:///android_asset/background/" + themenames[i]);
        }
        KeypadGreenUtils.AppDataFilelistName = getFileNameFromAppdata();
        KeypadGreenUtils.AppDataFilepathlist = getAppdataFilepath();
        gridArray.addAll(KeypadGreenUtils.AppDataFilepathlist);
        // pdialog is the one opened by setDefaultGif; calling ResetData before that field was ever
        // set would throw here.
        pdialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates giftheme if needed and names the target after baseName, so baseName must be set
     * first.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName()
                + "/giftheme");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Also kept in the mediaFile field; baseName "rose" gives giftheme/rose.gif.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + baseName + ".gif");
        return mediaFile;
    }

    /**
     * Confirm dialog for one grid position. "No" only dismisses it. "Yes" starts the fullscreen ad
     * and dismisses the dialog as soon as showfullscreenads returns, whenever the callback later
     * runs. The selection is applied only inside that callback.
     */
    public void ApplyDialog(AdapterView<?> parent, final View view, final int position, long id) {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView, so this order matters.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apply_dialog);
        CustomTextView txtmsg = dialog.findViewById(R.id.txt_msg);
        txtmsg.setText("Apply This Animated Bg ?");
        CustomTextView txtno = dialog.findViewById(R.id.txt_no);
        CustomTextView txtyes = dialog.findViewById(R.id.txt_yes);
        txtno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdmobGeneral.getInstance().showfullscreenads(getActivity(), new AdmobGeneral.MyCallbackreturn() {
                    @Override
                    public void callbackCallreturn() {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) view.findViewById(R.id.custom_toast_layout));
                        CustomTextView text = layout.findViewById(R.id.txt_toast);
                        text.setText("Animated Bg Apply Successfully");
                        Toast toast = new Toast(getContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(layout);
                        toast.show();

                        // These are set before any choice below, whether or not the gif is later
                        // applied.
                        KeypadGreenUtils.isCheckTextColor = true;
                        KeypadGreenUtils.isColorCodeChange = false;
                        tedit.putBoolean("isColorCodeChange", false);
                        // With a photo background set, the user picks. Yes stores theme_no, clears
                        // isPhotoSet and applies the gif. No stores theme_no and sets the result
                        // but applies no gif.
                        if (KeypadGreenUtils.isPhotoSet) {

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // theme_no records the grid position, not a file name.
                                            tedit.putInt("theme_no", position);
                                            if (KeypadGreenUtils.isUpHoneycomb) {
                                                tedit.apply();
                                            } else {
                                                tedit.commit();
                                            }
                                            tedit.putBoolean("isPhotoSet", false);
                                            KeypadGreenUtils.isPhotoSet = false;
                                            if (KeypadGreenUtils.isUpHoneycomb) {
                                                tedit.apply();
                                            } else {
                                                tedit.commit();
                                            }

                                            // setDefaultGif queues SelectedGifPath on tedit after
                                            // its own writes, so the apply below is what stores
                                            // it.
                                            setDefaultGif(position);
                                            if (KeypadGreenUtils.isUpHoneycomb) {
                                                tedit.apply();
                                            } else {
                                                tedit.commit();
                                            }

                                            if (!flgbool1) {
                                                // Hands the chosen position back to the host
                                                // activity as the "selected" extra with RESULT_OK.
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("selected", position);
                                                act.setResult(Activity.RESULT_OK, returnIntent);
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        @SuppressLint("NewApi")
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            tedit.putInt("theme_no", position);
                                            if (KeypadGreenUtils.isUpHoneycomb) {
                                                tedit.apply();
                                            } else {
                                                tedit.commit();
                                            }
                                            if (!flgbool1) {
                                                Intent returnIntent = new Intent();
                                                returnIntent.putExtra("selected", position);
                                                act.setResult(Activity.RESULT_OK, returnIntent);
                                            }
                                        }
                                    }).show();

                        } else {
                            setDefaultGif(position);
                            if (KeypadGreenUtils.isUpHoneycomb) {
                                tedit.apply();
                            } else {
                                tedit.commit();
                            }
                            if (!flgbool1) {
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("selected", position);
                                act.setResult(Activity.RESULT_OK, returnIntent);
                            }
                        }
                        // In the photo case this runs right after the alert is shown, before the
                        // user answers. It stores isColorCodeChange now, and the button handlers
                        // save their own changes later.
                        if (KeypadGreenUtils.isUpHoneycomb) {
                            tedit.apply();
                        } else {
                            tedit.commit();
                        }

                    }
                });


                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Reads the gridArray field on every call, so the list swapped in by ResetData is picked up
     * after notifyDataSetChanged.
     */
    class CustomAdapter extends BaseAdapter {
        public int getCount() {
            return gridArray.size();
        }

        public Object getItem(int position) {
            return gridArray.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses convertView when the grid offers one and inflates only when it is null.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.animated_list_item, parent, false);
            }
            ImageView imgView = view.findViewById(R.id.iv);


            // Glide resizes to 500 by 500 and shows place_holder until the image is ready; the
            // same call handles asset URIs and file paths.
            Glide.with(getContext())
                    .load(gridArray.get(position))
                    .placeholder(R.drawable.place_holder)
                    .override(500, 500)
                    .into(imgView);

            return view;
        }
    }
}

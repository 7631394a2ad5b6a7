/*
 * Shows a grid of keyboard background images and applies the one the user picks. onCreateView
 * fills gridArray with asset URIs from the backgroundblank folder, followed by the full paths of
 * files already stored in the app's external giftheme folder, and CustomAdapter draws that list
 * with Glide. Tapping a cell opens ApplyDialog, which after a fullscreen ad calls setDefaultGif to
 * record the choice in the theme preferences and in static fields of KeypadGreenUtils. When the
 * entry is a web address, setDefaultGif first downloads a PNG. The custom photo button instead
 * routes a camera or gallery image through DiyCustomActivity.mFileTemp into PhotoCropActivity.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lantavel.activity.DiyCustomActivity;
import com.lantavel.activity.PhotoCropActivity;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CustomTextView;
import com.lantavel.common.NormalListDialog;
import com.lantavel.common.OnOperItemClickL;
import com.lantavel.utils.KeypadGreenUtils;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import tech.keyboard.myphotokeyboard.R;

public class BackgroundFragment extends Fragment{

    /**
     * Entries shown by the grid, in order: asset URIs first, then stored giftheme paths. ResetData
     * swaps in a new list, so the adapter reads this field on every call instead of keeping its
     * own reference.
     */
    ArrayList<String> gridArray = new ArrayList<>();
    GridView themegrid;
    CustomAdapter adapter;
    /**
     * One editor is shared by every method here. Its put calls stay staged until a later apply or
     * commit, which is why apply or commit follows most writes.
     */
    SharedPreferences.Editor tedit;
    SharedPreferences thprefs;
    Activity act;
    String[] themenames;
    /**
     * URIs of the files in the background asset folder, built next to gridArray.
     */
    ArrayList<String> themeArray = new ArrayList<>();
    RelativeLayout btn_customphoto;

    String[] names;
    ProgressDialog pdialog;
    /**
     * Chosen from KeypadGreenUtils.screenWidth in onCreateView, together with itemHeight.
     */
    int padding, pad;
    int itemHeight;
    String fileName;
    /**
     * Name of the last downloaded entry without its extension. getOutputMediaFile and the download
     * paths in setDefaultGif read it.
     */
    String baseName;
    /**
     * When false, each apply path in ApplyDialog sets RESULT_OK with the chosen position on the
     * host activity.
     */
    boolean flgbool1;

    File mediaFile;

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

    /**
     * Sent to PhotoCropActivity as the flg extra.
     */
    boolean tmpflg = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.background_fragment, null);

        act = getActivity();
        // The temp file lives in a static field of DiyCustomActivity, so the camera intent, the
        // re-encoding in onActivityResult and later code share one file. The app's internal files
        // directory is used when external storage is not mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            DiyCustomActivity.mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        }else {
            DiyCustomActivity.mFileTemp = new File(getActivity().getFilesDir(), "temp_photo.jpeg");
        }

        // Example: a width of 600 fails the first test and passes the second, giving padding 7,
        // pad 5 and itemHeight 290. A width of 700 or more takes the last branch.
        if (KeypadGreenUtils.screenWidth < 480) {
            padding = 5;
            pad = 5;
            itemHeight = 197;
        } else if (KeypadGreenUtils.screenWidth < 700) {
            padding = 7;
            pad = 5;
            itemHeight = 290;
        } else {
            padding = 12;
            pad = 6;
            itemHeight = 430;
        }

        // The theme preferences are private to the app. The editor is taken once and kept in tedit
        // for every later write.
        thprefs = act.getSharedPreferences(KeypadGreenUtils.THEME_PREFS, Context.MODE_PRIVATE);
        tedit = thprefs.edit();

        try {
            names = getImage("backgroundblank");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The asset folders must exist. If the listing throws, names stays null and this loop
        // fails. The lists are fields, so a view built again for the same fragment starts them
        // afresh.
        gridArray.clear();
        themeArray.clear();
        for (int i = 0; i < names.length; i++) {
            gridArray.add("file:///android_asset/backgroundblank/"+names[i]);
        }

        try {
            themenames = getImage("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < themenames.length; i++) {
            themeArray.add("file:///android_asset/background/"+themenames[i]);
        }
        // Both lists are also stored in KeypadGreenUtils statics. Only the giftheme paths go into
        // the grid, appended after the asset entries so saved backgrounds appear last.
        KeypadGreenUtils.AppDataFilelistName = getFileNameFromAppdata();
        KeypadGreenUtils.AppDataFilepathlist = getAppdataFilepath();
        gridArray.addAll(KeypadGreenUtils.AppDataFilepathlist);

        KeypadGreenUtils.deleteCache(act);

        // The photo button bypasses the grid and starts the camera or gallery flow.
        btn_customphoto = v.findViewById(R.id.btn_customphoto);
        btn_customphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        themegrid = v.findViewById(R.id.grid_theme);
        adapter = new CustomAdapter();
        themegrid.setAdapter(adapter);

        // A tap only asks for confirmation. Nothing is applied until the user confirms in
        // ApplyDialog.
        themegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ApplyDialog(parent,itemView,position,id);
            }
        });

        return v;
    }

    /**
     * Returns bare file names from the gifthumb folder under the app's external data directory.
     * listFiles returns null when the folder is missing or unreadable, and that yields an empty
     * list instead of an error. The order is whatever listFiles gives and is not sorted.
     */
    private ArrayList<String> getFileNameFromAppdata()
    {
        ArrayList<String> getAppdataFileName = new ArrayList<>();

        File[] allfiles = new File(Environment.getExternalStorageDirectory()+"/Android/data/"+ getContext().getPackageName()+ "/gifthumb").listFiles();
        if (allfiles != null) {

            for (File file : allfiles)
            {
                getAppdataFileName.add(file.getName());
            }
        }
        return getAppdataFileName;
    }

    /**
     * Lists the giftheme folder the same way, but each entry is a full path. Glide can load that
     * path directly, and setDefaultGif stores it unchanged as the selected path.
     */
    private ArrayList<String> getAppdataFilepath()
    {
        ArrayList<String> getAppdataFilepth = new ArrayList<>();

        String filepath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme";
        File[] allfiles = new File(filepath).listFiles();
        if (allfiles != null) {
            for (File file : allfiles)
            {
                getAppdataFilepth.add(filepath+"/"+file.getName());
            }
        }
        return getAppdataFilepth;
    }

    private String[] getImage(String name) throws IOException {
        return act.getAssets().list(name);
    }

    /**
     * Adapter over the gridArray field. Each call reads the field afresh, so replacing the list in
     * ResetData and calling notifyDataSetChanged is enough to refresh the grid.
     */
    class CustomAdapter extends BaseAdapter{

        public CustomAdapter() {
        }

        @Override
        public int getCount()
        {
            return gridArray.size();
        }

        @Override
        public Object getItem(int i)
        {
            return gridArray.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids shift whenever the list is rebuilt in a
            // different order.
            return i;
        }

        @Override
        public View getView(int position, View vi, ViewGroup parent) {
            // Reuses the recycled cell when the grid passes one. Otherwise it inflates a new cell
            // without attaching it, as AdapterView requires.
            if (vi == null)
                vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.background_list_item, parent, false);

            ImageView iv_gallery = vi.findViewById(R.id.iv);

            // Glide accepts asset URIs and plain file paths alike. override sets the decode target
            // to 500 by 500 pixels, and the placeholder shows until loading finishes. Loading into
            // a recycled ImageView replaces that view's earlier request.
            Glide.with(getContext())
                    .load(gridArray.get(position))
                    .placeholder(R.drawable.place_holder)
                    .override(500, 500)
                    .into(iv_gallery);

            return vi;
        }
    }

    /**
     * Records the entry at position as the selected background. Precondition: position is valid in
     * gridArray and the fragment is attached, because getContext is used throughout. The flags are
     * staged and written first. The path is then set by one of three branches chosen by the
     * entry's prefix. The final putString is only staged, so the caller's next apply or commit
     * persists it.
     */
    public void setDefaultGif(int position){

        // The progress dialog cannot be cancelled. ResetData dismisses it, so each branch below
        // that reaches ResetData also ends the wait.
        pdialog = new ProgressDialog(getContext());
        pdialog.setMessage("Please wait...");
        pdialog.setCancelable(false);
        pdialog.show();

        KeypadGreenUtils.isBgApplied = true;
        KeypadGreenUtils.isGifApplied = false;

        tedit.putBoolean("isBgOn", true);
        tedit.putBoolean("isGifOn", false);

        // apply writes to disk in the background, while commit blocks until the write is done. The
        // flag picks between them.
        if (KeypadGreenUtils.isUpHoneycomb) {
            tedit.apply();
        } else {
            tedit.commit();
        }

        // Entries whose first four characters are http are downloaded before they are selected.
        // The download target and the selected path are the same giftheme file.
        if( gridArray.get(position).substring(0,4).equals("http"))
        {
            // Example: an entry ending in /sky.gif gives fileName sky.gif and baseName sky. The
            // file is then saved as giftheme/sky.png, and SelectedBgName becomes sky.png.
            fileName = new File(gridArray.get(position)).getName();

            // baseName is only reassigned when a dot appears after the first character. Otherwise
            // it keeps the value from the previous selection.
            if (fileName.indexOf(".") > 0) {
                baseName = fileName.substring(0, fileName.lastIndexOf("."));
            }

            // Without a network nothing is downloaded, and the path fields keep their earlier
            // values.
            if (KeypadGreenUtils.isNetworkAvailable(act)) {

                // getOutputMediaFile builds its name from baseName, so it must run after
                // baseName is set above.
                KeypadGreenUtils.Gifdestfilepath = getOutputMediaFile();

                final String baseurl = "http://themes.example/app/assets/android/hindikeyboard/bg/" + baseName + ".png";
                // SelectedBgPath and SelectedBgName are set before the download starts, so they
                // name the file while it is still being written.
                KeypadGreenUtils.SelectedBgPath = Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme" + "/" + baseName + ".png";
                KeypadGreenUtils.SelectedBgName = baseName + ".png";

                // Ion writes the response to the target file asynchronously and calls back whether
                // or not the download failed. The callback rebuilds the grid, so a new PNG shows
                // among the giftheme entries.
                Ion.with(getContext()).load(baseurl).write(KeypadGreenUtils.Gifdestfilepath).setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File file) {
                        ResetData();
                    }
                });
            }

        }
        else if (gridArray.get(position).substring(0,8).equals("/storage")) {
            ResetData();
            KeypadGreenUtils.SelectedBgPath = gridArray.get(position);

            if (KeypadGreenUtils.isUpHoneycomb) {
                tedit.apply();
            } else {
                tedit.commit();
            }

        } else {
            ResetData();
            KeypadGreenUtils.SelectedBgPath = gridArray.get(position);

            if (KeypadGreenUtils.isUpHoneycomb) {
                tedit.apply();
            } else {
                tedit.commit();
            }
        }

        // By this point SelectedBgPath was set by one of the branches above; in the download
        // branch that happens before the file exists.
        tedit.putString("SelectedBgPath", KeypadGreenUtils.SelectedBgPath);

    }

    /**
     * Rebuilds gridArray as a new list from the asset folder and the giftheme folder, then
     * dismisses the progress dialog and refreshes the grid. Precondition: pdialog and adapter are
     * already set, as they are after onCreateView and setDefaultGif have run.
     */
    public void ResetData() {
        gridArray = new ArrayList<>();
        KeypadGreenUtils.AppDataFilelistName = new ArrayList<>();
        KeypadGreenUtils.AppDataFilepathlist = new ArrayList<>();

        try {
            names = getImage("backgroundblank");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < names.length; i++) {
            gridArray.add("file:///android_asset/backgroundblank/"+names[i]);
        }

        try {
            themenames = getImage("background");
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < themenames.length; i++) {
            themeArray.add("file:///android_asset/background/"+themenames[i]);
        }
        KeypadGreenUtils.AppDataFilelistName = getFileNameFromAppdata();
        KeypadGreenUtils.AppDataFilepathlist = getAppdataFilepath();
        gridArray.addAll(KeypadGreenUtils.AppDataFilepathlist);

        pdialog.dismiss();
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the giftheme folder on first use. mkdirs also creates any missing parents, and its
     * result is not checked. The returned path matches the SelectedBgPath built in setDefaultGif
     * and is also kept in mediaFile.
     */
    private File getOutputMediaFile() {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getContext().getPackageName() + "/giftheme");

        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + baseName + ".png");
        return mediaFile;
    }

    /**
     * Offers camera, gallery or cancel. Choices are matched by their label text, so the labels
     * here and the strings in the comparisons below must stay equal.
     */
    public void selectImage() {

        final String[] items = new String[]{"Take Photo", "Choose From Library", "Cancel"};

        final NormalListDialog dialog = new NormalListDialog(getContext(), items);
        dialog.title("Select Photo")
                .titleBgColor(getResources().getColor(R.color.Dialog_title_bg_color))
                .showAnim("a")
                .dismissAnim("b")
                .show();

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @SuppressLint("WrongConstant")
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (items[position].equals("Take Photo")) {
                        // EXTRA_OUTPUT makes the camera write the full image into mFileTemp
                        // instead of returning a thumbnail. Request code 99 selects the camera
                        // branch in onActivityResult.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(DiyCustomActivity.mFileTemp));
                        startActivityForResult(intent, 99);
                        dialog.dismiss();
                    }
                    else if (items[position].equals("Choose From Library")) {
                        // Request code 98 selects the gallery branch. Its result carries a content
                        // Uri, which onActivityResult turns into a file path.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, 98);
                        dialog.dismiss();
                    }
                    else if (items[position].equals("Cancel")) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    Toast.makeText(getContext(), "Not Supported Device", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Handles only RESULT_OK. The gallery and camera branches both decode the image scaled toward
     * the screen size, turn it upright, and overwrite mFileTemp with a quality 100 JPEG. Both then
     * start PhotoCropActivity with request code 7.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            String filePath = null;
            switch (requestCode) {
                case 98:
                    // The first path lookup is tried, and the second is the fallback. If both
                    // throw, filePath stays null.
                    Uri uri = data.getData();
                    try {
                        filePath = KeypadGreenUtils.getRealPathFromURI(getContext(), uri);
                    } catch (Exception e) {
                        try {
                            filePath = KeypadGreenUtils.getPathFromUriLolipop(getContext(), uri);
                        } catch (Exception srtExc) {
                            Toast.makeText(getContext(), "Load Image Failed. Try Again", Toast.LENGTH_LONG).show();
                        }
                    }

                    // With a null filePath, new File throws, so the toast is shown and break skips
                    // the crop screen.
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode, with inJustDecodeBounds set, reads only the
                        // dimensions. calculateInSampleSize compares them against the screen width
                        // and the screen height less 100. The second decode then loads the smaller
                        // bitmap.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        options.inSampleSize = KeypadGreenUtils.calculateInSampleSize(options, KeypadGreenUtils.screenWidth, KeypadGreenUtils.screenHeight - 100);
                        options.inJustDecodeBounds = false;

                        File f = new File(filePath);
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

                        Bitmap rotatedBitmap = DiyCustomActivity.adjustImageOrientation(f, bitmap);

                        FileOutputStream out = new FileOutputStream(DiyCustomActivity.mFileTemp);
                        try {
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                            out.flush();
                        } finally {
                            out.close();
                        }
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Load Image Failed. Try Again", Toast.LENGTH_LONG).show();
                        break;
                    }

                    // The crop screen opens only when the picked image was written to mFileTemp.
                    Intent intent = new Intent(getContext(), PhotoCropActivity.class);
                    intent.putExtra("flg", tmpflg);
                    startActivityForResult(intent, 7);

                    break;

                // Unlike the gallery branch, a failure here is only printed, and the crop screen
                // still opens on whatever mFileTemp holds.
                case 99:
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(DiyCustomActivity.mFileTemp.getAbsolutePath(), options);
                        options.inSampleSize = KeypadGreenUtils.calculateInSampleSize(options, KeypadGreenUtils.screenWidth, KeypadGreenUtils.screenHeight - 100);
                        options.inJustDecodeBounds = false;

                        Bitmap bitmap = BitmapFactory.decodeFile(DiyCustomActivity.mFileTemp.getAbsolutePath(), options);
                        Bitmap rotatedBitmap = DiyCustomActivity.adjustImageOrientation(DiyCustomActivity.mFileTemp, bitmap);
                        // Opening the stream truncates mFileTemp. It comes after the decode, which
                        // has already read the file into memory.
                        FileOutputStream out = new FileOutputStream(DiyCustomActivity.mFileTemp);
                        try {
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                        } finally {
                            out.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent1 = new Intent(getContext(), PhotoCropActivity.class);
                    intent1.putExtra("flg",tmpflg);
                    startActivityForResult(intent1, 7);
                    break;

                // Any other request code, including 7 from the crop screen, is only logged.
                default:
                    Log.w("msg", "Try Again !");
                    break;
            }
        }
    }

    /**
     * Builds a borderless confirm dialog for the tapped cell. No just closes it. Yes shows a
     * fullscreen ad and does the applying in the ad callback, while the dialog itself is dismissed
     * right after the ad is requested.
     */
    public void ApplyDialog(AdapterView<?> parent, View itemView, final int position, long id)
    {
        final Dialog dialog = new Dialog(getContext());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.apply_dialog);

        CustomTextView txt_msg = dialog.findViewById(R.id.txt_msg);
        txt_msg.setText("Apply This Background ?");

        CustomTextView txt_dialog_no = dialog.findViewById(R.id.txt_no);
        CustomTextView txt_dialog_yes = dialog.findViewById(R.id.txt_yes);

        txt_dialog_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txt_dialog_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AdmobGeneral.getInstance().showfullscreenads(getActivity(), new AdmobGeneral.MyCallbackreturn() {
                    @Override
                    public void callbackCallreturn() {

                        View layout = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) itemView.findViewById(R.id.custom_toast_layout));
                        CustomTextView text = layout.findViewById(R.id.txt_toast);
                        text.setText("Background Apply Successfully");
                        Toast toast = new Toast(getContext());
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 150);
                        toast.setView(layout);
                        toast.show();

                        //Check text color
                        KeypadGreenUtils.isCheckTextColor = true;
                        KeypadGreenUtils.isColorCodeChange = false;
                        tedit.putBoolean("isColorCodeChange", KeypadGreenUtils.isColorCodeChange);

                        // When a custom photo is in use, the user is asked first. Yes turns the
                        // photo off and applies this background. No only stores theme_no and does
                        // not call setDefaultGif.
                        if (KeypadGreenUtils.isPhotoSet) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(act);
                            builder.setCancelable(false);
                            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // theme_no stores the grid position, not a file path, so its
                                    // meaning depends on the list order built in onCreateView.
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

                                    // setDefaultGif stages SelectedBgPath last, so the apply or
                                    // commit that follows is what persists it.
                                    setDefaultGif(position);

                                    if (KeypadGreenUtils.isUpHoneycomb) {
                                        tedit.apply();
                                    } else {
                                        tedit.commit();
                                    }

                                    // The host activity gets RESULT_OK with the position under
                                    // selected. The result is delivered when that activity
                                    // finishes.
                                    if (!flgbool1) {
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

                        // Runs as soon as the alert is shown, before the user answers, so it
                        // persists the text color flag. The alert buttons do their own apply or
                        // commit.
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
}

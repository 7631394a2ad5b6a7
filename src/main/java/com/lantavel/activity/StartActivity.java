/*
 * Home screen reached from the splash. It initializes the Mobile Ads SDK, preloads interstitials
 * from both ad networks and shows one large native ad. It also fills a horizontal list of other
 * apps from the JSON the splash stored under "moreAppList". The start and rate buttons get
 * listeners only after the privacy notice is accepted, a choice kept through SharedPref under
 * "ISAGREE". Back does not leave directly but asks for confirmation first.
 */
package com.lantavel.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantavel.common.AdAppModel;
import com.lantavel.common.AdmobGeneral;
import com.lantavel.common.CustomTextView;
import com.lantavel.common.FbGeneral;
import com.lantavel.common.MyApp;
import com.lantavel.common.SharedPref;

import java.util.ArrayList;
import java.util.List;

import tech.keyboard.myphotokeyboard.R;

public class StartActivity extends AppCompatActivity {
    boolean ISAGREE;

    AlertDialog alertDialog;


    MoviesAdapter mAdapter;
    RecyclerView rvAdListView;
    ArrayList<AdAppModel> adArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        MobileAds.initialize(StartActivity.this);

        AdmobGeneral.getInstance().loadAdmobIntertialads(this);
        FbGeneral.getInstance().loadFBInterstitial(this);

        NativeAdLayout nativeLarge = findViewById(R.id.fbNativeLarge);
        RelativeLayout rlNativeLarge = findViewById(R.id.rlNative);
        FrameLayout admobnativeLarge = findViewById(R.id.admobNativeLarge);

        // Only one of the two native containers is shown. A network whose stored id is empty is
        // skipped in favour of the other.
        if (MyApp.getInstance().sharedpreferences.getString("fbnative", "").equalsIgnoreCase("")) {

            nativeLarge.setVisibility(View.GONE);
            admobnativeLarge.setVisibility(View.VISIBLE);
            // The flag is updated the same way as in the alternating case below, so a later visit
            // with both ids present shows the other network.
            AdmobGeneral.getInstance().isfbNative = true;
            AdmobGeneral.getInstance().loadAdmobNativeWithLoader(this, admobnativeLarge, rlNativeLarge);

        } else if (MyApp.getInstance().sharedpreferences.getString("admobnative", "").equalsIgnoreCase("")) {
            admobnativeLarge.setVisibility(View.GONE);
            nativeLarge.setVisibility(View.VISIBLE);
            AdmobGeneral.getInstance().isfbNative = false;
            FbGeneral.getInstance().loadFbAdNativeWithLoader(this, nativeLarge, rlNativeLarge);
        } else {

            // With both ids present, the shared flag on the AdmobGeneral singleton alternates the
            // networks. Starting from false, a visit loads AdMob and sets the flag true; the next
            // visit loads Facebook and sets it back to false.
            if (AdmobGeneral.getInstance().isfbNative) {
                admobnativeLarge.setVisibility(View.GONE);
                nativeLarge.setVisibility(View.VISIBLE);
                AdmobGeneral.getInstance().isfbNative = false;
                FbGeneral.getInstance().loadFbAdNativeWithLoader(this, nativeLarge, rlNativeLarge);
            } else {
                nativeLarge.setVisibility(View.GONE);
                admobnativeLarge.setVisibility(View.VISIBLE);
                AdmobGeneral.getInstance().isfbNative = true;
                AdmobGeneral.getInstance().loadAdmobNativeWithLoader(this, admobnativeLarge, rlNativeLarge);
            }
        }

        // Until the notice is accepted, initView is not called, so the buttons do nothing while
        // the notice is open.
        ISAGREE = SharedPref.getBoolean(this, "ISAGREE", false);

        if (ISAGREE == false) {
            agreeDialog();
        } else {
            initView();
        }

        rvAdListView = findViewById(R.id.rvAdListView);

        Gson gson = new Gson();
        // An empty string means the splash never stored a list, and the list view is hidden.
        String json = MyApp.getInstance().sharedpreferences.getString("moreAppList", "");

        if (json.isEmpty()) {
            rvAdListView.setVisibility(View.GONE);
        } else {
            // Gson builds an ArrayList for the List type; an empty JSON array leaves it empty and
            // the view hidden.
            adArrayList = gson.fromJson(json, new TypeToken<List<AdAppModel>>() {
            }.getType());
            if (adArrayList.size() != 0 && adArrayList != null) {

                rvAdListView.setVisibility(View.VISIBLE);

                mAdapter = new MoviesAdapter(adArrayList);
                rvAdListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                rvAdListView.setItemAnimator(new DefaultItemAnimator());
                rvAdListView.setAdapter(mAdapter);

            } else {
                rvAdListView.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Called once the notice is accepted, either at start or from the accept button.
     */
    public void initView()
    {
        findViewById(R.id.btn_letsgo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // MainActivity opens only after the full-screen ad callback. This activity is not
                 // finished, so returning from MainActivity lands here.
                 AdmobGeneral.getInstance().showfullscreenads(StartActivity.this, new AdmobGeneral.MyCallbackreturn() {
                     @Override
                     public void callbackCallreturn() {
                         startActivity(new Intent(getApplicationContext(), MainActivity.class));
                     }
                 });
            }
        });

        findViewById(R.id.btn_rateus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store listing with ACTION_VIEW, built from its package
                // name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        });
    }

    /**
     * The click listeners dismiss the dialog through the alertDialog field. create() assigns that
     * field before show(), so it is set before any click can happen.
     */
    public void agreeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.agree_dialog, null);

        TextView txt = dialogView.findViewById(R.id.txt2);
        txt.setText("Protecting your privacy is important to us. We hope the following statement will help you understand how Example Studio deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");


        TextView accept = dialogView.findViewById(R.id.accept);
        TextView cancel = dialogView.findViewById(R.id.cancel);


        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Stored before the buttons are wired, so the next launch skips the notice.
                SharedPref.setBoolean(StartActivity.this, "ISAGREE", true);
                initView();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Declining closes this activity and those below it in the task.
                finishAffinity();
            }
        });


        builder.setView(dialogView);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // A failure to show is only logged, which leaves the buttons unwired for this visit.
        try {
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        ExitDialog();
    }


    public void ExitDialog() {

        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        CustomTextView txt_no = dialog.findViewById(R.id.txt_no);
        CustomTextView txt_yes = dialog.findViewById(R.id.txt_yes);

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes only this activity; unlike the decline path, it does not close the rest
                // of the task.
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Adapter over the more-apps list. It keeps a reference to the list it is given, not a copy,
     * so later changes to that list appear after a notify call.
     */
    public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {
        private List<AdAppModel> moviesList;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivAppLogo;
            TextView tvAppName;

            public MyViewHolder(View view) {
                super(view);
                ivAppLogo = view.findViewById(R.id.ivAppLogo);
                tvAppName = view.findViewById(R.id.tvAppName);
            }
        }

        public MoviesAdapter(List<AdAppModel> moviesList) {
            this.moviesList = moviesList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final AdAppModel movie = moviesList.get(position);

            // Glide loads the icon from its URL into the holder's image view. Because the load is
            // tied to this activity, it stops when the activity does.
            Glide.with(StartActivity.this).load(movie.getApp_icon()).into(holder.ivAppLogo);
            holder.tvAppName.setText(movie.getApp_name());

            // Only the icon is clickable; the name has no listener. The listener is set on every
            // bind, so a recycled row always opens its current app.
            holder.ivAppLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getApp_url()));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        // The fallback offers the same intent through the system chooser, which
                        // always opens and says when no app can handle it.
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(movie.getApp_url())), null));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return moviesList.size();
        }
    }


}

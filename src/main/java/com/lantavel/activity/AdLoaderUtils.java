/*
 * Shows and hides one non-cancelable loading dialog, inflated from R.layout.loader_dialog on a
 * transparent window, through a shared instance created on first use.
 */
package com.lantavel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import tech.keyboard.myphotokeyboard.R;

public class AdLoaderUtils {

	Dialog dialog;
	private static AdLoaderUtils mInstance;
	
	public static AdLoaderUtils getInstance(){
		if (mInstance==null)
			mInstance=new AdLoaderUtils();
	return mInstance;
	}
	
	public void showLoader(Activity activity){
		// Each call replaces the stored dialog, so dismissLoader closes only the latest one and
		// must not run before the first showLoader.
		dialog=new Dialog(activity);
		CardView cardView=(CardView) LayoutInflater.from(activity).inflate(R.layout.loader_dialog, null);
		dialog.setContentView(cardView);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
	
	public void dismissLoader(){
		dialog.dismiss();
	}
	
}

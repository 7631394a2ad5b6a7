/*
 * getClient builds one Retrofit instance on its first call and returns it from then on, using the
 * gson converter for responses. Callbacks of enqueued calls are posted to the main looper,
 * whatever thread finishes the network work.
 */
package com.lantavel.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tech.keyboard.myphotokeyboard.R;

/**
 * Retrofit for the ad-config server, whose address is the ad_config_url setting.
 */
public class ApiAdClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The base URL is read only on this first build, through MyApp.getInstance, so the
        // application's onCreate must already have run.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApp.getInstance().getString(R.string.ad_config_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    // The screens handle the answer on the main thread.
                    .callbackExecutor(new Executor() {
                        final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}

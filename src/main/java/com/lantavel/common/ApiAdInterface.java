package com.lantavel.common;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ad-config server: the app's settings and the more-apps list for one package.
 */
public interface ApiAdInterface {
    @GET("appconfig")
    Call<Object> getAll(@Query("package") String packageName);
}

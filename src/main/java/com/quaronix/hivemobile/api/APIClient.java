package com.quaronix.hivemobile.api;

import android.os.Handler;
import android.os.Looper;

import com.quaronix.hivemobile.Hive;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the endpoint the user signed in to (Hive.baseURl). Replies are
 * parsed with a plain Gson, so untyped values arrive as LinkedTreeMap and Double, and callbacks
 * run on the main thread.
 */
public class APIClient {

    public static Retrofit getClient() {
        String baseUrl = Hive.baseURl.endsWith("/") ? Hive.baseURl : Hive.baseURl + "/";
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}

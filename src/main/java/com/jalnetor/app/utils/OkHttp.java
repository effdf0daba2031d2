/*
 * Builds the OkHttpClient for Retrofit with 15-second connect and read timeouts, and adds the
 * given logging interceptor as an application interceptor. Each call creates a new client.
 */
package com.jalnetor.app.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * description : Retrofit 使用的 OkHttpClient
 */
public class OkHttp {

    public static OkHttpClient getRetrofitOkHttpClient(Context context, HttpLoggingInterceptor interceptor) {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
    }
}

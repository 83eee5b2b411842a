/*
 * A lazily created singleton that owns one shared OkHttpClient, with a 60 s connect timeout, a 30
 * s read timeout and LoggingInterceptor, and builds Retrofit services on it. Services use Gson
 * conversion and RxJava2 call adapters.
 */
package com.sollavo.widelypaycashier.tools.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static RetrofitManager instance;

    protected OkHttpClient client;

    public static RetrofitManager getInstance() {

        // Takes the class lock on every call, so concurrent first calls create only one instance.
        synchronized (RetrofitManager.class) {
            if (instance == null) {
                instance = new RetrofitManager();
            }
        }

        return instance;
    }

    private RetrofitManager() {
        buildClient();
    }

    private void buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor());

        client = builder.build();
    }

    /**
     * A null client means the shared client is used. Each call builds a new Retrofit for the given
     * base URL; no service or Retrofit is cached.
     */
    public <T> T createService(String baseUrl, Class<T> apiService, OkHttpClient ohttpClient) {

        OkHttpClient httpClient = client;
        if (ohttpClient != null) {
            httpClient = ohttpClient;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(apiService);
    }
}

/*
 * Builds a Retrofit instance for a given base URL. It wires in an OkHttp client with the helper
 * interceptor and fixed connect, read and write timeouts, plus a Gson converter that keeps JSON
 * field names exactly as declared. Each call creates a new client and a new Retrofit object, and
 * any failure while building is printed and returned as null.
 */
package com.ixdarex.android.apps.nativemobilevalet.brand;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiOkHttpInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *	Api Client
 */

public class ApiClient {

    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

    public static Retrofit getClient(String baseUrl) {

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new ApiOkHttpInterceptor())
                  .connectTimeout(10, TimeUnit.SECONDS)
                  .readTimeout(30, TimeUnit.SECONDS)
                  .writeTimeout(20, TimeUnit.SECONDS);

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .setPrettyPrinting()
                .create();

        // Retrofit.Builder rejects a malformed base URL, or one whose path does not end in "/".
        // The catch turns that into a null return, so callers must check the result before
        // creating services from it.
        Retrofit retrofit = null;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        } catch (Exception ex) { ex.printStackTrace(); }
        return retrofit;
    }
}

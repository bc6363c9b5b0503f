/*
 * Builds a single Retrofit instance on first use and reuses it afterwards. Its base URL comes from
 * GuestManager. Its OkHttp client carries optional body logging, ApiOkHttpInterceptor and fixed
 * timeouts, plus a Gson converter that keeps Java field names as JSON keys.
 */
package com.ixdarex.android.apps.mobilevalethelper.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;
    private static String baseURL =null;
    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

    public static Retrofit getClient() {
        // The base URL is read once and kept, so later GuestManager changes do not reach the built
        // client or a retried build.
        if(baseURL == null){
            baseURL = GuestManager.getBaseURL();
        }
        if (retrofit==null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if(GuestManager.getHttpLevelLogging()) {
                //Log Request and Response
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(logLevel);
                // Added before ApiOkHttpInterceptor, so it logs each request as it is before that
                // interceptor acts on it.
                builder.addInterceptor(logging);
            }
            builder.addInterceptor(new ApiOkHttpInterceptor())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            Gson gson = new GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                    .setPrettyPrinting()
                    .create();
            try {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseURL)
                        .client(builder.build())
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .build();
            } catch (Exception e) {
                // If building fails, for example on a malformed base URL, null is returned and the
                // next call tries again.
                e.printStackTrace();
            }
        }
        return retrofit;
    }
}

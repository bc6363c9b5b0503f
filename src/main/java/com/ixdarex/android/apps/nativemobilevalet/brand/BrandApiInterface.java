/*
 * Declares the Retrofit endpoints that fetch a brand's skin resources, each under
 * skins/<brand_code>/ relative to the base URL passed to ApiClient. Four of them return parsed
 * JSON objects: app config, colors, and the large and normal text styles. The fifth returns the
 * raw fonts.zip body, which the caller must read and close itself.
 */
package com.ixdarex.android.apps.nativemobilevalet.brand;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface BrandApiInterface {

    /**
     * The brand code fills one path segment and is URL-encoded, so a code containing "/" is
     * escaped rather than adding a directory level.
     */
    @GET("skins/{brand_code}/appConfig.json")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getBrandData(
            @Path("brand_code") String brandCode
    );


    /**
     * These GETs send no body, so the Content-Type header only describes the expected JSON; the
     * Gson converter parses the response into a JsonObject.
     */
    @GET("skins/{brand_code}/colors.json")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getPropertySkinColors(
            @Path("brand_code") String brandCode
    );

    @GET("skins/{brand_code}/text-large.json")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getPropertySkinFontsLarge(
            @Path("brand_code") String brandCode
    );

    @GET("skins/{brand_code}/text-normal.json")
    @Headers("Content-Type: application/json")
    Call<JsonObject> getPropertySkinFontsNormal(
            @Path("brand_code") String brandCode
    );

    /*
     * skins/{brand_code}/fonts.zip
     */
    @GET("skins/{brand_code}/fonts.zip")
    Call<ResponseBody> getPropertyFonts(
            @Path("brand_code") String brandCode
    );

}

package com.ixdarex.android.apps.assaabloy.API;

import com.ixdarex.android.apps.assaabloy.API.Request.DeviceRegistrationDetails;
import com.ixdarex.android.apps.assaabloy.API.Request.GuestDetails;
import com.ixdarex.android.apps.assaabloy.API.Response.RegistrationResponse;
import com.ixdarex.android.apps.assaabloy.API.Response.RequestKeyResponse;
import com.ixdarex.android.apps.assaabloy.API.Response.UnregistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Retrofit interface; paths are relative, so the base URL must end with a slash. Each call returns
 * a Call that does nothing until executed or enqueued, and can run only once.
 */
public interface ApiInterface {
    /**
     * Retrieve new guest key based on guest credentials
     * @param credentials Guest credential for user identification
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/requestkey")
    Call<RequestKeyResponse> requestKey(@Body GuestDetails credentials);

    /**
     * Register device info with ASSA ABLOY Service
     * @param deviceID Device information
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/device/register")
    Call<RegistrationResponse> registerDevice(@Body DeviceRegistrationDetails deviceID);

    /**
     * Unregister device with ASSA ABLOY service
     * @param deviceID Device information
     */
    @Headers("Content-Type: application/json")
    @PUT("api/v1/device/unregister")
    Call<UnregistrationResponse> unregisterDevice(@Body DeviceRegistrationDetails deviceID);

}

/*
 * Adds a fixed set of headers to every request that passes through an OkHttp client, then hands
 * the rebuilt request on. The header values come from GuestManager's static getters and are read
 * again on each call, so changes there apply to the next request. Most values are lower-cased and
 * have their spaces replaced with underscores before they are attached.
 */
package com.ixdarex.android.apps.mobilevalethelper.api;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiOkHttpInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        
        // Modify the request to add headers
        String ApiManagementKey = GuestManager.getAPIManagementKey();
        String PropertyCode = GuestManager.getPropertyCode();
        String ProductName = GuestManager.getProductName();
        String PackageName = GuestManager.getPackageName();
        String AppVersion = GuestManager.getAppVersion();
        String BuildNumber = GuestManager.getBuildNumber();
        String DeviceManufacturer = GuestManager.getDeviceManufacturer();
        String DeviceModel = GuestManager.getDeviceModel();
        String OSVersion = GuestManager.getOSVersion();

        // Each getter result is dereferenced here, so a null value throws before the request is
        // sent. For example, a property code "Grand Hotel" is sent as "grand_hotel". The
        // subscription key is not normalised.
        PropertyCode = PropertyCode.toLowerCase().replace(" ", "_");
        ProductName = ProductName.toLowerCase().replace(" ", "_");
        // The package name keeps its case; only its spaces are replaced.
        PackageName = PackageName.replace(" ", "_");
        AppVersion = AppVersion.toLowerCase().replace(" ", "_");
        BuildNumber = BuildNumber.toLowerCase().replace(" ", "_");
        DeviceManufacturer = DeviceManufacturer.toLowerCase().replace(" ", "_");
        DeviceModel = DeviceModel.toLowerCase().replace(" ", "_");
        OSVersion = OSVersion.toLowerCase().replace(" ", "_");
        
        // addHeader appends rather than replaces, so if the incoming request already has a header
        // with one of these names, it is sent twice.
        Request newRequest = request.newBuilder()
                .addHeader("Ocp-Apim-Trace", "false")
                .addHeader("Ocp-Apim-Subscription-Key", ApiManagementKey)
                .addHeader("iris_property_code", PropertyCode)
                .addHeader("iris_product_name", ProductName)
                .addHeader("iris_package_name", PackageName)
                .addHeader("iris_platform", "android")
                .addHeader("iris_app_version", AppVersion)
                .addHeader("iris_build_number", BuildNumber)
                .addHeader("iris_device_manufacturer", DeviceManufacturer)
                .addHeader("iris_device_model", DeviceModel)
                .addHeader("iris_os_version", OSVersion)

                .build();
        // The response from the rest of the chain is returned unchanged.
        return chain.proceed(newRequest);
    }
}

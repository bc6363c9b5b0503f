package com.ixdarex.android.apps.assaabloy.API;

/**
 * Retrofit client for the mobile-key service at a given base URL: the brand ApiClient's
 * getClient(baseUrl), which it inherits. Returns null for a malformed base URL.
 */
public class ApiClient extends com.ixdarex.android.apps.nativemobilevalet.brand.ApiClient {
}

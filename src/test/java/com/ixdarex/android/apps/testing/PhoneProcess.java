package com.ixdarex.android.apps.testing;

import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp;

/**
 * The app's own Application, started as the phone starts it: the manifest's providers first,
 * then the application's onCreate. Named in robolectric.properties.
 */
public class PhoneProcess extends MobileValetApp {

    @Override
    public void onCreate() {
        // Providers start before super.onCreate, in the phone's order; a failure becomes an
        // unchecked exception that stops startup.
        try {
            AndroidHost.startProviders(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

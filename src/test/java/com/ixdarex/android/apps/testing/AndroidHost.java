package com.ixdarex.android.apps.testing;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Does the part of the phone's system that Robolectric leaves to the test: at process start the
 * system creates every content provider that the manifest declares, before the app runs.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    /**
     * Call this before the app touches any provider. Each provider class needs a no-argument
     * constructor, and attachInfo runs its onCreate.
     */
    public static void startProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
            provider.attachInfo(app, info);
        }
    }
}

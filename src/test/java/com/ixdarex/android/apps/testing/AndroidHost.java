package com.ixdarex.android.apps.testing;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the part of the phone's system that Robolectric leaves to the test: at process start the
 * system creates every content provider that the manifest declares, before the app runs.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    @SuppressWarnings("unchecked")
    public static Application startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name))
                    .create(info);
        }
        return app;
    }
}

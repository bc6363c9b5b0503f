package com.ixdarex.android.apps.mobilevalethelper.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.testing.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataCacheHelperTest {

    @Test
    public void storedContentIsReadBackThroughTheDeclaredProvider() throws Exception {
        Application app = AndroidHost.startProviders();
        GuestManager.initialize(app, "Production", "key", "ELPMPM", "token",
                GuestManager.APP_TYPE.PROPERTY_APP, false);
        DataCacheHelper cache = new DataCacheHelper(app);
        cache.setContentVersionNumber(7);
        JsonObject messages = new JsonObject();
        messages.addProperty("welcome", "Welcome");

        cache.insertStaticContent("ELPMPM", "en", 7, messages);

        assertEquals(7, cache.getContentVersionNumber());
        assertEquals(messages, cache.getStaticContent("ELPMPM", "en"));
    }
}

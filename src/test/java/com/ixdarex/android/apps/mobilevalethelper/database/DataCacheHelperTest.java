/*
 * Initialises GuestManager for property ELPMPM, writes a content version and a block of static
 * content through a new DataCacheHelper, and reads both back unchanged.
 */
package com.ixdarex.android.apps.mobilevalethelper.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCacheHelperTest {

    @Test
    public void storedContentIsReadBackThroughTheDeclaredProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GuestManager.initialize(app, "Production", "key", "ELPMPM", "token",
                GuestManager.APP_TYPE.PROPERTY_APP, false);
        // The helper is built only after GuestManager.initialize has run.
        DataCacheHelper cache = new DataCacheHelper(app);
        cache.setContentVersionNumber(7);
        JsonObject messages = new JsonObject();
        messages.addProperty("welcome", "Welcome");

        // Content is keyed by property code and language, and is stored with the same version 7
        // set above.
        cache.insertStaticContent("ELPMPM", "en", 7, messages);

        assertEquals(7, cache.getContentVersionNumber());
        // Gson's JsonObject.equals compares members, so the content read back must hold the same
        // welcome property and value.
        assertEquals(messages, cache.getStaticContent("ELPMPM", "en"));
    }
}

package com.ixdarex.android.apps.testing;

import android.app.IntentService;
import android.content.Intent;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import hotelapi.HotelApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's side as MobileValetApp does, against the hotel API replacement, and runs the
 * IntentServices that the app starts as the phone's system would. One server serves the whole test
 * process (the library keeps the first base URL it reads), from a fresh copy of its data folder.
 */
public final class HotelApiHost {

    private static HotelApiServer server;

    private HotelApiHost() {
    }

    /** The app's start for the given property code and build (isRoom: a GV room device). */
    public static RecordingApp start(String propertyCode, boolean isRoom) throws Exception {
        return start(propertyCode, GuestManager.APP_TYPE.PROPERTY_APP, isRoom);
    }

    public static RecordingApp start(String propertyCode, GuestManager.APP_TYPE appType, boolean isRoom) throws Exception {
        if (server == null) {
            Path data = Files.createTempDirectory("hotel-api-data");
            Path source = Paths.get("stubs/hotel-api/data");
            try (Stream<Path> files = Files.walk(source)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, data.resolve(source.relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
            server = new HotelApiServer(0, data);
            System.setProperty("hotel.api.url", "http://127.0.0.1:" + server.port() + "/");
        }
        RecordingApp app = (RecordingApp) AndroidHost.startProviders();
        GuestManager.initialize(app, "Production", "YOUR_API_MANAGEMENT_KEY", propertyCode, "YOUR_APP_TOKEN",
                appType, isRoom);
        // Tests share one process: the library's property reset stands for a fresh one.
        ContentManager.resetPropertyData();
        return app;
    }

    /** The splash screen's content download, live or draft. */
    public static void syncContent(boolean draft) {
        ContentManager.resetContentVersionNumber();
        GuestManager.setDraftMode(draft);
        GuestManager.initializeContent();
        runStartedServices();
    }

    /** Runs each started IntentService, and those they start, until none is left. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent intent; (intent = application.getNextStartedService()) != null; ) {
            try {
                Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

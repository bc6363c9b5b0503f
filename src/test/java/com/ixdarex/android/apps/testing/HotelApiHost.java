package com.ixdarex.android.apps.testing;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import hotelapi.HotelApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app (PhoneProcess) against the hotel API replacement: one port for the whole test
 * process (the library keeps the first base URL it reads), where each start puts a fresh server on
 * a fresh copy of its data folder (named in hotel.api.data), unless hotel.api.url already names one
 * (the start command's). It
 * runs the IntentServices that the app starts as the phone's system would, and records what
 * MobileValetApp broadcasts to the screens as "ACTION" or "ACTION:VALUE".
 */
public final class HotelApiHost {

    /**
     * Cleared at each start, so it holds only the current run's broadcasts.
     */
    public static final List<String> broadcasts = new ArrayList<>();
    private static final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("VALUE");
            // A missing ACTION records as 0. For example, ACTION 3 with VALUE "x" records "3:x",
            // and without VALUE it records "3".
            broadcasts.add(intent.getIntExtra("ACTION", 0) + (value == null ? "" : ":" + value));
        }
    };
    private static HotelApiServer server;

    private HotelApiHost() {
    }

    /** The app as MobileValetApp starts it: property ELPMPM, not a room device. */
    public static void start() throws Exception {
        // A new server starts when no URL is set or when this class started the last one. A URL
        // set from outside with no server here is used as it stands.
        if (System.getProperty("hotel.api.url") == null || server != null) {
            Path data = Files.createTempDirectory("hotel-api-data");
            Path source = Paths.get("stubs/hotel-api/data");
            // Files.walk yields each folder before what it holds, so copying a folder creates it,
            // empty, before its files arrive.
            try (Stream<Path> files = Files.walk(source)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, data.resolve(source.relativize(f).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // Later servers reuse the first port because the app keeps the first base URL it read.
            // Port 0 lets the first server take any free one.
            int port = server == null ? 0 : server.port();
            // The old server stops first so that the new one can bind the same port.
            if (server != null) server.stop();
            server = new HotelApiServer(port, data);
            // Tests find and edit this start's data through this property.
            System.setProperty("hotel.api.data", data.toString());
            use(server);
        }
        broadcasts.clear();
        LocalBroadcastManager screens = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // Unregistering first keeps a single registration across starts, so each broadcast is
        // recorded once.
        screens.unregisterReceiver(recorder);
        screens.registerReceiver(recorder, new IntentFilter("com.ixdarex.android.apps.nativemobilevalet.broadcastreceiver.to.activity"));
        // Tests share one process: the library's property reset and empty cart records stand for a
        // fresh one, and so does forgetting the alarms that the library set for the app before.
        ContentManager.resetPropertyData();
        // Every static Map in CartManager is cleared, whatever its name.
        for (Field field : CartManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == Map.class) {
                field.setAccessible(true);
                ((Map<?, ?>) field.get(null)).clear();
            }
        }
        // Static alarm fields go back to null so nothing set in an earlier run stays held by the
        // library.
        for (Field field : GuestManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && (field.getType() == AlarmManager.class || field.getType() == PendingIntent.class)) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        GuestManager.setGuestAlarm(false, null);
    }

    /** Points the app's hotel API and the door-key SDK's key service at this server. */
    static void use(HotelApiServer server) {
        System.setProperty("hotel.api.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("mobilekeys.keyservice.url", "http://127.0.0.1:" + server.port() + "/keyservice/");
    }

    /** The start of another build, as MobileValetApp.initializeProperty makes it with that build's flags. */
    public static void start(String propertyCode, GuestManager.APP_TYPE appType, boolean isRoom) throws Exception {
        // The library takes this build's flags before the shared start opens its server and clears
        // state.
        GuestManager.initialize(RuntimeEnvironment.getApplication(), "Production", "YOUR_API_MANAGEMENT_KEY", propertyCode,
                "YOUR_APP_TOKEN", appType, isRoom);
        start();
    }

    /** The splash screen's content download, live or draft. */
    public static void syncContent(boolean draft) {
        ContentManager.resetContentVersionNumber();
        GuestManager.setDraftMode(draft);
        GuestManager.initializeContent();
        // The download runs in IntentServices, which run only when drained here.
        runStartedServices();
    }

    /** Runs each started IntentService, and those they start, until none is left. */
    public static void runStartedServices() {
        // The loop body is empty because runNextStartedService does the work.
        while (runNextStartedService()) {
        }
    }

    /** Runs the IntentService started first of those waiting, then the main looper; false when none waits. */
    @SuppressWarnings("unchecked")
    public static boolean runNextStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null) return false;
        try {
            // The started intent must name an IntentService class, and the cast is unchecked.
            Class<? extends IntentService> service = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // What the service posted to the main thread, such as broadcasts to the screens, runs
        // before the next service.
        ShadowLooper.idleMainLooper();
        return true;
    }
}

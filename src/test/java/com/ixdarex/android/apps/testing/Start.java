package com.ixdarex.android.apps.testing;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Paths;

import hotelapi.HotelApiServer;

/**
 * The app's start as a phone starts it (README, "Start"): the hotel API replacement on 127.0.0.1
 * (port hotel.api.port, 8080 by default; data folder hotel.api.data), then the app under
 * Robolectric from its launcher activity. Prints each screen it reaches with its texts, and saves
 * the last one as target/start/SCREEN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        HotelApiServer server = new HotelApiServer(Integer.parseInt(System.getProperty("hotel.api.port", "8080")),
                Paths.get(System.getProperty("hotel.api.data", "stubs/hotel-api/data")));
        System.setProperty("hotel.api.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("mobilekeys.keyservice.url", "http://127.0.0.1:" + server.port() + "/keyservice/");
        System.out.println("Hotel API replacement serving at " + System.getProperty("hotel.api.url"));
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Phone.trace = System.out;
        Phone.start();
        System.out.println("Settled on " + Phone.describe());
        if (Phone.screen() != null) {
            System.out.println("Screenshot: " + Phone.screenshot(new File("target/start/" + Phone.screen().getClass().getSimpleName() + ".png")));
        }
    }
}

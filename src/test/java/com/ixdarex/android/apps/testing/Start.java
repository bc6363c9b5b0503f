package com.ixdarex.android.apps.testing;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import hotelapi.HotelApiServer;

/**
 * The app's start as a phone starts it (README, "Start"): the hotel API replacement on 127.0.0.1
 * (port hotel.api.port, 8080 by default; data folder hotel.api.data), then the app under
 * Robolectric from its launcher activity. Prints each screen it reaches with its texts, and saves
 * the last one as target/start/SCREEN.png. Then it takes a tester's taps from the file that start.taps
 * names, one a line: a text to scroll to and tap, "tap ID", "type ID TEXT", "doubletap ID", "drag ID
 * PIXELS" (up), "allow", "bluetooth" (the Bluetooth settings the app opened: turn it on and come
 * back) or "back" (ID is a view's id name, e.g. last_name); after each it prints the screen and
 * saves it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        HotelApiServer server = new HotelApiServer(Integer.parseInt(System.getProperty("hotel.api.port", "8080")),
                Paths.get(System.getProperty("hotel.api.data", "stubs/hotel-api/data")));
        HotelApiHost.use(server);
        System.out.println("Hotel API replacement serving at " + System.getProperty("hotel.api.url"));
        // JUnitCore runs the test under the runner named by @RunWith, so the app starts under
        // Robolectric.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        // Exit code 0 only when the test passed; the exit also ends the JVM while the server is
        // still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Phone.trace = System.out;
        Phone.start();
        // The leading empty line makes the first pass only settle and print the launch screen,
        // before any tap from the file.
        List<String> taps = new ArrayList<>(List.of(""));
        String file = System.getProperty("start.taps", "");
        if (!file.isEmpty()) taps.addAll(Files.readAllLines(Paths.get(file)));
        for (String line : taps) {
            // Once no screen is shown, the remaining lines are not run.
            if (Phone.screen() == null) break;
            // A limit of 3 keeps typed text with spaces whole: "type last_name Van Dam" gives
            // type, last_name and "Van Dam".
            String[] words = line.trim().split(" ", 3);
            try {
                if (line.isBlank()) Phone.settle();
                else if (words[0].equals("back")) Phone.back();
                else if (words[0].equals("allow")) Phone.allow();
                else if (words[0].equals("bluetooth")) Phone.turnOnBluetooth();
                else if (words[0].equals("doubletap")) Phone.doubleClick(id(words[1]));
                else if (words[0].equals("tap") && words.length == 2) Phone.click(id(words[1]));
                else if (words[0].equals("drag") && words.length == 3) Phone.drag(id(words[1]), Integer.parseInt(words[2]));
                else if (words[0].equals("type") && words.length == 3) Phone.type(id(words[1]), words[2]);
                else {
                    Phone.scrollTo(line.trim());
                    Phone.click(line.trim());
                }
            } catch (AssertionError e) {
                System.out.println(e.getMessage());
            }
            System.out.println("Settled on " + Phone.describe());
            if (Phone.screen() != null) {
                System.out.println("Screenshot: " + Phone.screenshot(new File("target/start/" + Phone.screen().getClass().getSimpleName() + ".png")));
            }
        }
    }

    /**
     * getIdentifier gives 0 for a name that is not a view id.
     */
    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}

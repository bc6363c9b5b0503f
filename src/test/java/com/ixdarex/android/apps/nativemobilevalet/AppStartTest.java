/*
 * Starts the app with Phone.start() and checks that it settles on HomePageActivity. That screen
 * must show the hotel's sections, a feature, Wi-Fi and a place with its temperature.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theStartLeadsFromTheSplashToTheHotelsHomePage() throws Exception {
        Phone.start();

        // Phone.describe() is JUnit's failure message here, so its text only matters when the
        // check fails.
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("In-room dining", "Housekeeping", "Our hotel",
                "Sunset on the terrace", "Wi-Fi", "Palma", "24°C")));
    }
}

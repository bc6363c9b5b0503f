/*
 * Walks the information sections. One section lists items and opens an item's text; a drawer entry
 * opens a web page; another downloads a PDF and shows it instead of the web view. The second test
 * follows an entry that needs sign-in before it opens a link carrying a token.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.ixdarex.android.apps.nativemobilevalet.activity.WebViewActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.standardsection.StandardSectionActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InformationSectionsTest {

    @Test
    public void theHotelsSectionsShowTheirItemsAWebPageAndAPdf() throws Exception {
        Phone.start();
        Phone.click("Our hotel");
        assertTrue(Phone.describe(), Phone.screen() instanceof StandardSectionActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Our hotel", "Welcome to El Palmeral", "Your stay", "Facilities",
                "Check-out", "Check-out is until 12:00.", "How to find us")));
        // The item's detail text appears only after it is tapped.
        Phone.click("Check-out");
        assertTrue(Phone.describe(), Phone.texts().contains("Late check-out until 15:00 can be requested at reception."));
        // Two Back presses leave the item and the section before the drawer is opened.
        Phone.back();
        Phone.back();

        Phone.click("Open navigation drawer");
        Phone.click("Around Palma");
        assertTrue(Phone.describe(), Phone.screen() instanceof WebViewActivity);
        // Robolectric's WebView shadow reports the last URL loaded, which must be exactly this
        // one.
        assertEquals("https://www.palma.example/en/", shadowOf((WebView) Phone.screen().findViewById(R.id.webView)).getLastLoadedUrl());
        Phone.back();

        Phone.click("Open navigation drawer");
        Phone.click("Wine list");
        Phone.allow();
        File pdf = new File(Environment.getExternalStorageDirectory(), "download/wine-list.pdf");
        // The file written to the download folder of external storage must match the project's
        // hotel-api wine-list.pdf byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/hotel-api/data/files/wine-list.pdf")), Files.readAllBytes(pdf.toPath()));
        // On the same screen the PDF view is visible and the web view is gone.
        assertEquals(View.VISIBLE, Phone.screen().findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, Phone.screen().findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void theSpaSectionAsksTheGuestToSignInThenOpensTheHotelsSignedLink() throws Exception {
        Phone.start();
        Phone.click("Our hotel");
        Phone.click("Facilities");
        Phone.click("Spa booking");
        // The entry does not open yet; the app stays on the section screen, where the sign-in is
        // given.
        assertTrue(Phone.describe(), Phone.screen() instanceof StandardSectionActivity);
        Phone.signIn("Smith", "101");

        // Once signed in, the same entry opens the web view.
        Phone.click("Spa booking");
        assertTrue(Phone.describe(), Phone.screen() instanceof WebViewActivity);
        String url = shadowOf((WebView) Phone.screen().findViewById(R.id.webView)).getLastLoadedUrl();
        // The token must be at least 40 characters from \w (letters, digits, underscore) or
        // hyphens.
        assertTrue(url, url.matches("https://spa\\.hotel\\.example/book\\?token=[\\w-]{40,}"));
    }
}

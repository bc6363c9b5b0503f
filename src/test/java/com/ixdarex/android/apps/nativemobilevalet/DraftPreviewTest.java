/*
 * Checks the draft preview behind a double tap on the drawer logo. A wrong PIN is refused with a
 * message; the accepted one returns to the home page with draft content in place of the live
 * feature. View live in the same dialog brings the live content back.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftPreviewTest {

    @Test
    public void theLogoDoubleTappedWithTheHotelsPinShowsTheDraftContent() throws Exception {
        Phone.start();
        Phone.click("Open navigation drawer");
        // The double tap opens an information dialog showing the property code, the draft option
        // and a PIN field.
        Phone.doubleClick(R.id.navigation_logo);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Information", "Draft", "View draft", "ELPMPM")));
        Phone.type(R.id.etPin, "4747");
        Phone.click(R.id.btnPin);
        // 4747 is refused and the dialog stays open for another try.
        assertTrue(Phone.describe(), Phone.texts().contains("Invalid PIN"));

        Phone.type(R.id.etPin, "2468");
        Phone.click(R.id.btnPin);
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Draft", "Summer menu",
                "New dishes from July: gazpacho, grilled fish and fruit salads.", "In-room dining", "Our hotel")));
        // The live feature is missing, so draft content replaces the live items rather than being
        // added beside them.
        assertFalse(Phone.describe(), Phone.texts().contains("Sunset on the terrace"));

        Phone.click("Open navigation drawer");
        Phone.doubleClick(R.id.navigation_logo);
        // View live needs no PIN.
        Phone.click("View live");
        assertTrue(Phone.describe(), Phone.texts().contains("Sunset on the terrace"));
        assertFalse(Phone.describe(), Phone.texts().contains("Summer menu"));
    }
}

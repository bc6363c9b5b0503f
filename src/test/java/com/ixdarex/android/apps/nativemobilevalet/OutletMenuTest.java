/*
 * Drives the app through the Phone helper, which starts it, clicks and types by visible text or
 * view id, and reads back the current screen, dialog and texts, to check the in-room dining
 * outlet. The tests cover category tabs that filter the menu, a product dialog with a required
 * choice and a capped extra, the price and cart lines that follow, and the outlet screen closing
 * itself when restored without a selected outlet. Each assertion passes Phone.describe() as its
 * message so a failure shows what was on screen.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdarex.android.apps.nativemobilevalet.activity.outlet.OutletActivity;
import com.ixdarex.android.apps.nativemobilevalet.dialog.ProductItemDialog;
import com.ixdarex.android.apps.nativemobilevalet.utils.PropertyUtils;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutletMenuTest {

    @Test
    public void theGuestBrowsesInRoomDiningAndAddsAnOmeletteWithItsOptions() throws Exception {
        Phone.start();
        Phone.click("In-room dining");
        assertTrue(Phone.describe(), Phone.screen() instanceof OutletActivity);
        // The outlet opens on its first category, so Breakfast items are listed before any tab is
        // clicked.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Deliver to", "Ready in about 30 min", "Breakfast", "Mains", "Omelette", "Orange juice")));
        Phone.click("Mains");
        assertTrue(Phone.describe(), Phone.texts().contains("Seafood paella"));
        assertFalse(Phone.describe(), Phone.texts().contains("Omelette"));
        Phone.click("Breakfast");

        Phone.click("Omelette");
        assertTrue(Phone.describe(), Phone.dialog() instanceof ProductItemDialog);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Eggs", "Required", "Whole eggs", "Egg whites +€1.00",
                "Extras", "Ham +€1.50", "Cheese +€1.00", "Note for the chef")));
        Phone.click("Egg whites +€1.00");
        // This "+" adds one Ham, as the cart line "- Ham x1" below confirms.
        Phone.click("+");
        Phone.type(R.id.et_text, "Well done");
        Phone.scrollTo("Add to cart");
        // Egg whites add €1.00 and one Ham adds €1.50, so €12.00 puts the omelette itself at
        // €9.50.
        assertTrue(Phone.describe(), Phone.texts().contains("€12.00"));
        Phone.click("Add to cart");

        assertEquals(Phone.describe(), null, Phone.dialog());
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("View cart", "€12.00")));
        Phone.click("View cart");
        // The cart formats prices with a space, "€ 12.00", unlike the menu's "€12.00", and lists
        // each chosen option as its own line.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Omelette", "- Egg whites x1", "- Ham x1", "€ 12.00")));
    }

    @Test
    public void theOmeletteNeedsItsEggsAndTakesThreeExtrasAtMost() throws Exception {
        Phone.start();
        Phone.click("In-room dining");
        Phone.click("Omelette");
        // Four clicks are made so that the fourth must be ignored once the count reaches three.
        for (int i = 0; i < 4; i++) Phone.click("+");
        assertEquals(Phone.describe(), "3", ((TextView) Phone.dialog().findViewById(R.id.quantity)).getText().toString());

        Phone.scrollTo("Add to cart");
        // No egg choice has been made yet, so adding must leave the dialog open and put nothing in
        // the cart.
        Phone.click("Add to cart");
        assertTrue(Phone.describe(), Phone.dialog() instanceof ProductItemDialog);
        assertFalse(Phone.describe(), Phone.describe().contains("View cart"));

        Phone.scrollTo("Whole eggs");
        Phone.click("Whole eggs");
        Phone.scrollTo("Add to cart");
        Phone.click("Add to cart");
        // Whole eggs cost nothing extra, so €14.00 is €9.50 plus three Ham at €1.50 each.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("View cart", "€14.00")));
    }

    @Test
    public void theOutletScreenRestoredWithoutItsOutletCloses() throws Exception {
        Phone.start();
        Phone.click("In-room dining");
        // The system restores the screen in a new process, where no outlet is selected yet.
        PropertyUtils.mSelectedOutlet = null;
        // Passing a non-null Bundle makes this a restore rather than a fresh start, and setup runs
        // the activity through create, start and resume.
        Activity restored = Robolectric.buildActivity(OutletActivity.class, Phone.screen().getIntent()).setup(new Bundle()).get();
        assertTrue(restored.isFinishing());
    }
}

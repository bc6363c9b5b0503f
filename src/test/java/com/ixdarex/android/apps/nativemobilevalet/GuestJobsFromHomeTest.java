/*
 * Runs three guest journeys from the home screen. The first signs in from the drawer after one
 * failed attempt, then signs out. The second sends a housekeeping request only once its required
 * choice is picked. The third places an order through CartManager and opens it from order history.
 * The requested helper returns items only for a signed-in guest and collects every matching item
 * across all orders.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.nativemobilevalet.activity.order_history.OrderHistoryActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.HotelApiHost;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The guest's jobs reached from the home screen: signing in from the menu, service requests, order history. */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsFromHomeTest {

    /** The items with this code in the signed-in guest's orders and requests, as the app fetches them from the hotel. */
    private static List<OrderItem> requested(String code) {
        // The history is fetched anew on each call and read only after Phone.settle().
        GuestManager.getOrderHistory();
        Phone.settle();
        List<OrderItem> items = new ArrayList<>();
        for (OrderHistoryItem order : ContentManager.getGuestOrderHistory()) {
            // Every order is scanned and every match kept, so the same code from several orders
            // appears more than once.
            for (OrderItem item : order.items) if (item.code.equals(code)) items.add(item);
        }
        return items;
    }

    @Test
    public void guestSignsInFromTheMenuSeesTheirWelcomeAndSignsOut() throws Exception {
        Phone.start();
        Phone.click("Open navigation drawer");
        Phone.click("Sign in");
        assertTrue(Phone.describe(), Phone.texts().contains("Your details"));

        Phone.signIn("Smith", "102");
        // Room 102 fails with this surname and the dialog shows the error, while room 101 works
        // below.
        assertTrue(Phone.describe(), Phone.texts().contains("Failed to sign in"));

        Phone.signIn("Smith", "101");
        // A successful sign-in closes the dialog.
        assertNull(Phone.describe(), Phone.dialog());
        // The welcome message sits further down the home page, so it is scrolled into view first.
        Phone.scrollTo("Your sea-view breakfast is booked for 9:00.");
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Welcome back", "Your sea-view breakfast is booked for 9:00.")));
        Phone.click("Open navigation drawer");
        // The name entry ends with a space, and containsAll matches by equals, so the space must
        // be kept.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Mrs Anna Smith ", "Room: 101", "Messages", "Sign out")));

        Phone.click("Sign out");
        Phone.scrollTo("Wi-Fi");
        assertFalse(Phone.describe(), Phone.texts().contains("Welcome back"));
        Phone.click("Open navigation drawer");
        assertTrue(Phone.describe(), Phone.texts().contains("Sign in"));
        assertFalse(Phone.describe(), Phone.texts().contains("Room: 101"));
    }

    @Test
    public void serviceRequestMissingARequiredChoiceIsMarkedAndSentOnceChosen() throws Exception {
        Phone.start();
        Phone.click("Housekeeping");
        Phone.click("Extra towels");
        Phone.click("Request");
        Phone.signIn("Smith", "101");
        // Request is pressed once signed out, which brings up sign-in, and again after it, with
        // the required choice still empty.
        Phone.click("Request");

        assertFalse(HotelApiHost.broadcasts.contains("215"));
        Phone.scrollTo("Request");
        // Picking Two fills the required choice, and the third press sends the request.
        Phone.click("Two");
        Phone.click("Request");
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Thank you", "Your request is on its way to the team.")));
        // Any item with this code whose first modifier's first option is Two passes, whatever
        // order holds it.
        assertTrue(requested("HK-TOWELS").stream().anyMatch(item -> "Two".equals(item.modifiers.get(0).options.get(0).name)));
    }

    @Test
    public void orderHistoryListsThePlacedOrderAndShowsItsDetails() throws Exception {
        Phone.start();
        Phone.click("Open navigation drawer");
        Phone.click("Sign in");
        Phone.signIn("García", "201");
        // The order as the cart places it: the basket first, then the order.
        CategoryItem omelette = ContentManager.getCategoryItem("IRD-OMELETTE", "IRD");
        // The second option of the first modifier gets quantity 1 before the item is added, so the
        // order carries a chosen option.
        omelette.modifiers.get(0).modifierOptions.get(1).quantity = 1;
        // The last argument is the note that the details screen later shows as "No salt".
        CartManager.addItemToCart(Phone.screen(), "IRD", "In-room dining", "IRD-MENU", omelette, 1, "No salt");
        CartManager.submitBasket(Phone.screen(), "IRD");
        Phone.settle();
        CartManager.submitBasket(Phone.screen(), "IRD");
        Phone.settle();
        // OK closes the dialog left after the order, so that the drawer can be opened.
        Phone.click("OK");

        Phone.click("Open navigation drawer");
        Phone.click("Order history");
        assertTrue(Phone.describe(), Phone.screen() instanceof OrderHistoryActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Order history", "In-room dining")));
        // The loading indicator must be hidden once the list is shown.
        assertFalse(Phone.screen().findViewById(R.id.progressBar).isShown());

        Phone.click("In-room dining");
        // The details show the item, its note, a price and a service charge line.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Order details", "In-room dining", "Omelette", "No salt", "€ 10.50", "Service charge")));

        // Pulled down to refresh, the details stay over the one list, which Back shows again.
        ((OrderHistoryActivity) Phone.screen()).onRefreshSelected();
        Phone.settle();
        Phone.back();
        assertTrue(Phone.describe(), Phone.texts().contains("Order history"));
        assertFalse(Phone.describe(), Phone.texts().contains("Order details"));
    }
}

/*
 * Exercises the in-room dining cart through the screens and, in the last test, through CartManager
 * directly. The first test edits the cart, picks a later delivery time and a location, signs in at
 * confirmation and reads the order back from the guest order history to compare item, quantity,
 * location, total and time. The second orders as a visitor, who must fill the outlet's required
 * surname field first. The third runs under an Arabic default locale and checks that the delivery
 * time sent is still more than 20 hours ahead.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.nativemobilevalet.dialog.CartDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.ClearCartConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.NonVerifiedGuestDetailsDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.OrderConfirmationDialog;
import com.ixdarex.android.apps.nativemobilevalet.dialog.RemoveItemConfirmationDialog;
import com.ixdarex.android.apps.testing.HotelApiHost;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Test
    public void theGuestChangesTheCartAndTheHotelHoldsThePlacedOrder() throws Exception {
        Phone.start();
        Phone.click("In-room dining");
        add("Orange juice");
        Phone.click("View cart");
        Phone.click("Clear");
        assertTrue(Phone.describe(), Phone.dialog() instanceof ClearCartConfirmationDialog);
        Phone.click("OK");
        assertEquals(Phone.describe(), null, Phone.dialog());
        // Clearing the cart removes the View cart button from the menu screen.
        assertTrue(Phone.describe(), !Phone.texts().contains("View cart"));

        add("Orange juice");
        Phone.click("Mains");
        add("Seafood paella");
        Phone.click("View cart");
        // With one juice and one paella the cart totals € 32.20, before any count changes.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Seafood paella", "Orange juice", "Total", "€ 32.20")));
        // Plus then two minuses on the first row take its count 1 → 2 → 1 → 0; the press that
        // would reach zero opens a remove confirmation instead.
        Phone.click(R.id.btnCountPlus);
        Phone.click(R.id.btnCountMinus);
        Phone.click(R.id.btnCountMinus);
        assertTrue(Phone.describe(), Phone.dialog() instanceof RemoveItemConfirmationDialog);
        // After the paella row is removed, the next plus acts on the only row left, raising the
        // juice to 2, which is the quantity the stored order must have.
        Phone.click("OK");
        Phone.click(R.id.btnCountPlus);
        assertTrue(Phone.describe(), Phone.dialog() instanceof CartDialog);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Orange juice", "€ 9.00", "€ 14.70")));

        Phone.click("Change time");
        Phone.click(R.id.btn_later);
        // Dragging the left wheel by a fifth of its height moves the time away from now; the exact
        // amount only has to land more than 20 hours ahead.
        Phone.drag(R.id.main_wheel_left, Phone.dialog().findViewById(R.id.main_wheel_left).getHeight() / 5);
        Phone.click("Set time");
        // The time text shown in the cart is kept, so it can later be compared with the time the
        // hotel stored.
        String time = ((TextView) Phone.dialog().findViewById(R.id.delivery_time)).getText().toString();
        Phone.click("Change location");
        Phone.click("Delivery to");
        Phone.click("Set location");
        // In the cart the location reads "Pool Sun loungers 1-10", while the stored order holds
        // only "Sun loungers 1-10".
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Pool Sun loungers 1-10", "€ 5.00", "€ 16.20")));

        // Confirm while signed out leads to sign-in, so after Phone.signIn the same button is
        // pressed again to place the order.
        Phone.click("Confirm");
        Phone.signIn("Smith", "101");
        Phone.click("Confirm");
        assertTrue(Phone.describe(), Phone.dialog() instanceof OrderConfirmationDialog);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Thank you", "Your order is on its way to the kitchen.")));

        // The history is requested again and read from ContentManager only after Phone.settle().
        GuestManager.getOrderHistory();
        Phone.settle();
        OrderHistoryItem order = null;
        // The history can hold other orders, so the order is picked by its first item's code; if
        // several match, the last one wins.
        for (OrderHistoryItem o : ContentManager.getGuestOrderHistory()) if (o.items.get(0).code.equals("IRD-JUICE")) order = o;
        assertNotNull(order);
        assertEquals(1, order.items.size());
        assertEquals(2, order.items.get(0).quantity);
        assertEquals("Sun loungers 1-10", order.deliveryLocation);
        // The stored total 16.2 must equal the € 16.20 the cart showed once the location was set.
        assertEquals(16.2, order.total, 0.001);
        // The stored time is a UTC timestamp with no zone suffix, so it is parsed as UTC.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Reformatted in the default zone and locale, the stored time must equal the cart's time
        // text to the minute.
        assertEquals(time, new SimpleDateFormat("EEE dd MMM HH:mm", Locale.getDefault()).format(utc.parse(order.deliveryDateTimeUtc)));
        // 20 * 3600_000L is 72,000,000 ms, so the delivery must be more than 20 hours after the
        // check runs.
        assertTrue(time, utc.parse(order.deliveryDateTimeUtc).getTime() > System.currentTimeMillis() + 20 * 3600_000L);
    }

    @Test
    public void aVisitorGivesTheOutletsMandatoryDetailsBeforeTheOrderGoes() throws Exception {
        Phone.start();
        Phone.click("In-room dining");
        add("Orange juice");
        Phone.click("View cart");
        Phone.click("Confirm");
        // The visitor route skips sign-in and opens the details dialog with the outlet's required
        // fields.
        Phone.click("Not staying with us? Order as a visitor");
        assertTrue(Phone.describe(), Phone.dialog() instanceof NonVerifiedGuestDetailsDialog);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Your details", "Required", "Place order")));
        // The outlet's one required field shows the hint Surname.
        assertEquals("Surname", ((TextInputLayout) Phone.dialog().findViewById(R.id.field_input_layout)).getHint().toString());

        // Place order with the field still empty leaves the details dialog open.
        Phone.click("Place order");
        assertTrue(Phone.describe(), Phone.dialog() instanceof NonVerifiedGuestDetailsDialog);
        Phone.type(R.id.field_edit_text, "Jones");
        Phone.click("Place order");
        // With the surname typed, the dialog returns to the cart, where Confirm has to be pressed
        // again to send the order.
        assertTrue(Phone.describe(), Phone.dialog() instanceof CartDialog);
        Phone.click("Confirm");

        assertTrue(Phone.describe(), Phone.dialog() instanceof OrderConfirmationDialog);
        assertTrue(Phone.describe(), Phone.texts().contains("Your order is on its way; we will call you if we need anything."));
        assertTrue(HotelApiHost.broadcasts.toString(), HotelApiHost.broadcasts.contains("213"));
    }

    @Test
    public void anOrderFromAPhoneInArabicKeepsTheTimeChosen() throws Exception {
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // later tests in the same run would see Arabic.
        Locale phone = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            Phone.start();
            Phone.click("Open navigation drawer");
            Phone.click("Sign in");
            Phone.signIn("Smith", "101");
            // Item and time are set through CartManager instead of the wheels; the time is 24 *
            // 3600_000L = 86,400,000 ms ahead.
            CartManager.addItemToCart(Phone.screen(), "IRD", "In-room dining", "IRD-MENU", ContentManager.getCategoryItem("IRD-JUICE", "IRD"), 1, null);
            CartManager.setDeliveryTime(Phone.screen(), "IRD", 11, new Date(System.currentTimeMillis() + 24 * 3600_000L));
            Phone.settle();
            CartManager.submitBasket(Phone.screen(), "IRD");
            Phone.settle();

            GuestManager.getOrderHistory();
            Phone.settle();
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The check allows 4 of the 24 hours as slack; a stored time earlier than now plus 20
            // hours fails it.
            assertTrue(utc.parse(ContentManager.getGuestOrderHistory().get(0).deliveryDateTimeUtc).getTime() > System.currentTimeMillis() + 20 * 3600_000L);
        } finally {
            Locale.setDefault(phone);
        }
    }

    /**
     * Opens the item by its label, scrolls to its Add to cart button and presses it; the caller
     * must already be on a menu that lists the item.
     */
    private static void add(String item) {
        Phone.click(item);
        Phone.scrollTo("Add to cart");
        Phone.click("Add to cart");
    }
}

/*
 * Drives the library's guest jobs straight against HotelApiHost, with no screen in between. The
 * first test pairs an FnB_APP device to a table, switches to Spanish and places an order that
 * rests on non-verified guest fields. The second test pairs a PROPERTY_APP device to room 103,
 * then checks a guest in and out. Each library call is followed by
 * HotelApiHost.runStartedServices() before anything is asserted. The static broadcasts list
 * imported from HotelApiHost is what the assertions read.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import static com.ixdarex.android.apps.testing.HotelApiHost.broadcasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.testing.HotelApiHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's jobs that no screen of this build reaches (it is neither a table build nor does a
 * screen check a guest in or out). Broadcasts from MobileValetApp: 211 basket, 213 order of a guest
 * not signed in, 295 checked in, 297 checked out.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest {

    /**
     * The Robolectric application context, passed to each CartManager and GuestManager call here
     * that takes a Context.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tableOrdersForAGuestNotSignedInAfterALanguageChange() throws Exception {
        HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.FnB_APP, true);
        HotelApiHost.syncContent(false);
        GuestManager.pairDeviceToRoom("table-7", "102", "2468");
        // The language is switched before the cart is filled, and the section name given to
        // addItemToCart below is the Spanish label that LanguagesTest also shows.
        LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage("es"));
        HotelApiHost.runStartedServices();

        // No one signs in during this test, so the order has only the non-verified name field set
        // for outlet IRD to identify it.
        NonVerifiedGuestField name = new NonVerifiedGuestField();
        name.name = "GuestLastName";
        name.value = "Table 7";
        CartManager.setNonVerifiedGuestsFields("IRD", new ArrayList<>(List.of(name)));
        CartManager.addItemToCart(app, "IRD", "Servicio de habitaciones", "IRD-MENU", ContentManager.getCategoryItem("IRD-JUICE", "IRD"), 1, null);
        // submitBasket is called twice: only the basket broadcast is expected after the first
        // call, and the order broadcast is checked only after the second.
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("211"));
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();

        assertTrue(broadcasts.toString(), broadcasts.contains("213"));
        // The first history entry must hold the juice code added above, so the order reached the
        // hotel with its item.
        assertEquals("IRD-JUICE", ContentManager.getGuestOrderHistory().get(0).items.get(0).code);
        // This is the registration that the second test passes to GuestManager.runRoomCheckIn;
        // here it need only be non-null.
        assertNotNull(ContentManager.getAssetRegistration());
    }

    @Test
    public void guestChecksInAndOutOnAPairedRoomDevice() throws Exception {
        // Same property code and last start argument as the first test, but a PROPERTY_APP instead
        // of an FnB_APP.
        HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.PROPERTY_APP, true);
        HotelApiHost.syncContent(false);
        GuestManager.pairDeviceToRoom("tablet-103", "103", "2468");
        HotelApiHost.runStartedServices();

        GuestManager.guestCheckIn(app, "Jones", "R1003");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.toString(), broadcasts.contains("295"));
        // Room check-in is a separate call on the asset registration, and only after it does
        // getRoomNumber report the 103 given to pairDeviceToRoom.
        GuestManager.runRoomCheckIn(ContentManager.getAssetRegistration());
        HotelApiHost.runStartedServices();
        assertEquals("103", GuestManager.getRoomNumber());

        // Checkout has to end the signed-in state, as the isSignedIn check below requires.
        GuestManager.guestCheckout(app);
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("297"));
        assertFalse(GuestManager.isSignedIn());
    }
}

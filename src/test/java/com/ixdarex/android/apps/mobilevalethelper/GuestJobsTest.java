package com.ixdarex.android.apps.mobilevalethelper;

import static com.ixdarex.android.apps.testing.HotelApiHost.broadcasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.testing.HotelApiHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Broadcasts from MobileValetApp: 220 signed in, 221 sign-in failed or checked out, 211 basket,
 * 212 order, 213 order of a guest not signed in, 215 service request, 217 order history,
 * 190 conversations, 192 conversation created, 194 message sent, 250 encrypted URL, 240/241 device
 * paired or not, 295 checked in, 297 checked out.
 */
@RunWith(RobolectricTestRunner.class)
public class GuestJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void signIn() throws Exception {
        HotelApiHost.start();
        HotelApiHost.syncContent(false);
        GuestManager.guestSignIn("Smith", "101");
        HotelApiHost.runStartedServices();
    }

    private static OrderItem orderedItem(String code) {
        for (OrderHistoryItem order : ContentManager.getGuestOrderHistory()) {
            for (OrderItem item : order.items) if (item.code.equals(code)) return item;
        }
        return null;
    }

    @Test
    public void guestSignsInWithSurnameAndRoomAndSignsOut() throws Exception {
        HotelApiHost.start();
        HotelApiHost.syncContent(false);

        GuestManager.guestSignIn("Smith", "102");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("221:Failed to sign in"));
        assertFalse(GuestManager.isSignedIn());

        GuestManager.guestSignIn(" smith ", "101");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("220"));
        assertEquals("Anna Smith", GuestManager.getGuestFullName());
        assertEquals(1001, ContentManager.getGuestProfile().guestId);
        List<String> widgets = new ArrayList<>();
        for (HomePageWidget w : ContentManager.getHomePageContent().widgets) widgets.add(w.code);
        assertTrue(widgets.contains("W-GUEST-101"));

        GuestManager.signOut();
        assertFalse(GuestManager.isSignedIn());
        for (HomePageWidget w : ContentManager.getHomePageContent().widgets) assertFalse(w.code.equals("W-GUEST-101"));
    }

    @Test
    public void itemsWithOptionsAreOrderedAndShowInOrderHistory() throws Exception {
        signIn();
        CategoryItem omelette = ContentManager.getCategoryItem("IRD-OMELETTE", "IRD");
        omelette.modifiers.get(0).modifierOptions.get(1).quantity = 1;
        omelette.modifiers.get(1).modifierOptions.get(0).quantity = 1;
        assertTrue(CartManager.addItemToCart(app, "IRD", "In-room dining", "IRD-MENU", omelette, 2, "No salt"));

        DeliveryLocationArea pool = ContentManager.getOutletDeliveryAreas("IRD").get(0);
        CartManager.setDeliveryTime(app, "IRD", 11, new Date(System.currentTimeMillis() + 3600000));
        CartManager.setDeliveryLocation(app, "IRD", 3, pool, pool.deliveryLocations.get(0));
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("211"));
        assertEquals(2 * 12.0 + 2.0 + 0.2 + 5.0, CartManager.getTotal("IRD"), 0.001);

        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.toString(), broadcasts.contains("212"));

        GuestManager.getOrderHistory();
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("217"));
        OrderHistoryItem order = null;
        for (OrderHistoryItem o : ContentManager.getGuestOrderHistory()) if (o.items.get(0).code.equals("IRD-OMELETTE")) order = o;
        assertEquals("Sun loungers 1-10", order.deliveryLocation);
        assertEquals(2, orderedItem("IRD-OMELETTE").quantity);
        assertEquals("Egg whites", orderedItem("IRD-OMELETTE").modifiers.get(0).options.get(0).name);
    }

    @Test
    public void serviceRequestIsPlacedForTheSignedInGuest() throws Exception {
        signIn();
        CategoryItem towels = ContentManager.getCategoryItem("HK-TOWELS", "HK");

        towels.modifiers.get(0).modifierOptions.get(1).quantity = 1;
        ServiceManager.submitServiceRequest(app, "HK", towels, true, null, "After 14:00");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.toString(), broadcasts.contains("215"));

        GuestManager.getOrderHistory();
        HotelApiHost.runStartedServices();
        assertEquals("Four", orderedItem("HK-TOWELS").modifiers.get(0).options.get(0).name);
    }

    @Test
    public void conversationsAreListedCreatedAnsweredAndRead() throws Exception {
        signIn();

        GuestManager.getConversations();
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("190"));
        assertEquals(1, GuestManager.getNumberOfUnreadMessages());

        GuestManager.sendMessage("HK", null, "Could we have a late check-out?");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("192"));
        assertEquals(2, ContentManager.getGuestConversations().size());

        GuestManager.sendMessage(null, "C-WELCOME", "Thank you!");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("194"));
        for (Conversation c : ContentManager.getGuestConversations()) {
            if (c.code.equals("C-WELCOME")) assertEquals(2, c.messages.size());
        }

        GuestManager.markMessageAsRead("M-WELCOME");
        HotelApiHost.runStartedServices();
        assertEquals(0, GuestManager.getNumberOfUnreadMessages());
    }

    @Test
    public void encryptedSectionUrlIsServedToTheGuest() throws Exception {
        signIn();

        GuestManager.getSectionEncryptedURL("SEC-SPA");
        HotelApiHost.runStartedServices();

        String url = broadcasts.get(broadcasts.size() - 1);
        assertTrue(url, url.startsWith("250:https://spa.hotel.example/book?token="));
    }

    @Test
    public void tableOrdersForAGuestNotSignedInAfterALanguageChange() throws Exception {
        HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.FnB_APP, true);
        HotelApiHost.syncContent(false);
        GuestManager.pairDeviceToRoom("table-7", "102", "2468");
        LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage("es"));
        HotelApiHost.runStartedServices();

        NonVerifiedGuestField name = new NonVerifiedGuestField();
        name.name = "GuestLastName";
        name.value = "Table 7";
        CartManager.setNonVerifiedGuestsFields("IRD", new ArrayList<>(List.of(name)));
        CartManager.addItemToCart(app, "IRD", "Servicio de habitaciones", "IRD-MENU", ContentManager.getCategoryItem("IRD-JUICE", "IRD"), 1, null);
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("211"));
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();

        assertTrue(broadcasts.toString(), broadcasts.contains("213"));
        assertEquals("IRD-JUICE", ContentManager.getGuestOrderHistory().get(0).items.get(0).code);
        assertNotNull(ContentManager.getAssetRegistration());
    }

    @Test
    public void roomDevicePairsAndFollowsCheckInAndCheckOut() throws Exception {
        HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.PROPERTY_APP, true);
        HotelApiHost.syncContent(false);

        GuestManager.pairDeviceToRoom("tablet-103", "103", "1111");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.toString(), broadcasts.get(broadcasts.size() - 1).startsWith("241:"));
        GuestManager.pairDeviceToRoom("tablet-103", "103", "2468");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("240:103"));
        RegisterAssetResponseDetailsAssetContent asset = ContentManager.getAssetRegistration();
        assertNotNull(asset);

        GuestManager.runRoomCheckIn(asset);
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("221"));

        GuestManager.guestCheckIn(app, "Jones", "R1003");
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.toString(), broadcasts.contains("295"));
        GuestManager.runRoomCheckIn(asset);
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("220"));
        assertEquals("103", GuestManager.getRoomNumber());

        GuestManager.guestCheckout(app);
        HotelApiHost.runStartedServices();
        assertTrue(broadcasts.contains("297"));
        assertFalse(GuestManager.isSignedIn());
    }
}

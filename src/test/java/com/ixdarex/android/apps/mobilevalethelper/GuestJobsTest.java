package com.ixdarex.android.apps.mobilevalethelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderHistoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.testing.HotelApiHost;
import com.ixdarex.android.apps.testing.RecordingApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApp.class)
public class GuestJobsTest {

    private static RecordingApp signedIn() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMPM", false);
        HotelApiHost.syncContent(false);
        GuestManager.guestSignIn("Smith", "101");
        HotelApiHost.runStartedServices();
        return app;
    }

    private static OrderItem orderedItem(String code) {
        for (OrderHistoryItem order : ContentManager.getGuestOrderHistory()) {
            for (OrderItem item : order.items) if (item.code.equals(code)) return item;
        }
        return null;
    }

    @Test
    public void guestSignsInWithSurnameAndRoomAndSignsOut() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMPM", false);
        HotelApiHost.syncContent(false);

        GuestManager.guestSignIn("Smith", "102");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestSignedInFailed:Failed to sign in"));
        assertFalse(GuestManager.isSignedIn());

        GuestManager.guestSignIn(" smith ", "101");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestSignedInSuccess"));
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
        RecordingApp app = signedIn();
        CategoryItem omelette = ContentManager.getCategoryItem("IRD-OMELETTE", "IRD");
        omelette.modifiers.get(0).modifierOptions.get(1).quantity = 1;
        omelette.modifiers.get(1).modifierOptions.get(0).quantity = 1;
        assertTrue(CartManager.addItemToCart(app, "IRD", "In-room dining", "IRD-MENU", omelette, 2, "No salt"));

        DeliveryLocationArea pool = ContentManager.getOutletDeliveryAreas("IRD").get(0);
        CartManager.setDeliveryTime(app, "IRD", 11, new Date(System.currentTimeMillis() + 3600000));
        CartManager.setDeliveryLocation(app, "IRD", 3, pool, pool.deliveryLocations.get(0));
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("addToBasketSucceed"));
        assertEquals(2 * 12.0 + 5.0, CartManager.getTotal("IRD"), 0.001);

        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();
        String placed = app.events.get(app.events.size() - 1);
        assertTrue(placed, placed.startsWith("submitCartSucceed:"));

        GuestManager.getOrderHistory();
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestOrderHistorySuccess"));
        OrderHistoryItem order = null;
        for (OrderHistoryItem o : ContentManager.getGuestOrderHistory()) if (o.id.equals(placed.substring(18))) order = o;
        assertEquals("Sun loungers 1-10", order.deliveryLocation);
        assertEquals(2, orderedItem("IRD-OMELETTE").quantity);
        assertEquals("Egg whites", orderedItem("IRD-OMELETTE").modifiers.get(0).options.get(0).name);
    }

    @Test
    public void serviceRequestIsPlacedForTheSignedInGuest() throws Exception {
        RecordingApp app = signedIn();
        CategoryItem towels = ContentManager.getCategoryItem("HK-TOWELS", "HK");

        ServiceManager.submitServiceRequest(app, "HK", towels, true, null, "After 14:00");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("postServiceRequestFailed:102"));

        towels.modifiers.get(0).modifierOptions.get(1).quantity = 1;
        ServiceManager.submitServiceRequest(app, "HK", towels, true, null, "After 14:00");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.toString(), app.events.contains("postServiceRequestSuccess:false"));

        GuestManager.getOrderHistory();
        HotelApiHost.runStartedServices();
        assertEquals("Four", orderedItem("HK-TOWELS").modifiers.get(0).options.get(0).name);
    }

    @Test
    public void conversationsAreListedCreatedAnsweredAndRead() throws Exception {
        RecordingApp app = signedIn();

        GuestManager.getConversations();
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestConversationsSuccess"));
        assertEquals(1, GuestManager.getNumberOfUnreadMessages());

        GuestManager.sendMessage("HK", null, "Could we have a late check-out?");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("createConversationSuccess"));
        assertEquals(2, ContentManager.getGuestConversations().size());

        GuestManager.sendMessage(null, "C-WELCOME", "Thank you!");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("sendMessageSuccess"));
        for (Conversation c : ContentManager.getGuestConversations()) {
            if (c.code.equals("C-WELCOME")) assertEquals(2, c.messages.size());
        }

        GuestManager.markMessageAsRead("M-WELCOME");
        HotelApiHost.runStartedServices();
        assertEquals(0, GuestManager.getNumberOfUnreadMessages());
    }

    @Test
    public void encryptedSectionUrlIsServedToTheGuest() throws Exception {
        RecordingApp app = signedIn();

        GuestManager.getSectionEncryptedURL("SEC-SPA");
        HotelApiHost.runStartedServices();

        String url = app.events.get(app.events.size() - 1);
        assertTrue(url, url.startsWith("sectionEncryptedURLReceived:https://spa.hotel.example/book?token="));
    }

    @Test
    public void tableOrdersForAGuestNotSignedInAfterALanguageChange() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.FnB_APP, true);
        HotelApiHost.syncContent(false);
        GuestManager.pairDeviceToRoom("table-7", "102", "2468");
        LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage("es"));
        HotelApiHost.runStartedServices();

        NonVerifiedGuestField name = new NonVerifiedGuestField();
        name.name = "GuestName";
        name.value = "Table 7";
        CartManager.setNonVerifiedGuestsFields("IRD", new ArrayList<>(List.of(name)));
        CartManager.addItemToCart(app, "IRD", "Servicio de habitaciones", "IRD-MENU", ContentManager.getCategoryItem("IRD-JUICE", "IRD"), 1, null);
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("addToBasketSucceed"));
        CartManager.submitBasket(app, "IRD");
        HotelApiHost.runStartedServices();

        assertTrue(app.events.toString(), app.events.get(app.events.size() - 1).startsWith("nonVerifiedOrderSucceed:"));
        assertEquals("IRD-JUICE", ContentManager.getGuestOrderHistory().get(0).items.get(0).code);
        assertNotNull(ContentManager.getAssetRegistration());
    }

    @Test
    public void roomDevicePairsAndFollowsCheckInAndCheckOut() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMGV", true);
        HotelApiHost.syncContent(false);

        GuestManager.pairDeviceToRoom("tablet-103", "103", "1111");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.toString(), app.events.get(app.events.size() - 1).startsWith("devicePairingFailed:"));
        GuestManager.pairDeviceToRoom("tablet-103", "103", "2468");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("devicePairingSuccess:103"));
        RegisterAssetResponseDetailsAssetContent asset = ContentManager.getAssetRegistration();
        assertNotNull(asset);

        GuestManager.runRoomCheckIn(asset);
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestCheckedOut"));

        GuestManager.guestCheckIn(app, "Jones", "R1003");
        HotelApiHost.runStartedServices();
        assertTrue(app.events.toString(), app.events.contains("checkInSuccess"));
        GuestManager.runRoomCheckIn(asset);
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("guestSignedInSuccess"));
        assertEquals("103", GuestManager.getRoomNumber());

        GuestManager.guestCheckout(app);
        HotelApiHost.runStartedServices();
        assertTrue(app.events.contains("checkoutSuccess"));
        assertFalse(GuestManager.isSignedIn());
    }
}

/*
 * Drives the app as a room device through Phone, which reads the texts on screen and taps as a
 * user would, while the front desk's side talks straight to the hotel API replacement through the
 * app's own API client. startAsARoomDevice sets the room build's flags, then starts the phone.
 * Each test pairs the device through pair and moves the app on by firing its scheduled alarms by
 * receiver class. checkIn returns the desk's session token, which checkOut needs later to end that
 * same stay.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiClient;
import com.ixdarex.android.apps.mobilevalethelper.api.ApiInterface;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckInGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.CheckoutGuestDetails;
import com.ixdarex.android.apps.mobilevalethelper.api.Requests.SessionInitialiseRequestDetails;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestAlarmAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestClockAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.GuestConversationsAlarmReceiver;
import com.ixdarex.android.apps.mobilevalethelper.receiver.RoomCheckInAlarmReceiver;
import com.ixdarex.android.apps.nativemobilevalet.activity.awaiting_checkin.AwaitingCheckInActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.room_pairing.RoomPairingActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.terms.TermsActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.welcome.WelcomeActivity;
import com.ixdarex.android.apps.testing.HotelApiHost;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A room device: the app as a room build starts it (property ELPMGV, where the hotel lets room
 * devices pair), against the hotel API replacement. Its alarms go off when a test fires them.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomDeviceTest {

    @Before
    public void startAsARoomDevice() throws Exception {
        // GuestManager gets the room build's flags first. Phone.start then calls the no-argument
        // HotelApiHost.start, which leaves those flags as they are, and opens the launcher screen.
        HotelApiHost.start("ELPMGV", GuestManager.APP_TYPE.PROPERTY_APP, true);
        Phone.start();
    }

    @Test
    public void aPairedDeviceWaitsForItsGuestWelcomesThemAndWaitsAgainAfterTheirCheckOut() throws Exception {
        // An unpaired device opens on the pairing form. texts() lists texts in layout order, so
        // equality checks their order as well as their content.
        assertEquals(List.of("Room details", "Enter the room number", "Required", "Enter the PIN", "Required", "Pair device"), Phone.texts());
        pair("102", "2468");
        assertEquals(List.of("This room is waiting for its guest to check in", "Room: 102"), Phone.texts());
        // No guest is checked in yet, so this poll of the hotel leaves the device on the waiting
        // screen.
        Phone.alarm(RoomCheckInAlarmReceiver.class);
        assertTrue(Phone.describe(), Phone.screen() instanceof AwaitingCheckInActivity);

        // The desk's session is kept because checkOut must reuse it to end this same stay.
        String frontDesk = checkIn("Brown", "R1004");
        // The same alarm fired after the check-in now leads to the terms, and then to a welcome
        // with the guest's full name.
        Phone.alarm(RoomCheckInAlarmReceiver.class);
        assertTrue(Phone.describe(), Phone.screen() instanceof TermsActivity);
        assertEquals(List.of("By using this device you agree to the hotel's terms of use for in-room devices.", "Accept"), Phone.texts());
        Phone.click("Accept");
        assertTrue(Phone.describe(), Phone.screen() instanceof WelcomeActivity);
        assertEquals(List.of("Welcome, Olivia Brown", "Continue"), Phone.texts());
        Phone.click("Continue");
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        // The home page shows more texts than these, so only their presence is checked, not the
        // whole list.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("In-room dining", "No alarm set", "Sunset on the terrace")));

        checkOut(frontDesk);
        // After the check-out it is the conversations alarm, not the check-in alarm, that brings
        // the device back to waiting.
        Phone.alarm(GuestConversationsAlarmReceiver.class);
        assertTrue(Phone.describe(), Phone.screen() instanceof AwaitingCheckInActivity);
        assertEquals(List.of("This room is waiting for its guest to check in", "Room: 102"), Phone.texts());
    }

    @Test
    public void aPinTypedBeforeTheRoomPairs() {
        // The PIN digits are typed before the room number, and pairing still succeeds, so the
        // order in which the fields are filled does not matter.
        Phone.type(R.id.digit0, "2");
        Phone.type(R.id.digit1, "4");
        Phone.type(R.id.digit2, "6");
        Phone.type(R.id.digit3, "8");
        Phone.type(R.id.room, "102");
        Phone.click(R.id.btn_pair);
        assertEquals(List.of("This room is waiting for its guest to check in", "Room: 102"), Phone.texts());
    }

    @Test
    public void aWrongPinLeavesTheDeviceUnpaired() {
        // Only 2468 pairs in the other tests, so 1357 is refused and the form stays with an error
        // line.
        pair("102", "1357");
        assertTrue(Phone.describe(), Phone.screen() instanceof RoomPairingActivity);
        assertTrue(Phone.describe(), Phone.texts().contains("This device could not be paired to the room"));
    }

    @Test
    public void aRevokedPairingGoesBackToRoomPairing() throws Exception {
        pair("202", "2468");
        assertTrue(Phone.describe(), Phone.screen() instanceof AwaitingCheckInActivity);
        // The hotel stops letting room devices pair, which revokes every pairing it made.
        Path hotel = Paths.get(System.getProperty("hotel.api.data"), "hotel.json");
        // The search text must match hotel.json exactly. Otherwise replace changes nothing, and
        // the test fails at the screen check below.
        Files.writeString(hotel, Files.readString(hotel).replace("\"ELPMGV\": { \"roomDevices\": true }", "\"ELPMGV\": { \"roomDevices\": false }"));
        // The next poll finds the pairing gone, and the form returns with its fields empty.
        Phone.alarm(RoomCheckInAlarmReceiver.class);
        assertTrue(Phone.describe(), Phone.screen() instanceof RoomPairingActivity);
        assertEquals(List.of("Room details", "Enter the room number", "Required", "Enter the PIN", "Required", "Pair device"), Phone.texts());
    }

    @Test
    public void theGuestsAlarmRingsUntilStoppedAndTheClockTicks() throws Exception {
        // The guest is checked in before pairing, so the first check-in alarm goes straight to the
        // terms.
        checkIn("Brown", "R1004");
        // The default zone is saved here and restored in finally, so later tests in the same
        // process see the original zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            pair("102", "2468");
            Phone.alarm(RoomCheckInAlarmReceiver.class);
            Phone.click("Accept");
            Phone.click("Continue");
            Phone.click("Set alarm");
            assertEquals(List.of("Alarm", "Set time"), Phone.texts());
            Phone.click("Set time");
            // Tapping Set time accepts the picker as it stands and closes it. The home page then
            // shows 12:00 AM and a way to cancel.
            assertNull(Phone.describe(), Phone.dialog());
            assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("12:00 AM", "Cancel alarm")));

            Phone.alarm(GuestAlarmAlarmReceiver.class);
            // The guest alarm opens a dialog that stays until Cancel alarm is tapped.
            assertTrue(Phone.describe(), Phone.dialog() != null && Phone.texts().containsAll(List.of("Alarm", "Cancel alarm")));
            Phone.click("Cancel alarm");
            assertNull(Phone.describe(), Phone.dialog());
            assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("No alarm set", "Set alarm")));

            // The phone's clock moves half an hour on; the clock shows it at its next tick.
            TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() + 30 * 60_000, "Clock"));
            // The format is built after the zone change, so both readings use the moved zone. For
            // example, a raw offset of 0 becomes UTC+0:30. hh is the 12-hour hour.
            SimpleDateFormat clock = new SimpleDateFormat("hh:mm");
            String before = clock.format(new Date());
            Phone.alarm(GuestClockAlarmReceiver.class);
            List<String> texts = Phone.texts();
            // Either reading passes, because settling after the tick can carry the time past a
            // minute boundary.
            assertTrue(Phone.describe(), texts.contains(before) || texts.contains(clock.format(new Date())));
        } finally {
            // This runs even when an assertion fails, so no other test inherits the moved zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * The room is typed first. The PIN needs at least four characters: the first three go one per
     * digit field, and the last field gets the rest.
     */
    private static void pair(String room, String pin) {
        Phone.type(R.id.room, room);
        Phone.type(R.id.digit0, pin.substring(0, 1));
        Phone.type(R.id.digit1, pin.substring(1, 2));
        Phone.type(R.id.digit2, pin.substring(2, 3));
        Phone.type(R.id.digit3, pin.substring(3));
        Phone.click(R.id.btn_pair);
    }

    /** The front desk checks the guest in through the hotel's API; returns the desk's session. */
    private static String checkIn(String lastName, String reservation) throws Exception {
        // The session is opened with the same property and interface token that the app was
        // initialized with, so the check-in lands on the property the device pairs with.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        SessionInitialiseRequestDetails session = new SessionInitialiseRequestDetails();
        session.propertyCode = "ELPMGV";
        session.interfaceToken = "YOUR_APP_TOKEN";
        session.version = "live";
        CheckInGuestDetails guest = new CheckInGuestDetails();
        guest.sessionToken = api.initializeSession("", session).execute().body().sessionToken;
        guest.lastName = lastName;
        guest.bookingReference = reservation;
        // Any status other than 200 fails the test here, before the device is asked to notice the
        // guest.
        assertEquals(200, api.checkInGuest("", guest).execute().code());
        return guest.sessionToken;
    }

    /**
     * Ends the stay that belongs to this session token. The assertion fails the test if the server
     * refuses.
     */
    private static void checkOut(String frontDesk) throws Exception {
        CheckoutGuestDetails guest = new CheckoutGuestDetails();
        guest.sessionToken = frontDesk;
        assertEquals(200, ApiClient.getClient().create(ApiInterface.class).checkoutGuest("", guest).execute().code());
    }
}

package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.mobile_key.MobileKeyActivity;
import com.ixdarex.android.apps.testing.Phone;
import com.ixdarex.android.apps.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The mobile key from the home screen (README, "Mobile key"): the door-key SDK stops at the
 * reflective guard hook whose method name is hidden (SecureStateStoreImpl), as each key job opens
 * the emulated secure element, and the key screen shows the set-up failure. Screens are drawn
 * natively, as the start command draws them; that sandbox of its own also gives the SDK, which keeps
 * its state for the whole process, the fresh process of a phone's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobileKeyTest {

    /**
     * These texts appear each time the SDK stops.
     */
    private static final List<String> SET_UP_FAILED = List.of("The mobile key could not be set up", "Please ask at reception");

    /** Whether the key manager logged an SDK failure that stopped at the hidden guard hook since the last look. */
    private static boolean stoppedAtHiddenHook() {
        boolean stopped = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AssaAbloyManager")) {
            // Each logged throwable's cause chain is walked, since the hook failure can be
            // wrapped.
            for (Throwable t = item.throwable; t != null; t = t.getCause()) {
                stopped |= t instanceof NoSuchMethodException && t.getMessage().startsWith("app.applet.AccessGuard.");
            }
        }
        // The log is cleared so that the next call sees only new entries.
        ShadowLog.clear();
        return stopped;
    }

    /** Back to the home screen (which asks the SDK for key updates), then its mobile key widget. */
    private static void openKeyScreenAgain() {
        Phone.back();
        // This drops what the home screen's key-update query logged, so the next check covers only
        // the key screen.
        ShadowLog.clear();
        Phone.click("Activate");
    }

    @Test
    public void guestRequestsTheKeyFromHomeUntilTheSdkStopsAtItsHiddenGuardHook() throws Exception {
        Phone.start();
        // Bluetooth is off at start, and the key widget asks for it before offering activation.
        assertTrue(Phone.describe(), Phone.texts().contains("Bluetooth is off: the mobile key needs it"));
        Phone.click("Turn on Bluetooth");
        Phone.turnOnBluetooth();
        assertTrue(Phone.describe(), Phone.texts().contains("Activate your mobile key"));

        // The first Activate asks a signed-out guest to sign in.
        Phone.click("Activate");
        Phone.signIn("Smith", "101");

        // The SDK starts, and its start-up stops.
        Phone.click("Activate");
        assertTrue(Phone.describe(), Phone.screen() instanceof MobileKeyActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(SET_UP_FAILED));
        assertTrue(stoppedAtHiddenHook());

        // Once started, the SDK counts as ready: the guest asks for the key with the reservation
        // number; the key backend registers the device and hands it an invitation code, and the
        // endpoint set-up with it stops.
        openKeyScreenAgain();
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Room: 101", "Request your key", "Activate key")));
        Phone.type(R.id.et_request_a_key_value, "R1001");
        Phone.click("Activate key");
        assertTrue(Phone.describe(), Phone.texts().containsAll(SET_UP_FAILED));
        // The invitation code saved by the backend step must pass the SDK's own format check.
        assertTrue(InvitationCode.validateCodeFormat(Prefs.getString("ASSA_ABLOY_INVITATION_CODE", null)));
        assertTrue(stoppedAtHiddenHook());

        // The registered device asks for a key: another guest's reservation is refused; the
        // guest's own is accepted, and fetching the key stops.
        openKeyScreenAgain();
        Phone.type(R.id.et_request_a_key_value, "R1002");
        Phone.click("Activate key");
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("The reservation number does not match your stay", "Try again")));
        // The refusal happens before the SDK is reached, so no hook stop is logged.
        assertFalse(stoppedAtHiddenHook());
        Phone.type(R.id.et_request_a_key_value, "R1001");
        Phone.click("Try again");
        assertTrue(Phone.describe(), Phone.texts().containsAll(SET_UP_FAILED));
        assertTrue(stoppedAtHiddenHook());

        // No key is listed, so the home screen still offers to activate one instead of opening the lock.
        Phone.back();
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        assertTrue(Phone.describe(), Phone.texts().contains("Activate your mobile key"));
    }
}

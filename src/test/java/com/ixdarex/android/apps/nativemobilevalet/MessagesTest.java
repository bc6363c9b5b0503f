/*
 * Follows messages for a signed-in guest. The unread count sits on the first header button; the
 * guest opens the hotel's thread, sends a new message and replies in that thread, after which the
 * count is hidden. A second test checks that the same button asks a signed-out guest to sign in.
 * messagesQuickLaunch looks the button up on the current screen each time it is called, so that
 * screen must hold R.id.menu_layout.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.messages.MessageCentreActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aSignedInGuestReadsTheHotelsMessageWritesToAnOutletAndReplies() throws Exception {
        Phone.start();
        Phone.click("Open navigation drawer");
        Phone.click(R.id.btn_sign_in);
        Phone.signIn("Smith", "101");
        TextView unread = messagesQuickLaunch().findViewById(R.id.count);
        assertTrue(unread.isShown());
        // Right after sign-in the count shows exactly one unread message.
        assertEquals("1", unread.getText().toString());

        Phone.click(messagesQuickLaunch());
        assertTrue(Phone.describe(), Phone.screen() instanceof MessageCentreActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Messages", "Reception", "Welcome to El Palmeral! Write to us here at any time.")));
        Phone.click("New message");
        Phone.type(R.id.et_new_message, "Two more towels, please");
        Phone.click(R.id.btn_send);
        assertNull(Phone.describe(), Phone.dialog());
        // After sending, the list shows the new text beside In-room dining and keeps the Reception
        // thread.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("In-room dining", "Two more towels, please", "Reception")));

        Phone.click("Welcome to El Palmeral! Write to us here at any time.");
        // A reply draft must survive a refresh, and its counter reads 5 of 255, the five letters
        // of "Thank".
        Phone.type(R.id.et_new_message, "Thank");
        ((MessageCentreActivity) Phone.screen()).onRefreshSelected();
        Phone.settle();
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Thank", "(5/255)")));
        // The draft is replaced by the full reply before sending.
        Phone.type(R.id.et_new_message, "Thank you!");
        Phone.click(R.id.btn_send);
        // The sent reply shows the guest's name and a Read marker.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Anna Smith", "Thank you!", "Read")));
        Phone.back();
        Phone.back();
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        // After the thread has been read, the home page no longer shows the count.
        assertFalse(messagesQuickLaunch().findViewById(R.id.count).isShown());
    }

    @Test
    public void theMessagesQuickLaunchAsksASignedOutGuestToSignIn() throws Exception {
        Phone.start();
        Phone.click(messagesQuickLaunch());
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        // A signed-out tap stays on the home page and opens a dialog with a visible sign-in
        // button.
        assertTrue(Phone.describe(), Phone.dialog().findViewById(R.id.sign_in_button).isShown());
    }

    /** The Messages quick launch, first in the header in the replacement's data. */
    private static View messagesQuickLaunch() {
        // getChildAt returns null if the layout has no child at index 0, and the cast fails if
        // menu_layout is not a ViewGroup.
        return ((ViewGroup) Phone.screen().findViewById(R.id.menu_layout)).getChildAt(0);
    }
}

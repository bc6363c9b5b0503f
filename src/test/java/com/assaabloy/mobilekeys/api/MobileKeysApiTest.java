/*
 * Initializes the MobileKeysApi instance under Robolectric with a tap-trigger scan configuration
 * and checks that the SDK keeps that configuration. It then checks how each MobileKeys call
 * answers. Startup answers through exactly one callback, and an unparsable invitation code fails
 * with UNKNOWN_INVITATION_CODE. Key listing and the setup check each throw MobileKeysException
 * with INTERNAL_ERROR.
 */
package com.assaabloy.mobilekeys.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileKeysApiTest {

    /**
     * Records which callback a transaction ended in.
     */
    private static final class Outcome implements MobileKeysCallback {
        /**
         * Failures keep their exceptions so a test can read the error code; completions only need
         * counting.
         */
        final List<MobileKeysException> failures = new ArrayList<>();
        int completions;

        @Override
        public void handleMobileKeysTransactionCompleted() {
            completions++;
        }

        @Override
        public void handleMobileKeysTransactionFailed(MobileKeysException exception) {
            failures.add(exception);
        }

        /**
         * The total number of callbacks received; a transaction that answers exactly once gives 1.
         */
        int calls() {
            return completions + failures.size();
        }
    }

    @Test
    public void initializedSdkAnswersEveryCallThroughItsCallbackOrException() {
        Context context = RuntimeEnvironment.getApplication();
        ScanConfiguration scanConfiguration = new ScanConfiguration.Builder(
                new OpeningTrigger[]{new TapOpeningTrigger(context)}, 9).build();
        ApiConfiguration apiConfiguration = new ApiConfiguration.Builder()
                .setApplicationId(context.getPackageName())
                .setApplicationDescription(context.getPackageName())
                .build();

        MobileKeysApi api = MobileKeysApi.getInstance();
        // Initialization must come before the controller and MobileKeys are read below.
        api.initialize(context, apiConfiguration, scanConfiguration);

        assertTrue(api.isInitialized());
        assertSame(scanConfiguration, api.getReaderConnectionController().getScanConfiguration());
        MobileKeys mobileKeys = api.getMobileKeys();

        Outcome startup = new Outcome();
        // A count of 1 shows that startup answered once, whether by completion or by failure.
        mobileKeys.applicationStartup(startup);
        assertEquals(1, startup.calls());

        Outcome badCode = new Outcome();
        // A string that is not an invitation code must reach the callback as
        // UNKNOWN_INVITATION_CODE. If the call completed instead, failures.get(0) would throw.
        mobileKeys.endpointSetup(badCode, "not a code");
        assertEquals(MobileKeysApiErrorCode.UNKNOWN_INVITATION_CODE, badCode.failures.get(0).getErrorCode());

        // These two calls answer by throwing rather than through a callback. With no endpoint set
        // up, they give INTERNAL_ERROR.
        MobileKeysException listing = assertThrows(MobileKeysException.class, mobileKeys::listMobileKeys);
        assertEquals(MobileKeysApiErrorCode.INTERNAL_ERROR, listing.getErrorCode());
        MobileKeysException setupCheck = assertThrows(MobileKeysException.class, mobileKeys::isEndpointSetupComplete);
        assertEquals(MobileKeysApiErrorCode.INTERNAL_ERROR, setupCheck.getErrorCode());
    }
}

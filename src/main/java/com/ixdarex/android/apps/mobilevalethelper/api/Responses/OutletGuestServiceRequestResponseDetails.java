/*
 * Maps the verified and non-verified service-request keys to one result type, so callers must
 * check both fields; an absent key leaves its field null.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import com.google.gson.annotations.SerializedName;

public class OutletGuestServiceRequestResponseDetails {
    @SerializedName("placeVerifiedGuestServiceRequestAsync")
    public OutletGuestServiceRequestResponseDetailsItems placeVerifiedGuestServiceRequestAsync = null;
    @SerializedName("placeNonVerifiedGuestServiceRequestAsync")
    public OutletGuestServiceRequestResponseDetailsItems placeNonVerifiedGuestServiceRequestAsync = null;
}

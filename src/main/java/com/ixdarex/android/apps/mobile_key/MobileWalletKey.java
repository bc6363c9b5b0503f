/*
 * Holds one key as copied by MobileKeyManager.getMobileKeys, which leaves name unset.
 */
package com.ixdarex.android.apps.mobile_key;

import java.util.Date;

public class MobileWalletKey {
    public String cardNumber;
    public String name;
    public String description; // visual key label
    public Date beginDate;
    public Date endDate;

    public MobileWalletKey() {
    }
}

/*
 * Records one payment: its reference, the amount paid and the tip, kept apart as floats.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

public class PaymentRecord {
    @SerializedName("paymentReference")
    public String paymentReference = null;
    @SerializedName("valuePaid")
    public float valuePaid = 0f;
    @SerializedName("valueTips")
    public float valueTips = 0f;

    /**
     * Copies the three arguments into the fields in order, with no checks.
     */
    public PaymentRecord(String paymentRef, float paid, float tip) {
        paymentReference = paymentRef;
        valuePaid = paid;
        valueTips = tip;
    }
}

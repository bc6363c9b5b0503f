/*
 * Numbers four payment states as static ints: open 0, cash 1, card 2 and room charge 3.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class PaymentType {
    public static int Open = 0;
    public static int PaidByCash = 1;
    public static int PaidByCard = 2;
    public static int ChargeToRoom = 3;
}

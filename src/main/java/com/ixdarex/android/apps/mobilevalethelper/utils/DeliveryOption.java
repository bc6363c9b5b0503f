/*
 * Integer codes for delivery options; the numbering jumps from 3 to 10, so the values do not form
 * one contiguous range.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

public class DeliveryOption {

    public static final int DELIVERY_OPTION_NONE        = 0;
    public static final int DELIVERY_OPTION_MY_ROOM     = 1;
    public static final int DELIVERY_OPTION_PICK_UP     = 2;
    public static final int DELIVERY_OPTION_DELIVER_TO  = 3;
    public static final int DELIVERY_OPTION_NOW         = 10;
    public static final int DELIVERY_OPTION_LATER       = 11;
}

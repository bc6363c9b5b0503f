/*
 * Groups what pairs a device with a table: the delivery area and location, the device id, a pin
 * and the outlet code. The constructor sets all of them once and stores its arguments without
 * checks.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class TablePairing extends BaseObject
{
    public DeliveryLocationArea deliveryLocationArea;
    public DeliveryLocation deliveryLocation;
    public String deviceID;
    public String pin;
    public String outletCode;

    public TablePairing(DeliveryLocationArea deliveryLocationArea, DeliveryLocation deliveryLocationItem, String deviceID, String pin, String outletCode)
    {
        this.deliveryLocationArea = deliveryLocationArea;
        this.deliveryLocation = deliveryLocationItem;
        this.deviceID = deviceID;
        this.pin = pin;
        this.outletCode = outletCode;
    }
}

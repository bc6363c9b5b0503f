/*
 * Carries a push notification's command id, its record strings and a data type, the last read from
 * the key dataTypeID.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PushNotificationData extends BaseObject
{
    @SerializedName("commandId")
    public int commandId;
    @SerializedName("records")
    public ArrayList<String> records;
    @SerializedName("dataTypeID")
    public int dataType;

}

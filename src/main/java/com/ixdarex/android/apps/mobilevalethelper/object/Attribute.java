/*
 * Gson-mapped attribute holding a name, a raw JSON array of values and a display order, and
 * printed as JSON through BaseObject.toString.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class Attribute extends BaseObject {
    @SerializedName("name")
    public String name = null;
    @SerializedName("values")
    public JsonArray values = null;
    @SerializedName("displayOrder")
    public int displayOrder = 0;

    public Attribute(){}
    /**
     * Shallow copy: both objects share the same JsonArray, and displayOrder stays at 0.
     */
    public Attribute(Attribute item){
        this.name = item.name;
        this.values = item.values;
    }
}

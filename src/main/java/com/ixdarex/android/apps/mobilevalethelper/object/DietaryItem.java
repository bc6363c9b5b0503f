package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps an integer dietary type code that is set through the constructor.
 */
public class DietaryItem {
    @SerializedName("type")
    public int type = 0;

    public DietaryItem(int type) {
        this.type = type;
    }
}

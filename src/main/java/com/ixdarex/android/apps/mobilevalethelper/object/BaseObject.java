/*
 * Base for Gson-mapped models: toString returns the object's fields as JSON, with Date fields
 * written in the yyyy-MM-dd'T'HH:mm format.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class BaseObject {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm";

    @Override
    public String toString() {
        try {
            Gson gsonBuilder = new GsonBuilder()
                    .setDateFormat(DATE_FORMAT)
                    .create();
            return gsonBuilder.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization throws, the stack trace is printed and an empty string is returned
        // instead.
        return "";
    }

}

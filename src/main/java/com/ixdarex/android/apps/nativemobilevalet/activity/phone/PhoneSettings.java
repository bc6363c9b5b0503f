/*
 * Parses the VOIP section of the mobile configuration JSON into static fields, which callers read
 * through the getters after parseSettings returns true. Each parse overwrites the prefixes, and
 * overwrites the extension list only when an extensions array is present.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class PhoneSettings {

    private static String external_dial_prefix;
    private static String internal_dial_prefix;

    private static ArrayList<PhoneExtension> phone_extensions;

    public static String getExternalDialPrefix() {
        return external_dial_prefix;
    }

    public static String getInternalDialPrefix() {
        return internal_dial_prefix;
    }

    public static ArrayList<PhoneExtension> getPhoneExtensions() {
        return phone_extensions;
    }

    /**
     * Returns true once config and integrations are found, even when voip is absent, in which case
     * all fields keep their earlier values. Null input, a missing config or integrations, or any
     * exception returns false.
     */
    public static boolean parseSettings(JsonObject input) {
        if (input != null) {
            try {
                // The VOIP settings are stored in the "config":"integrations":"voip" section of the configuration.
                JsonObject config = (JsonObject) input.get("config");
                if (config != null) {
                    JsonObject integrations = (JsonObject) config.get("integrations");
                    if (integrations != null) {
                        JsonObject voip = (JsonObject) integrations.get("voip");
                        if (voip != null) {
                            // get the prefixes for external and internal calls
                            external_dial_prefix = voip.get("external_dial_prefix").getAsString();
                            internal_dial_prefix = voip.get("internal_dial_prefix").getAsString();
                            // extensions is an optional section of the settings with quick-access
                            // room to room options
                            JsonArray extensions = (JsonArray) voip.get("extensions");
                            if (extensions != null) {
                                // A fresh list replaces the old one before the loop, so an entry
                                // missing display_name, static_content_key or extension_number
                                // aborts the parse and leaves the list holding only the entries
                                // before it.
                                phone_extensions = new ArrayList<PhoneExtension>();
                                for (JsonElement entry : extensions) {
                                    PhoneExtension extension = new PhoneExtension();
                                    extension.display_name = entry.getAsJsonObject().get("display_name").getAsString();
                                    extension.static_content_key = entry.getAsJsonObject().get("static_content_key").getAsString();
                                    extension.extension_number = entry.getAsJsonObject().get("extension_number").getAsString();
                                    phone_extensions.add(extension);
                                }
                            }
                        }
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}

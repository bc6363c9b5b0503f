/*
 * Plain holder for one directory entry with a display name, content key and extension number, each
 * starting null.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

public class PhoneExtension {

    public String display_name;
    public String static_content_key;
    public String extension_number;

    public PhoneExtension() {
        display_name = null;
        static_content_key = null;
        extension_number = null;
    }
}

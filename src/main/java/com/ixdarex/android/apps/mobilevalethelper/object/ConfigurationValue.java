/*
 * Holds one configuration entry: an id, a value, a property code and either a language code or
 * three extra fields. Each constructor stamps it with the current UTC time, formatted as
 * year-month-day, a T, hours, minutes, seconds and milliseconds, then a literal Z.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConfigurationValue extends BaseObject {
    public int _id = 0;
    public String _value = null;
    public String _field1 = null;
    public String _field2 = null;
    public String _field3 = null;
    public String _propertyCode = null;
    public String _langCode = null;
    public String _lastUpdated = null;

    /**
     * Leaves the three extra fields null.
     */
    public ConfigurationValue(int id, String value, String propertyCode, String langCode) {
        _id = id;
        _value = value;
        _propertyCode = propertyCode;
        _langCode = langCode;
        // The trailing Z marks UTC, so the time is formatted in UTC.
        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault() );
        df.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        _lastUpdated = df.format( new Date() );
    }

    /**
     * Leaves _langCode null, unlike the constructor above.
     */
    public ConfigurationValue(int id, String value, String field1, String field2, String field3, String propertyCode) {
        // A new formatter is built on every call, so no formatter object is shared between
        // threads.
        SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault() );
        df.setTimeZone( TimeZone.getTimeZone( "UTC" ) );

        _id = id;
        _value = value;
        _field1 = field1;
        _field2 = field2;
        _field3 = field3;
        _propertyCode = propertyCode;
        _lastUpdated = df.format( new Date() );
    }
}

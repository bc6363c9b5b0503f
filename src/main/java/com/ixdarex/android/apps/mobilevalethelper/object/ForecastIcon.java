/*
 * A plain holder for a weather icon's code, file names, description, day or night marker and name.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class ForecastIcon {
    public int code;
    public String fileName;
    public String description;
    public String dayNight;
    public String correctedFileName;
    public String iconName;
}

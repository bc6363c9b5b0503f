/*
 * A home page entry built in code through its constructor, holding a type, title, drawable number,
 * count, fade flag and image URL.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class HomePageItem extends BaseObject {
    public int type = 0;
    public String title = null;
    public int drawable = 0;
    public int count = 0;
    /**
     * Starts true both here and in the constructor, and imageURL starts null in both places.
     */
    public boolean hasFadedIn = true;
    public String imageURL = null;

    public HomePageItem(int type, String title, int drawable, int count) {
        this.type = type;
        this.title = title;
        this.drawable = drawable;
        this.count = count;
        this.hasFadedIn = true;
        this.imageURL = null;
    }
}

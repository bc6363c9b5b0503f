/*
 * Root of the stored brand JSON: the brand header plus its property list.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

class BrandModel {
    var brand: Brand? = null
        private set

    var properties: ArrayList<Property>? = null
        private set

}

/*
 * Brand header text and booking link, filled by Gson from stored JSON; callers can only read the
 * values.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

class Brand {

    var buttonText: String? = null
        private set

    var bookingURL: String? = null
        private set

    var title: String? = null
        private set

    var description: String? = null
        private set

}

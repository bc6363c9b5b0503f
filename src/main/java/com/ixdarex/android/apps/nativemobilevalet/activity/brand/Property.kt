package com.ixdarex.android.apps.nativemobilevalet.activity.brand

class Property {

    var code: String? = null
        private set

    var name: String? = null
        private set

    var description: String? = null
        private set

    var imageURL: String? = null
        private set

}

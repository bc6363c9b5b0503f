/*
 * Holds the views of one property row, looked up once when the holder is created, so
 * PropertiesAdapter can fill them on each bind.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBaselineBody2
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody2

// Instantiates the basic Item for the RecyclerView
class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The !! makes holder creation throw NullPointerException if the inflated layout lacks any of
     * these three ids.
     */
    val ivImage = view.findViewById<ImageView>(R.id.iv_image)!!
    val tvTitle = view.findViewById<TextViewBaselineBody2>(R.id.tv_title)!!
    val tvSubTitle = view.findViewById<TextViewBody2>(R.id.tv_subtitle)!!
    val fullView = view.findViewById<ConstraintLayout>(R.id.cl_content)
}

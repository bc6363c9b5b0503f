/*
 * Binds a nullable list of Property objects into RecyclerView rows. Each row is inflated from
 * property_list_item and filled with the item's image, name and description in skin colours.
 * Tapping a row hands the chosen property back to the hosting BrandActivity.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.brand

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.nativemobilevalet.R
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils
import com.ixdarex.android.apps.nativemobilevalet.application.MobileValetApp

class PropertiesAdapter(val items: ArrayList<Property>?, val context: Context) :
    RecyclerView.Adapter<ViewHolder>() {
    override fun getItemCount(): Int {
        // A null list is shown as empty rather than failing.
        if (items == null) return 0
        return items.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var v = LayoutInflater.from(context).inflate(R.layout.property_list_item, parent, false)
        return ViewHolder(v)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val picasso = (context.applicationContext as MobileValetApp).picasso
        // The image loads through the app-wide Picasso instance, which requires the application
        // context to be a MobileValetApp; fit().centerCrop() scales it to the ImageView's measured
        // size.
        picasso.load(items?.get(position)?.imageURL).fit().centerCrop().into(holder.ivImage)

        holder.tvTitle.setText(items?.get(position)?.name)
        holder.tvSubTitle.setText(items?.get(position)?.description)

        // Colours are set on every bind, not once per holder.
        SkinUtils.setTextColor(holder.tvTitle as TextView, SkinColorType.Tertiary1)
        SkinUtils.setTextColor(holder.tvSubTitle as TextView, SkinColorType.Tertiary3)

        holder.fullView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The adapter's context must be the BrandActivity itself, or this cast throws
                // ClassCastException on tap.
                val activity = context as BrandActivity
                activity.onPropertySelected(items?.get(position))
            }
        })
    }


}

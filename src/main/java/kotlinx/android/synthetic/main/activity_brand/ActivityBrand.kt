package kotlinx.android.synthetic.main.activity_brand

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.android.apps.nativemobilevalet.R

// The views of layout activity_brand, looked up by id on the activity showing it: the accessors
// the Kotlin Android Extensions plugin generates for a layout.

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)

/**
 * Each access runs findViewById again and nothing is cached, so using these in a loop repeats the
 * lookup every time.
 */
val Activity.tvSubTitle: TextView get() = findViewById(R.id.tvSubTitle)

val Activity.btnBooking: Button get() = findViewById(R.id.btnBooking)

val Activity.rvProperties: RecyclerView get() = findViewById(R.id.rvProperties)

val Activity.loadingBkg: View get() = findViewById(R.id.loadingBkg)

val Activity.loadingProgressBar: ProgressBar get() = findViewById(R.id.loadingProgressBar)

/*
 * Assigns each view field of WeatherActivity by looking it up in a root view, which defaults to
 * the window's decor view, after the base class binds its own fields. Required lookups throw when
 * a view is missing or has the wrong type. Optional lookups and plain findViewById calls leave the
 * field null instead, which is why the activity null-checks those fields. unbind reverses the
 * assignments, and a second unbind throws.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.weather;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity_ViewBinding;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody4;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader7;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader9;

public class WeatherActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind; a null value marks the bindings as already cleared.
   */
  private WeatherActivity target;

  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // Searching from the decor view covers the whole window, including the toolbar layout and the
    // inflated weather content.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherActivity_ViewBinding(WeatherActivity target, View source) {
    // The base binding runs first, so base-class fields are set before this class's fields.
    super(target, source);

    this.target = target;

    // A required lookup throws if the id is absent or the view has the wrong type; the quoted
    // field name goes into the error message.
    target.text_location = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'text_location'", TextViewHeader8.class);
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextViewHeader9.class);
    target.text_deg_c = Utils.findRequiredViewAsType(source, R.id.text_deg_c, "field 'text_deg_c'", TextViewBody4.class);
    target.text_deg_f = Utils.findRequiredViewAsType(source, R.id.text_deg_f, "field 'text_deg_f'", TextViewBody4.class);
    target.switch_deg = Utils.findRequiredViewAsType(source, R.id.switch_deg, "field 'switch_deg'", Switch.class);
    target.image_icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'image_icon'", TextView.class);
    target.text_current_temp = Utils.findRequiredViewAsType(source, R.id.text_current_temp, "field 'text_current_temp'", TextViewHeader7.class);
    target.text_max_temp_icon = Utils.findRequiredViewAsType(source, R.id.text_max_temp_icon, "field 'text_max_temp_icon'", TextViewHeader4.class);
    target.text_min_temp_icon = Utils.findRequiredViewAsType(source, R.id.text_min_temp_icon, "field 'text_min_temp_icon'", TextViewHeader4.class);
    target.text_max_temp = Utils.findRequiredViewAsType(source, R.id.text_max_temp, "field 'text_max_temp'", TextViewHeader4.class);
    target.text_min_temp = Utils.findRequiredViewAsType(source, R.id.text_min_temp, "field 'text_min_temp'", TextViewHeader4.class);
    // The three detail icons and the forecast title are optional, so layouts without them bind to
    // null instead of failing.
    target.text_rain_icon = Utils.findOptionalViewAsType(source, R.id.text_rain_icon, "field 'text_rain_icon'", TextViewHeader4.class);
    target.text_wind_icon = Utils.findOptionalViewAsType(source, R.id.text_wind_icon, "field 'text_wind_icon'", TextViewHeader4.class);
    target.text_humidity_icon = Utils.findOptionalViewAsType(source, R.id.text_humidity_icon, "field 'text_humidity_icon'", TextViewHeader4.class);
    target.text_rain = Utils.findRequiredViewAsType(source, R.id.text_rain, "field 'text_rain'", TextViewHeader5.class);
    target.text_wind = Utils.findRequiredViewAsType(source, R.id.text_wind, "field 'text_wind'", TextViewHeader5.class);
    target.text_humidity = Utils.findRequiredViewAsType(source, R.id.text_humidity, "field 'text_humidity'", TextViewHeader5.class);
    target.text_rain2 = Utils.findRequiredViewAsType(source, R.id.text_rain2, "field 'text_rain2'", TextViewHeader9.class);
    target.text_wind2 = Utils.findRequiredViewAsType(source, R.id.text_wind2, "field 'text_wind2'", TextViewHeader9.class);
    target.text_humidity2 = Utils.findRequiredViewAsType(source, R.id.text_humidity2, "field 'text_humidity2'", TextViewHeader9.class);
    target.title_5_day_forecast = Utils.findOptionalViewAsType(source, R.id.title_5_day_forecast, "field 'title_5_day_forecast'", TextViewHeader3.class);
    // Plain lookups with no type check; a missing divider simply leaves the field null.
    target.divider1 = source.findViewById(R.id.divider1);
    target.divider2 = source.findViewById(R.id.divider2);
    target.divider = source.findViewById(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider);
    // The field name differs from the id, so the message string names the field, recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerViewWeather, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields again and repeat the
    // base unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the guard above.
    this.target = null;

    target.text_location = null;
    target.text_time = null;
    target.text_deg_c = null;
    target.text_deg_f = null;
    target.switch_deg = null;
    target.image_icon = null;
    target.text_current_temp = null;
    target.text_max_temp_icon = null;
    target.text_min_temp_icon = null;
    target.text_max_temp = null;
    target.text_min_temp = null;
    target.text_rain_icon = null;
    target.text_wind_icon = null;
    target.text_humidity_icon = null;
    target.text_rain = null;
    target.text_wind = null;
    target.text_humidity = null;
    target.text_rain2 = null;
    target.text_wind2 = null;
    target.text_humidity2 = null;
    target.title_5_day_forecast = null;
    target.divider1 = null;
    target.divider2 = null;
    target.divider = null;
    target.recyclerView = null;

    // The base fields are released last, mirroring the constructor, which bound them first.
    super.unbind();
  }
}

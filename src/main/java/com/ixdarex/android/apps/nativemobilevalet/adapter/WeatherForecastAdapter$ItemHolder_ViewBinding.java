/*
 * Binds the views of one weather forecast row into the holder's fields by resource id, and clears
 * them on unbind. The seven text views and the divider are required. The five icon views are
 * optional, so a layout without them still binds and leaves those fields null, and the adapter
 * checks for that before using them. unbind may run only once after construction.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;

public class WeatherForecastAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null on unbind so that a repeated call is detected.
   */
  private WeatherForecastAdapter.ItemHolder target;

  public WeatherForecastAdapter$ItemHolder_ViewBinding(WeatherForecastAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.text_day = Utils.findRequiredViewAsType(source, R.id.text_day, "field 'text_day'", TextViewHeader8.class);
    // image_icon is bound as a TextView, not an ImageView, because the adapter draws the weather
    // symbol as a font glyph.
    target.image_icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'image_icon'", TextView.class);
    target.text_temp_max = Utils.findRequiredViewAsType(source, R.id.text_temp_max, "field 'text_temp_max'", TextViewHeader2.class);
    target.text_temp_min = Utils.findRequiredViewAsType(source, R.id.text_temp_min, "field 'text_temp_min'", TextViewHeader2.class);
    target.text_rain = Utils.findRequiredViewAsType(source, R.id.text_rain, "field 'text_rain'", TextViewHeader2.class);
    target.text_wind = Utils.findRequiredViewAsType(source, R.id.text_wind, "field 'text_wind'", TextViewHeader2.class);
    target.text_humidity = Utils.findRequiredViewAsType(source, R.id.text_humidity, "field 'text_humidity'", TextViewHeader2.class);
    // findOptionalViewAsType returns null when the id is not in the layout instead of throwing, so
    // these five fields may stay null.
    target.icon_temp_max = Utils.findOptionalViewAsType(source, R.id.icon_temp_max, "field 'icon_temp_max'", TextView.class);
    target.icon_temp_min = Utils.findOptionalViewAsType(source, R.id.icon_temp_min, "field 'icon_temp_min'", TextView.class);
    target.icon_rain = Utils.findOptionalViewAsType(source, R.id.icon_rain, "field 'icon_rain'", TextView.class);
    target.icon_wind = Utils.findOptionalViewAsType(source, R.id.icon_wind, "field 'icon_wind'", TextView.class);
    target.icon_humidity = Utils.findOptionalViewAsType(source, R.id.icon_humidity, "field 'icon_humidity'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    WeatherForecastAdapter.ItemHolder target = this.target;
    // Throws if unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_day = null;
    target.image_icon = null;
    target.text_temp_max = null;
    target.text_temp_min = null;
    target.text_rain = null;
    target.text_wind = null;
    target.text_humidity = null;
    target.icon_temp_max = null;
    target.icon_temp_min = null;
    target.icon_rain = null;
    target.icon_wind = null;
    target.icon_humidity = null;
    target.divider = null;
  }
}

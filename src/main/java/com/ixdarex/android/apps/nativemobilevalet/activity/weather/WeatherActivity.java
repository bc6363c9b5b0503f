/*
 * Shows the current weather and a day-by-day forecast list, with a switch between Celsius and
 * Fahrenheit. onCreate inflates the weather content into the toolbar layout, binds and colours the
 * views, then creates a WeatherPresenter and logs a page view. onResume and onForecastUpdated both
 * pass the cached ContentManager forecast to the presenter. updateForecast then fills every label
 * from the first forecast entry in the chosen unit and rebuilds the list adapter. The unit switch
 * reports changes back through mPresenter.onWeatherUnitsChanged, so the presenter must exist
 * before any view event arrives.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.weather;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.PropertyManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.object.Forecast;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.WeatherIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.adapter.WeatherForecastAdapter;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewBody4;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader3;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader4;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader5;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader7;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader9;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;
import com.microsoft.appcenter.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements WeatherInterface so WeatherPresenter, which is handed this activity, can push
 * forecast data and navigation requests back to the screen.
 */
public class WeatherActivity extends BaseActivity implements WeatherInterface {
  @BindView(R.id.text_max_temp_icon) TextViewHeader4 text_max_temp_icon;
  @BindView(R.id.text_location) TextViewHeader8 text_location;
  @BindView(R.id.recyclerViewWeather) RecyclerView recyclerView;
  @BindView(R.id.switch_deg) Switch switch_deg;
  @BindView(R.id.image_icon) TextView image_icon;
  @BindView(R.id.text_deg_c) TextViewBody4 text_deg_c;
  @BindView(R.id.text_deg_f) TextViewBody4 text_deg_f;
  @BindView(R.id.text_current_temp) TextViewHeader7 text_current_temp;
  @BindView(R.id.text_min_temp_icon) TextViewHeader4 text_min_temp_icon;
  @BindView(R.id.text_max_temp) TextViewHeader4 text_max_temp;
  @BindView(R.id.text_min_temp) TextViewHeader4 text_min_temp;
  @BindView(R.id.text_wind_icon) TextViewHeader4 text_wind_icon;
  @BindView(R.id.text_rain_icon) TextViewHeader4 text_rain_icon;
  @BindView(R.id.text_humidity_icon) TextViewHeader4 text_humidity_icon;
  @BindView(R.id.text_rain) TextViewHeader5 text_rain;
  @BindView(R.id.text_wind) TextViewHeader5 text_wind;
  @BindView(R.id.text_humidity) TextViewHeader5 text_humidity;
  @BindView(R.id.text_rain2) TextViewHeader9 text_rain2;
  @BindView(R.id.text_wind2) TextViewHeader9 text_wind2;
  @BindView(R.id.text_humidity2) TextViewHeader9 text_humidity2;
  @BindView(R.id.title_5_day_forecast) TextViewHeader3 title_5_day_forecast;
  @BindView(R.id.text_time) TextViewHeader9 text_time;
  @BindView(R.id.divider1) View divider1;
  @BindView(R.id.divider2) View divider2;
  /**
   * This id comes from a different R class and is looked up with plain findViewById in the
   * binding, so the field can be null and every use is null-checked.
   */
  @BindView(com.ixdarex.android.apps.nativemobilevalet.elpmpm.R.id.divider) View divider;

  /**
   * Created in onCreate; onResume, onForecastUpdated, onLanguageUpdated and the switch listener
   * all dereference it, so it relies on onCreate having run first.
   */
  private WeatherPresenter mPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The weather layout is inflated into content_container rather than set directly, so the
    // shared toolbar layout stays around it.
    setContentView(R.layout.activity_with_toolbar);
    content_container = (FrameLayout) findViewById(R.id.content_container);
    // If the container is missing, nothing is added, and the required lookups in
    // WeatherActivity_ViewBinding would then throw when binding.
    if (content_container != null) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View headerMenu = inflater.inflate(R.layout.content_weather, content_container, false);
      content_container.addView(headerMenu);
    }
    // Binding must follow addView; before that, the weather views are not yet in the window and
    // required lookups would fail.
    ButterKnife.bind(this);

    mNavPresenter.onViewCreated(true);

    SkinUtils.setTextColor(text_location, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_time, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_deg_c, SkinColorType.Tertiary1);
    // The Fahrenheit label starts in a different colour from the Celsius label; nothing shown here
    // swaps these colours when the unit changes.
    SkinUtils.setTextColor(text_deg_f, SkinColorType.PrimaryVariant3);
    SkinUtils.setTextColor(text_current_temp, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_max_temp_icon, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_min_temp_icon, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_max_temp, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_min_temp, SkinColorType.Tertiary1);
    SkinUtils.setTextColor(text_rain_icon, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_wind_icon, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_humidity_icon, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_rain, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_wind, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_humidity, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_rain2, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_wind2, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(text_humidity2, SkinColorType.SecondaryVariant2);
    SkinUtils.setTextColor(title_5_day_forecast, SkinColorType.Tertiary2);
    // The icon font makes the text of image_icon render as a glyph, which updateForecast supplies
    // as a character string.
    image_icon.setTypeface(SkinUtils.iris_icons_font);
    SkinUtils.setTextColor(image_icon, SkinColorType.SecondaryVariant2);
    // The dividers come from optional lookups, so a layout without them skips the colouring.
    if (divider1 != null) {
      SkinUtils.setBackgroundColor(divider1, SkinColorType.Tertiary5);
    }
    if (divider2 != null) {
      SkinUtils.setBackgroundColor(divider2, SkinColorType.Tertiary5);
    }
    if (divider != null) {
      SkinUtils.setBackgroundColor(divider, SkinColorType.Tertiary5);
    }

    // Created after binding and skinning, so all bound fields are set before the presenter is told
    // the view exists.
    mPresenter = new WeatherPresenter(this);
    mPresenter.onViewCreated();

    Map<String, String> properties = new HashMap<>();
    properties.put("Type", "Weather");
    Analytics.trackEvent("PageViewed", properties);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reads the cached forecast on every resume, so returning to the screen shows whatever
    // ContentManager holds at that moment.
    mPresenter.onViewResumed();
    mPresenter.onForecastUpdated(ContentManager.getForecast());
  }

  @Override
  public void onForecastUpdated() {
    mPresenter.onForecastUpdated(ContentManager.getForecast());
  }

  @Override
  public void updateForecast(ForecastResponseDetailsForecastContent current, int unit) {
    text_deg_c.setText(getString(R.string.valet_shared_deg_symbol_c));
    text_deg_f.setText(getString(R.string.valet_shared_deg_symbol_f));

    // These three views come from optional lookups and may be null; setTextSize(40) is in scaled
    // pixels.
    if (text_rain_icon != null) {
      text_rain_icon.setTextSize(40);
      text_rain_icon.setTypeface(SkinUtils.iris_icons_font);
      text_rain_icon.setText(FontIconsUtils.resolveCharIcon(this, "i-f-umbrella-1"));
      SkinUtils.setTextColor(text_rain_icon, SkinColorType.SecondaryVariant3);
    }

    if (text_wind_icon != null) {
      text_wind_icon.setTextSize(40);
      text_wind_icon.setTypeface(SkinUtils.iris_icons_font);
      text_wind_icon.setText(FontIconsUtils.resolveCharIcon(this, "i-f-wind-1"));
      SkinUtils.setTextColor(text_wind_icon, SkinColorType.SecondaryVariant3);
    }

    if (text_humidity_icon != null) {
      text_humidity_icon.setTextSize(40);
      text_humidity_icon.setTypeface(SkinUtils.iris_icons_font);
      text_humidity_icon.setText(FontIconsUtils.resolveCharIcon(this, "i-f-drop-1"));
      SkinUtils.setTextColor(text_humidity_icon, SkinColorType.SecondaryVariant3);
    }

    // With a null or empty forecast list, this block is skipped, so labels and the list keep their
    // previous content while the switch below is still wired.
    if (current.forecast != null && current.forecast.size() > 0) {
      // Entry 0 serves as today for max/min, rain, wind, humidity and the main icon; the current
      // temperature comes from current.current instead.
      Forecast daily = current.forecast.get(0);
      String currentTemp;
      String maxTemp;
      String minTemp;
      String minTempIcon = FontIconsUtils.resolveCharIcon(this, "i-f-arr-down-3");
      String maxTempIcon = FontIconsUtils.resolveCharIcon(this, "i-f-arr-up-3");

      text_max_temp_icon.setTypeface(SkinUtils.iris_icons_font);
      text_min_temp_icon.setTypeface(SkinUtils.iris_icons_font);
      // In both Celsius and Fahrenheit, max/min come from the daily entry.
      if (unit == 0) {
        currentTemp = String.valueOf(current.current.currentTemp)
            + getString(R.string.valet_shared_deg_symbol_c);
        maxTemp = String.valueOf(daily.tempMax)
            + getString(R.string.valet_shared_deg_symbol_c);
        minTemp = String.valueOf(daily.tempMin)
            + getString(R.string.valet_shared_deg_symbol_c);
      } else {
        currentTemp = String.valueOf(Forecast.c2F(current.current.currentTemp))
            + getString(R.string.valet_shared_deg_symbol_f);
        maxTemp = String.valueOf(Forecast.c2F(daily.tempMax))
            + getString(R.string.valet_shared_deg_symbol_f);
        minTemp = String.valueOf(Forecast.c2F(daily.tempMin))
            + getString(R.string.valet_shared_deg_symbol_f);
      }

      text_current_temp.setText(currentTemp);
      text_min_temp_icon.setText(minTempIcon);
      text_max_temp_icon.setText(maxTempIcon);
      text_min_temp.setText(minTemp);
      text_max_temp.setText(maxTemp);

      // When no property time zone is set, the formatters keep the device default zone.
      String timeZone = PropertyManager.getPropertyTimeZone();
      SimpleDateFormat today = new SimpleDateFormat("EEEE", Locale.getDefault());
      if (timeZone != null) {
        today.setTimeZone(TimeZone.getTimeZone(timeZone));
      }
      // The location label shows the property's city name, not anything in the forecast data.
      String location = PropertyManager.getPropertyCityName();
      text_location.setText(location);

      SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
      if (timeZone != null) {
        time.setTimeZone(TimeZone.getTimeZone(timeZone));
      }
      String todayLabel = TranslationUtils.getTranslatedString("valet_product_label.today");
      // Shows the translated label plus the device clock at render time in the property zone, for
      // example "Today 14:05"; it is not the forecast timestamp.
      text_time.setText(todayLabel + " " + time.format(new Date()));

      String precipitation = TranslationUtils.getTranslatedString("valet_weather_label.precipitation");
      // Rain is shown as an integer percentage, so a value of 30 displays as "30%".
      String rainValue = Integer.toString(daily.rain) + "%";
      text_rain.setText(precipitation);
      text_rain2.setText(rainValue);

      String wind = TranslationUtils.getTranslatedString("valet_weather_label.windspeed");
      // windSpeedKmph is converted to match the translated "mph" unit label.
      String windValue = Integer.toString(Forecast.kph2mph(daily.windSpeedKmph)) + " " + TranslationUtils.getTranslatedString("valet_weather_label.mph");
      text_wind.setText(wind);
      text_wind2.setText(windValue);

      String humidity = TranslationUtils.getTranslatedString("valet_weather_label.humidity");
      String humidityValue = Integer.toString(daily.humidity) + "%";
      text_humidity.setText(humidity);
      text_humidity2.setText(humidityValue);

      String weatherChar = WeatherIconsUtils.resolveWeatherChar(daily);
      image_icon.setText(weatherChar);
      if (title_5_day_forecast != null) {
        title_5_day_forecast.setText(TranslationUtils.getTranslatedString("valet_weather_button.details"));
        SkinUtils.setBackgroundColor(title_5_day_forecast, SkinColorType.Tertiary6);
      }
      // The adapter receives the full list, including entry 0, along with the current unit, so its
      // rows follow the same unit as the header.
      WeatherForecastAdapter forecastAdapter = new WeatherForecastAdapter(this, current.forecast, 0, unit);

      recyclerView.setAdapter(forecastAdapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
      // Nested scrolling is turned off for the list, and setHasFixedSize tells RecyclerView that
      // adapter changes do not alter its own size.
      recyclerView.setNestedScrollingEnabled(false);
      recyclerView.setHasFixedSize(true);
      SkinUtils.setBackgroundColor(recyclerView, SkinColorType.Tertiary6);
    }

    // The switch is checked exactly when unit is 1. The on/off text is blanked, so only the
    // separate C/F labels identify the state.
    switch_deg.setChecked(unit == 1);
    switch_deg.setTextOn("");
    switch_deg.setTextOff("");
    // Each call replaces the previous listener, since a Switch holds one checked-change listener.
    // Unchecked maps to unit 0 and checked to unit 1, and the presenter is told before the
    // analytics event is sent.
    switch_deg.setOnCheckedChangeListener((switchView, isChecked) -> {
      int newUnit;
      String unitLabel;
      if (isChecked == false) {
        newUnit = 0;
        unitLabel = "celcius";
      } else {
        newUnit = 1;
        unitLabel = "fahrenheit";
      }
      mPresenter.onWeatherUnitsChanged(newUnit);
      Map<String, String> properties = new HashMap<>();
      properties.put("Type", "TemperatureUnitChanged");
      properties.put("Unit", unitLabel);
      com.microsoft.appcenter.analytics.Analytics.trackEvent("WeatherInteraction", properties);
    });
  }

  @Override
  public void startNextActivity(Class<?> activity) {
    // Scene-transition options are only passed above API level 23; older versions use the plain
    // launch.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
      startActivityForResult(new Intent(WeatherActivity.this, activity), mInAppRequestCode, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
    } else {
      startActivityForResult(new Intent(WeatherActivity.this, activity), mInAppRequestCode);
    }
    // The weather screen finishes after either launch, so it does not remain behind the next
    // activity.
    finish();
  }

  @Override
  public void onLanguageUpdated() {
    // The base class updates first, then the presenter refreshes this screen's own content.
    super.onLanguageUpdated();
    mPresenter.onLanguageUpdated();
  }
}

/*
 * Shows a list of daily forecasts as RecyclerView rows, each with the translated weekday, a
 * weather glyph, minimum and maximum temperature, rain chance, wind speed and humidity. The unit
 * choices are fixed at construction: degType 0 means Celsius and any other value Fahrenheit, and a
 * speedType of 1 converts wind from km/h to mph. Every bind restyles the row with skin colors and
 * the icon font, and fills the optional icon views only when the layout has them.
 */
package com.ixdarex.android.apps.nativemobilevalet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdarex.android.apps.mobilevalethelper.object.Forecast;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.mobilevalethelper.utils.WeatherIconsUtils;
import com.ixdarex.android.apps.nativemobilevalet.R;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinColorType;
import com.ixdarex.android.apps.nativemobilevalet.Skin.SkinUtils;
import com.ixdarex.android.apps.nativemobilevalet.activity.base.BaseActivity;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader2;
import com.ixdarex.android.apps.nativemobilevalet.uikit.textviews.TextViewHeader8;
import com.ixdarex.android.apps.nativemobilevalet.utils.FontIconsUtils;

import java.util.ArrayList;

public class WeatherForecastAdapter extends RecyclerView.Adapter<WeatherForecastAdapter.ItemHolder> {

    private static final String TAG = "WeatherForecastAdapter";

    private BaseActivity mContext;
    private ArrayList<Forecast> mData;
    private final LayoutInflater mLayoutInflater;
    /**
     * degType 0 keeps Celsius, and any other value converts with Forecast.c2F. speedType 1
     * converts wind with Forecast.kph2mph, and any other value keeps km/h.
     */
    private int degType, speedType;

    /**
     * The constructor takes speedType before degType, the reverse of the order in the field
     * declaration.
     */
    public WeatherForecastAdapter(BaseActivity context, ArrayList<Forecast> data, int speedType, int degType) {
        this.mContext = context;
        this.mData = data;
        this.degType = degType;
        this.speedType = speedType;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {

        // Positions beyond the list are skipped, leaving the recycled row as it was.
        if (mData != null && mData.size() > position) {
            final Forecast item = getItem(position);

            if (item != null) {
                // Styling is reapplied on every bind, so each recycled holder gets the same colors
                // whatever it showed before.
                SkinUtils.setTextColor(holder.text_day, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.text_temp_max, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.text_temp_min, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.text_rain, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.text_wind, SkinColorType.Tertiary1);
                SkinUtils.setTextColor(holder.text_humidity, SkinColorType.Tertiary1);

                SkinUtils.setBackgroundColor(holder.divider, SkinColorType.Tertiary5);

                holder.image_icon.setTypeface(SkinUtils.iris_icons_font);
                SkinUtils.setTextColor(holder.image_icon, SkinColorType.Tertiary1);

                // The icon views are optional in the binding, so each one is null-checked. Each
                // present icon gets the icon font, a glyph resolved by name through
                // FontIconsUtils, the PrimaryVariant3 color and a text size of 40, which
                // TextView.setTextSize(float) treats as sp.
                if(holder.icon_temp_max != null) {
                    holder.icon_temp_max.setTypeface(SkinUtils.iris_icons_font);
                    holder.icon_temp_max.setText(FontIconsUtils.resolveCharIcon(this.mContext, "i-f-arr-up-3"));
                    SkinUtils.setTextColor(holder.icon_temp_max, SkinColorType.PrimaryVariant3);
                    holder.icon_temp_max.setTextSize(40);
                }

                if(holder.icon_temp_min != null) {
                    holder.icon_temp_min.setTypeface(SkinUtils.iris_icons_font);
                    holder.icon_temp_min.setText(FontIconsUtils.resolveCharIcon(this.mContext, "i-f-arr-down-3"));
                    SkinUtils.setTextColor(holder.icon_temp_min, SkinColorType.PrimaryVariant3);
                    holder.icon_temp_min.setTextSize(40);
                }

                if(holder.icon_rain != null) {
                    holder.icon_rain.setTypeface(SkinUtils.iris_icons_font);
                    holder.icon_rain.setText(FontIconsUtils.resolveCharIcon(this.mContext,"i-f-umbrella-1"));
                    SkinUtils.setTextColor(holder.icon_rain, SkinColorType.PrimaryVariant3);
                    holder.icon_rain.setTextSize(40);
                }

                if(holder.icon_wind != null) {
                    holder.icon_wind.setTypeface(SkinUtils.iris_icons_font);
                    holder.icon_wind.setText(FontIconsUtils.resolveCharIcon(this.mContext,"i-f-wind-1"));
                    SkinUtils.setTextColor(holder.icon_wind, SkinColorType.PrimaryVariant3);
                    holder.icon_wind.setTextSize(40);
                }

                if(holder.icon_humidity != null) {
                    holder.icon_humidity.setTypeface(SkinUtils.iris_icons_font);
                    holder.icon_humidity.setText(FontIconsUtils.resolveCharIcon(this.mContext,"i-f-drop-1"));
                    SkinUtils.setTextColor(holder.icon_humidity, SkinColorType.PrimaryVariant3);
                    holder.icon_humidity.setTextSize(40);
                }

                // The weather symbol is a character in the icon font, chosen from the forecast and
                // shown as text.
                String weatherCode = WeatherIconsUtils.resolveWeatherChar(item);
                holder.image_icon.setText(weatherCode);

                // The translation key is built from dayOfWeek in lower case. For example, Monday
                // gives valet_shared_week.monday. A null dayOfWeek would throw here.
                String day = TranslationUtils.getTranslatedString("valet_shared_week." + item.dayOfWeek.toLowerCase());
                holder.text_day.setText(day);
                String temp_min;
                String temp_max;

                // With tempMin 20 and degType 0, the row shows 20 followed by the Celsius symbol
                // string. With any other degType, it shows Forecast.c2F(20) followed by the
                // Fahrenheit symbol.
                if (this.degType == 0) {
                    temp_min = String.valueOf(item.tempMin) + mContext.getString(R.string.valet_shared_deg_symbol_c);
                    temp_max = String.valueOf(item.tempMax) + mContext.getString(R.string.valet_shared_deg_symbol_c);
                } else {
                    temp_min = String.valueOf(Forecast.c2F(item.tempMin)) + mContext.getString(R.string.valet_shared_deg_symbol_f);
                    temp_max = String.valueOf(Forecast.c2F(item.tempMax)) + mContext.getString(R.string.valet_shared_deg_symbol_f);
                }

                holder.text_temp_min.setText(temp_min);
                holder.text_temp_max.setText(temp_max);

                // Rain and humidity are shown as plain numbers followed by "%".
                holder.text_rain.setText(String.valueOf(item.rain) + "%");

                // Starts as the km/h value and is replaced only when speedType is 1. No unit
                // suffix is appended to the wind value.
                String unit_speed = String.valueOf(item.windSpeedKmph);
                if (this.speedType == 1) {
                    unit_speed = String.valueOf(Forecast.kph2mph(item.windSpeedKmph));
                }
                holder.text_wind.setText(unit_speed);

                holder.text_humidity.setText(String.valueOf(item.humidity) + "%");
            }
        }
    }

    /**
     * Prints the stack trace and returns null instead of throwing when the lookup fails, for
     * example on an index out of range. The caller then skips the row.
     */
    private Forecast getItem(int position) {
        try {
            return mData.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds one forecast row's views, filled by ButterKnife. The icon fields may be null when the
     * layout lacks them.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_day)
        TextViewHeader8 text_day;
        @BindView(R.id.image_icon)
        TextView image_icon;
        @BindView(R.id.text_temp_max)
        TextViewHeader2 text_temp_max;
        @BindView(R.id.text_temp_min)
        TextViewHeader2 text_temp_min;
        @BindView(R.id.text_rain)
        TextViewHeader2 text_rain;
        @BindView(R.id.text_wind)
        TextViewHeader2 text_wind;
        @BindView(R.id.text_humidity)
        TextViewHeader2 text_humidity;

        @BindView(R.id.icon_temp_max)
        TextView icon_temp_max;
        @BindView(R.id.icon_temp_min)
        TextView icon_temp_min;
        @BindView(R.id.icon_rain)
        TextView icon_rain;
        @BindView(R.id.icon_wind)
        TextView icon_wind;
        @BindView(R.id.icon_humidity)
        TextView icon_humidity;

        @BindView(R.id.divider)
        View divider;

        ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private ItemHolder createHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only
        // supplies layout params.
        View view = mLayoutInflater.inflate(R.layout.item_weather,
                viewGroup,
                false);

        return new ItemHolder(view);
    }
}

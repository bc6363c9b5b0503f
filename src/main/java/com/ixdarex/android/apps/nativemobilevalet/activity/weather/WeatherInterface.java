/*
 * Declares the calls a presenter makes on the weather screen: badge counts, forecast rendering in
 * a unit, and navigation.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.weather;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;

public interface WeatherInterface {
    void updateShoppingCartCount(int count);

    void updateMessagesCount(int count);

    void updateForecast(ForecastResponseDetailsForecastContent current, int unit);

    void startNextActivity(Class<?> activity);
}

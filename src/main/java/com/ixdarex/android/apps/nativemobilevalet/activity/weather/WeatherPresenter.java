/*
 * Holds the weather screen's temperature unit and latest forecast, and pushes both to the view.
 * The unit code is read from the saved DEG_TYPE preference, with a fallback taken from property
 * settings, and each change through onWeatherUnitsChanged is written back to that preference.
 * Every forecast update or unit change redraws with the current pair; resume only refreshes the
 * cart and message badges.
 */
package com.ixdarex.android.apps.nativemobilevalet.activity.weather;

import com.ixdarex.android.apps.mobilevalethelper.CartManager;
import com.ixdarex.android.apps.mobilevalethelper.ContentManager;
import com.ixdarex.android.apps.mobilevalethelper.GuestManager;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.nativemobilevalet.utils.Prefs;

public class WeatherPresenter
{
    private WeatherInterface mView = null;
    private int degType;
    private ForecastResponseDetailsForecastContent mForecast = null;

    WeatherPresenter(WeatherActivity view)
    {
        mView = view;

        // The fallback is 1 when metricsFormat is set and is not "European", else 0; for example,
        // null or "European" gives 0.
        degType = Prefs.getInt("DEG_TYPE", ContentManager.getPropertySettings().metricsFormat != null && ! ContentManager.getPropertySettings().metricsFormat.equals("European") ? 1 : 0);
    }

    public void onViewCreated()
    {

    }

    public void onViewResumed()
    {
        mView.updateShoppingCartCount(CartManager.getNumberOfItemsInCart());
        mView.updateMessagesCount(GuestManager.getNumberOfUnreadMessages());
    }

    void onContentUpdated()
    {
    }

    void onForecastUpdated(ForecastResponseDetailsForecastContent forecast)
    {
        mForecast = forecast;

        if(mForecast != null)
        {
            // A null forecast is still stored, but nothing is drawn for it here.
            mView.updateForecast(mForecast, degType);
        }
    }

    void onWeatherUnitsChanged(int degType)
    {
        this.degType = degType;

        Prefs.putInt("DEG_TYPE", degType);

        mView.updateForecast(mForecast, degType);
    }

    public void onLanguageUpdated()
    {
        onContentUpdated();
    }
}

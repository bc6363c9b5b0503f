/*
 * Checks the home page weather widget and the forecast screen it opens. The test taps the current
 * temperature, checks the current conditions and the forecast row, switches the unit to
 * Fahrenheit, and returns home with back.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.weather.WeatherActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Test
    public void theWeatherWidgetOpensTheForecastInEitherUnit() throws Exception {
        Phone.start();
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Palma", "24°C", "18°C", "27°C")));

        Phone.click("24°C");
        assertTrue(Phone.describe(), Phone.screen() instanceof WeatherActivity);
        // The first forecast day must carry today's English weekday name as reckoned in Madrid
        // time, so the expected label does not depend on the machine's time zone.
        String today = LocalDate.now(ZoneId.of("Europe/Madrid")).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Palma", "24°C", "27°C", "18°C", "Rain", "0%", "Wind speed", "7 mph",
                "Humidity", "55%", "Forecast", today, "26°C", "19°C", "60%")));
        Phone.click(R.id.switch_deg);
        // The shown values equal Celsius × 9/5 + 32 with the fraction dropped: 27°C gives 80.6,
        // shown as 80°F, and 26°C gives 78.8, shown as 78°F.
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("75°F", "80°F", "64°F", "78°F", "66°F")));
        // containsAll cannot tell which view holds which value, so the maximum and minimum are
        // read from their own views.
        assertEquals("80°F", ((TextView) Phone.screen().findViewById(R.id.text_max_temp)).getText().toString());
        assertEquals("64°F", ((TextView) Phone.screen().findViewById(R.id.text_min_temp)).getText().toString());
        Phone.back();
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
    }
}

package com.ixdarex.android.apps.mobilevalethelper;

import static com.ixdarex.android.apps.testing.HotelApiHost.broadcasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.testing.HotelApiHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Broadcasts from MobileValetApp: 1000 content version valid, 1001 content ready, 102 weather, 231 language. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    private static List<String> widgets() {
        List<String> codes = new ArrayList<>();
        for (HomePageWidget w : ContentManager.getHomePageContent().widgets) codes.add(w.code);
        return codes;
    }

    @Test
    public void contentIsStoredOnceAndKeptWhileItsVersionStands() throws Exception {
        HotelApiHost.start();

        HotelApiHost.syncContent(false);

        assertTrue(broadcasts.toString(), broadcasts.contains("1001"));
        assertEquals("Hotel El Palmeral", PropertyManager.getPropertyName());
        assertEquals("OK", TranslationUtils.getTranslatedString("valet_shared_button.ok"));
        assertTrue(widgets().contains("W-DINING"));
        assertFalse(widgets().contains("W-GUEST-101"));
        List<String> sections = new ArrayList<>();
        for (Section s : ContentManager.getSections(null)) sections.add(s.code);
        assertEquals(List.of("SEC-HOTEL", "SEC-DINING", "SEC-SERVICES", "SEC-SPA", "SEC-WEATHER", "SEC-AREA", "SEC-WINE"), sections);
        assertEquals(2, ContentManager.getOutlets().size());
        assertTrue(ContentManager.getOutletSettings("IRD").allowNonVerifiedGuests);
        assertEquals(2, ContentManager.getOutletDeliveryAreas("IRD").size());
        assertEquals(3, ContentManager.getCategoryItem("IRD-OMELETTE", "IRD").modifiers.size());

        broadcasts.clear();
        GuestManager.initializeContent();
        HotelApiHost.runStartedServices();

        assertTrue(broadcasts.contains("1000"));
        assertFalse(broadcasts.contains("1001"));
    }

    @Test
    public void forecastComesForTheHotelsDays() throws Exception {
        HotelApiHost.start();
        HotelApiHost.syncContent(false);

        GuestManager.getForecast();
        HotelApiHost.runStartedServices();

        ForecastResponseDetailsForecastContent forecast = GuestManager.getForecast();
        assertTrue(broadcasts.contains("102"));
        assertEquals(5, forecast.forecast.size());
        assertEquals(LocalDate.now(ZoneId.of("Europe/Madrid")).plusDays(1).toString(), forecast.forecast.get(1).date);
        assertEquals(24, forecast.current.currentTemp);
    }

    @Test
    public void languageChangeBringsTheContentInTheOtherLanguage() throws Exception {
        HotelApiHost.start();
        HotelApiHost.syncContent(false);

        LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage("es"));
        HotelApiHost.runStartedServices();

        assertTrue(broadcasts.toString(), broadcasts.contains("231"));
        assertEquals("es", LanguagesManager.getSelectedLanguageCode());
        assertEquals("Aceptar", TranslationUtils.getTranslatedString("valet_shared_button.ok"));
        assertEquals("Nuestro hotel", ContentManager.getSection("SEC-HOTEL").name);
        assertEquals("Tortilla francesa", ContentManager.getCategoryItems("IRD", "IRD-BREAKFAST").get(0).name);
    }

    @Test
    public void draftContentComesAfterThePropertyPin() throws Exception {
        HotelApiHost.start();
        HotelApiHost.syncContent(false);
        assertFalse(widgets().contains("W-DRAFT"));

        assertEquals("2468", GuestManager.getPropertyPIN());
        HotelApiHost.syncContent(true);

        assertTrue(widgets().contains("W-DRAFT"));
    }
}

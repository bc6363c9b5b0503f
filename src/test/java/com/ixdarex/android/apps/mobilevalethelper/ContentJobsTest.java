package com.ixdarex.android.apps.mobilevalethelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.ForecastResponseDetailsForecastContent;
import com.ixdarex.android.apps.mobilevalethelper.object.HomePageWidget;
import com.ixdarex.android.apps.mobilevalethelper.object.Section;
import com.ixdarex.android.apps.mobilevalethelper.utils.TranslationUtils;
import com.ixdarex.android.apps.testing.HotelApiHost;
import com.ixdarex.android.apps.testing.RecordingApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = RecordingApp.class)
public class ContentJobsTest {

    private static List<String> codes(ArrayList<Section> sections) {
        List<String> codes = new ArrayList<>();
        for (Section s : sections) codes.add(s.code);
        return codes;
    }

    private static List<String> widgets() {
        List<String> codes = new ArrayList<>();
        for (HomePageWidget w : ContentManager.getHomePageContent().widgets) codes.add(w.code);
        return codes;
    }

    @Test
    public void contentIsStoredOnceAndKeptWhileItsVersionStands() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMPM", false);

        HotelApiHost.syncContent(false);

        assertTrue(app.events.toString(), app.events.contains("contentReady"));
        assertEquals("Hotel El Palmeral", PropertyManager.getPropertyName());
        assertEquals("OK", TranslationUtils.getTranslatedString("valet_shared_button.ok"));
        assertTrue(widgets().contains("W-DINING"));
        assertFalse(widgets().contains("W-GUEST-101"));
        assertEquals(List.of("SEC-HOTEL", "SEC-DINING", "SEC-SERVICES", "SEC-SPA", "SEC-WEATHER"), codes(ContentManager.getSections(null)));
        assertEquals(2, ContentManager.getOutlets().size());
        assertTrue(ContentManager.getOutletSettings("IRD").allowNonVerifiedGuests);
        assertEquals(2, ContentManager.getOutletDeliveryAreas("IRD").size());
        assertEquals(3, ContentManager.getCategoryItem("IRD-OMELETTE", "IRD").modifiers.size());

        app.events.clear();
        GuestManager.initializeContent();
        HotelApiHost.runStartedServices();

        assertTrue(app.events.contains("contentVersionValid"));
        assertFalse(app.events.contains("contentReady"));
    }

    @Test
    public void forecastComesForTheHotelsDays() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMPM", false);
        HotelApiHost.syncContent(false);

        GuestManager.getForecast();
        HotelApiHost.runStartedServices();

        ForecastResponseDetailsForecastContent forecast = GuestManager.getForecast();
        assertTrue(app.events.contains("weatherForecastUpdates"));
        assertEquals(5, forecast.forecast.size());
        assertEquals(LocalDate.now(ZoneId.of("Europe/Madrid")).plusDays(1).toString(), forecast.forecast.get(1).date);
        assertEquals(24, forecast.current.currentTemp);
    }

    @Test
    public void languageChangeBringsTheContentInTheOtherLanguage() throws Exception {
        RecordingApp app = HotelApiHost.start("ELPMPM", false);
        HotelApiHost.syncContent(false);

        LanguagesManager.setSelectedLanguage(LanguagesManager.getLanguage("es"));
        HotelApiHost.runStartedServices();

        assertTrue(app.events.toString(), app.events.contains("updateLanguageSettingsSucceeded:es"));
        assertEquals("es", LanguagesManager.getSelectedLanguageCode());
        assertEquals("Aceptar", TranslationUtils.getTranslatedString("valet_shared_button.ok"));
        assertEquals("Nuestro hotel", ContentManager.getSection("SEC-HOTEL").name);
        assertEquals("Tortilla francesa", ContentManager.getCategoryItems("IRD", "IRD-BREAKFAST").get(0).name);
    }

    @Test
    public void draftContentComesAfterThePropertyPin() throws Exception {
        HotelApiHost.start("ELPMPM", false);
        HotelApiHost.syncContent(false);
        assertFalse(widgets().contains("W-DRAFT"));

        assertEquals("2468", GuestManager.getPropertyPIN());
        HotelApiHost.syncContent(true);

        assertTrue(widgets().contains("W-DRAFT"));
    }
}

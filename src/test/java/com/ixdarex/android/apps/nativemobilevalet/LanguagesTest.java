/*
 * Opens the language list from the second header button, checks it offers exactly English and
 * Español in that order, picks Español, and checks that the home page and a section screen then
 * show their texts in Spanish.
 */
package com.ixdarex.android.apps.nativemobilevalet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.ixdarex.android.apps.nativemobilevalet.activity.homepage.HomePageActivity;
import com.ixdarex.android.apps.nativemobilevalet.activity.standardsection.StandardSectionActivity;
import com.ixdarex.android.apps.nativemobilevalet.elpmpm.R;
import com.ixdarex.android.apps.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void choosingSpanishShowsTheHotelsContentInSpanish() throws Exception {
        Phone.start();
        // Child 1 of menu_layout opens the language list; MessagesTest uses child 0 for messages.
        Phone.click(((ViewGroup) Phone.screen().findViewById(R.id.menu_layout)).getChildAt(1));
        // assertEquals on the whole list means no text other than the two choices may be on
        // screen.
        assertEquals(Phone.describe(), List.of("English", "Español"), Phone.texts());

        Phone.click("Español");
        // Picking a language closes the list and stays on HomePageActivity.
        assertNull(Phone.describe(), Phone.dialog());
        assertTrue(Phone.describe(), Phone.screen() instanceof HomePageActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Servicio de habitaciones", "Limpieza", "Nuestro hotel",
                "Atardecer en la terraza", "Cócteles desde las 18:00", "Red Palmeral-Guest, sin contraseña.")));
        // The section screen must also follow the new language, not only the home page.
        Phone.click("Nuestro hotel");
        assertTrue(Phone.describe(), Phone.screen() instanceof StandardSectionActivity);
        assertTrue(Phone.describe(), Phone.texts().containsAll(List.of("Bienvenido a El Palmeral", "Su estancia", "Instalaciones", "Salida")));
    }
}

package app.applet;

import android.content.Context;
import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

/**
 * Startup step: a card emulation choice stored under the "usesHce" preference, which
 * PropertiesStore moves there from its legacy file, becomes the enabled state of the card
 * emulation service, which is where it is read now.
 */
public class NfcTask implements Performable {

    private final Context context;

    public NfcTask(Context context) {
        this.context = context;
    }

    @Override
    public boolean perform() {
        SharedPreferences preferences = PropertiesStore.getPreferences(context);
        // No key means already moved or never set; there is nothing to do, and the step reports
        // success.
        if (preferences.contains(PropertiesStore.USES_HCE_KEY)) {
            AndroidComponentUtil.toggleComponent(context, HceService.class,
                    preferences.getBoolean(PropertiesStore.USES_HCE_KEY, false));
            // Removed after toggling so a later start does not override the service state again;
            // the result says whether the removal was written.
            return preferences.edit().remove(PropertiesStore.USES_HCE_KEY).commit();
        }
        return true;
    }
}

/*
 * Implements the reader connection controller by delegation. Listing, counting and opening readers
 * go to the scan configuration's root opening trigger. Starting and stopping scans go to
 * BleScanService's static helpers. HCE is switched by enabling or disabling the HceService
 * component. Only the application context is kept, and every call that needs a context uses it.
 */
package app.applet;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.util.List;

public class ReaderControllerImpl implements ReaderConnectionController {

    private final Context context;
    private ScanConfiguration scanConfiguration;

    public ReaderControllerImpl(Context context, ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
        // Keeping the application context means this object never holds on to a shorter-lived
        // context it was given.
        this.context = context.getApplicationContext();
    }

    @Override
    public int countReaders() {
        // Counts by building the full reader list, so it matches listReaders() at the moment of
        // the call.
        return scanConfiguration.getRootOpeningTrigger().listReaders().size();
    }

    @Override
    public void disableHce() {
        // Host card emulation exists from KitKat on, so on older releases both HCE toggles do
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AndroidComponentUtil.toggleComponent(this.context, HceService.class, false);
        }
    }

    @Override
    public void enableHce() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AndroidComponentUtil.toggleComponent(this.context, HceService.class, true);
        }
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return this.scanConfiguration;
    }

    @Override
    public boolean isScanning() {
        // True only if the service is running and the root trigger is started; either one alone
        // gives false.
        return AndroidComponentUtil.isServiceRunning(this.context, BleScanService.class) &&
                scanConfiguration.getRootOpeningTrigger().isStarted();
    }

    @Override
    public List<Reader> listReaders() {
        return scanConfiguration.getRootOpeningTrigger().listReaders();
    }

    @Override
    public void openReader(Reader reader, OpeningType openingType) {
        scanConfiguration.getRootOpeningTrigger().openReader(reader, openingType);
    }

    @Override
    public void startForegroundScanning(Notification notification) {
        BleScanService.startForegroundScanning(this.context, notification);
    }

    @Override
    public void startScanning() {
        BleScanService.startScanning(this.context);
    }

    @Override
    public void stopScanning() {
        BleScanService.stopScanning(this.context);
    }
}

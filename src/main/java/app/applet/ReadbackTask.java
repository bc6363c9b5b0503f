/*
 * Runs readbacks for the keys on the secure element. run opens an admin session, reads this
 * endpoint's id and lists every key including MDU entries, then closes the session before any
 * readback starts. syncReadbacks builds and runs a ReadbackHandler for each key with a non-empty
 * readback URL, and it logs and skips any key whose readback fails. run is synchronized, so two
 * runs on one instance never overlap.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.seos.access.Session;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReadbackTask {
    private static final Logger LOG = LoggerFactory.getLogger(ReadbackTask.class);

    private final SeosService sessionSource;
    private final ApiConfiguration apiConfiguration;
    private final DeviceProperties storage;


    public ReadbackTask(SeosService sessionSource,
                        ApiConfiguration apiConfiguration,
                        DeviceProperties storage) {
        this.sessionSource = sessionSource;
        this.apiConfiguration = apiConfiguration;
        this.storage = storage;
    }

    private void syncReadbacks(String ownEndpointId, List<MobileKey> allKeys) {
        for (MobileKey key : allKeys) {
            try {
                String readbackURL = key.getReadbackURL();
                if (readbackURL != null && readbackURL.length() > 0) {
                    ReadbackHandler readbackHandler = new ReadbackHandler(
                            sessionSource,
                            Long.parseLong(ownEndpointId),
                            key.getExternalId(),
                            key.getIdentifier().value());
                    readbackHandler.runReadback(readbackURL);
                }
            } catch (Exception e) {
                LOG.warn("Readback failed for OID: " + key.getIdentifier().value(), e);
            }
        }
    }

    public synchronized void run() {
        Session session = null;
        String ownEndpointId;
        List<MobileKey> allKeys = Collections.emptyList();
        try {
            session = sessionSource.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            EndpointInfoReader infoReader = new EndpointInfoReader(session, apiConfiguration.applicationDescription(), storage);
            ownEndpointId = infoReader.read().getEndpointId();
            KeyLister keyLister = new KeyLister(session);
            allKeys = keyLister.listKeys(true);
        } catch (Exception e) {
            LOG.warn("Readback failed", e);
            // Any failure while opening the session, reading the endpoint or listing keys ends the
            // run with no readbacks, and the finally block still closes the session.
            return;
        } finally {
            if (session != null) {
                session.close();
            }
        }

        // Runs after the admin session is closed. Each ReadbackHandler receives the SeosService
        // rather than that session.
        syncReadbacks(ownEndpointId, allKeys);
    }
}

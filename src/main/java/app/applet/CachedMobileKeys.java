/*
 * Caches a MobileKeys delegate's endpoint info, setup-complete flag and key list, and forwards
 * every other call straight to the delegate. When the secure element reports a change,
 * onSecureElementChange marks the cache dirty so the three synchronized getters re-fetch, compares
 * the fresh values with the old ones and hands a bit mask of what changed to the registered
 * listeners on the executor. The listener set is guarded by its own lock, separate from the
 * instance lock that the getters and the refresh share. A preference change to the last-sync time
 * patches the cached endpoint info in place.
 */
package app.applet;

import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementListener;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CachedMobileKeys implements MobileKeys, SecureElementListener, ResultProvider, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Null until first fetched; the three cached values are only read or replaced while holding
     * the instance lock, except in onSharedPreferenceChanged.
     */
    private EndpointInfo cachedEndpointInfo;
    private Boolean cachedSetupComplete;
    private List<MobileKey> cachedKeys;
    /**
     * True only during onSecureElementChange, where it forces each getter to go back to the
     * delegate.
     */
    private boolean cacheDirty;
    private final MobileKeys delegate;
    private final Executor executor;
    private final PropertiesStore propertiesStore;
    private final Set<MobileKeysListener> listeners = new HashSet<>();
    private final ResultProvider syncStateProvider;
    private static final Logger log = LoggerFactory.getLogger(CachedMobileKeys.class);

    public CachedMobileKeys(MobileKeys mobileKeys, ResultProvider resultProvider, PropertiesStore propertiesStore, Executor executor) {
        this.delegate = mobileKeys;
        this.syncStateProvider = resultProvider;
        this.propertiesStore = propertiesStore;
        this.executor = executor;
    }

    /**
     * Drops the cached value so getEndpointInfo re-fetches it, then compares. A null fresh value
     * counts as no change. A non-null value with no earlier cache counts as a change, because
     * equals(null) is false.
     */
    private boolean hasEndpointChanged() throws MobileKeysException {
        EndpointInfo endpointInfo = this.cachedEndpointInfo;
        this.cachedEndpointInfo = null;
        EndpointInfo endpointInfo2 = getEndpointInfo();
        return endpointInfo2 != null && !endpointInfo2.equals(endpointInfo);
    }

    /**
     * Reports no change while setup is incomplete, and then leaves the key cache null. With setup
     * complete and no earlier list, the fresh list never equals null, so it counts as changed.
     */
    private boolean hasKeysChanged() throws MobileKeysException {
        List<MobileKey> list2 = this.cachedKeys;
        this.cachedKeys = null;
        if (isEndpointSetupComplete()) {
            return !listMobileKeys().equals(list2);
        }
        return false;
    }

    /**
     * Listeners run on the executor rather than the caller's thread. They are called with the bit
     * mask while the listener set is locked, so add and remove wait until the loop ends.
     */
    private void notifyListeners(final int i) {
        final class NotifyTask implements Runnable {
            private NotifyTask() {
            }

            @Override
            public void run() {
                synchronized (CachedMobileKeys.this.listeners) {
                    for (MobileKeysListener mobileKeysListener : CachedMobileKeys.this.listeners) {
                        mobileKeysListener.onMobileKeysChanged(i);
                    }
                }
            }
        }
        this.executor.execute(new NotifyTask());
    }

    @Override
    public void activateKey(MobileKey mobileKey) throws MobileKeysException {
        this.delegate.activateKey(mobileKey);
    }

    @Override
    public void addListener(MobileKeysListener mobileKeysListener) {
        synchronized (this.listeners) {
            this.listeners.add(mobileKeysListener);
        }
    }

    @Override
    public void applicationStartup(MobileKeysCallback mobileKeysCallback, ApplicationProperty... applicationPropertyArr) {
        this.delegate.applicationStartup(mobileKeysCallback, applicationPropertyArr);
    }

    @Override
    public EventSink getResult() {
        return this.syncStateProvider.getResult();
    }

    @Override
    public void deactivateKey(MobileKey mobileKey) throws MobileKeysException {
        this.delegate.deactivateKey(mobileKey);
    }

    @Override
    public void endpointSetup(MobileKeysCallback mobileKeysCallback, String str, ApplicationProperty... applicationPropertyArr) {
        this.delegate.endpointSetup(mobileKeysCallback, str, applicationPropertyArr);
    }

    @Override
    public void endpointUpdate(MobileKeysCallback mobileKeysCallback) {
        this.delegate.endpointUpdate(mobileKeysCallback);
    }

    @Override
    public String generateOtp(MobileKey mobileKey) throws MobileKeysException {
        return this.delegate.generateOtp(mobileKey);
    }

    @Override
    public synchronized EndpointInfo getEndpointInfo() throws MobileKeysException {
        if (this.cachedEndpointInfo == null || this.cacheDirty) {
            this.cachedEndpointInfo = this.delegate.getEndpointInfo();
        }
        return this.cachedEndpointInfo;
    }

    @Override
    public long getOtpCounter(MobileKey mobileKey) throws MobileKeysException {
        return this.delegate.getOtpCounter(mobileKey);
    }

    @Override
    public synchronized boolean isEndpointSetupComplete() throws MobileKeysException {
        if (this.cachedSetupComplete == null || this.cacheDirty) {
            this.cachedSetupComplete = this.delegate.isEndpointSetupComplete();
        }
        return this.cachedSetupComplete;
    }

    @Override
    public synchronized List<MobileKey> listMobileKeys() throws MobileKeysException {
        if (this.cachedKeys == null || this.cacheDirty) {
            this.cachedKeys = this.delegate.listMobileKeys();
        }
        return this.cachedKeys;
    }

    @Override
    public synchronized void onSecureElementChange() {
        // Bit 1: endpoint info changed, bit 2: key list changed
        int i = 0;
        // Skips a nested call that arrives while a refresh is already under way.
        if (!this.cacheDirty) {
            try {
                this.cacheDirty = true;
                if (hasEndpointChanged()) {
                    i = 1;
                }
                // The key-list bit is added with OR. If both values changed, i becomes 1 | 2 = 3.
                if (hasKeysChanged()) {
                    i |= 2;
                }
            } catch (Exception e) {
                log.warn("Unable to update cache", e);
            } finally {
                // Cleared in finally, so later getter calls go back to serving cached values even
                // after an exception.
                this.cacheDirty = false;
                if (i != 0) {
                    notifyListeners(i);
                }
            }
        }
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Only the last-sync-time key matters. The cached object is updated in place from the
        // properties store, using its endpoint id. This is skipped when nothing is cached or the
        // id is "0".
        if ("lastSyncTime".equals(str)) {
            EndpointInfo endpointInfo = this.cachedEndpointInfo;
            if (endpointInfo != null && !"0".equals(endpointInfo.getEndpointId())) {
                EndpointInfo endpointInfo2 = this.cachedEndpointInfo;
                endpointInfo2.setLastServerSyncTime(this.propertiesStore.getTimestamp(endpointInfo2.getEndpointId()));
            }
        }
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        return this.delegate.openReaderSession();
    }

    @Override
    public Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException, SessionException {
        return this.delegate.openSeosAccessApiSession(sessionParameters);
    }

    @Override
    public void removeListener(MobileKeysListener mobileKeysListener) {
        synchronized (this.listeners) {
            this.listeners.remove(mobileKeysListener);
        }
    }

    @Override
    public void scheduleReadback() {
        this.delegate.scheduleReadback();
    }
}

/*
 * Implements the mobile keys API on top of a secure element access service. Direct calls open a
 * session, read or change the endpoint, and close the session in finally. Startup, setup and
 * update build a list of Tasks, wrap them in a CombinedTask and pass it to the task runner through
 * runTask. Failures are normalised in two steps: toApiException turns any exception into an
 * ApiException on the task path, and convertApiException or toMobileKeysException turn that into
 * the MobileKeysException the caller or callback receives. The pending command queue is shared
 * with the setup tasks and takes part in deciding whether setup is complete.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysListener;
import com.assaabloy.mobilekeys.api.SecureElementType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.commands.Commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
        Execution logic of the SDK API.
*/
public class MobileKeysService implements MobileKeys, ResultProvider {

    private static final Logger LOG = LoggerFactory.getLogger(MobileKeysService.class);

    private final SeosService seosAccess;
    private final StateObserver taskRunner;
    private final ApiConfiguration configuration;
    /**
     * Commands still to be applied to the endpoint. A personalized endpoint with a non-empty queue
     * does not count as set up (see isSetupComplete), and clearKeys empties it.
     */
    private final Queue<QueuedCommand> pendingTasks;
    private final DeviceProperties endpointStore;
    private final EventSink eventDispatcher;
    private final TaskFactory taskFactory;
    /**
     * Built here from the same runner, access service, configuration and store this instance
     * holds; the network monitor is used only to build this scheduler.
     */
    private final ReadbackScheduler taskScheduler;

    /**
     * Set after the first onStartup call, so later applicationStartup calls on this instance do
     * not send the startup event again.
     */
    private boolean startupEventSent = false;

    public MobileKeysService(
            SeosService seosAccess,
            StateObserver taskRunner,
            ApiConfiguration configuration,
            Queue<QueuedCommand> pendingTasks,
            EventSink eventDispatcher,
            DeviceProperties endpointStore,
            NetworkMonitor networkMonitor,
            TaskFactory taskFactory) {

        this.seosAccess = seosAccess;
        this.taskRunner = taskRunner;
        this.configuration = configuration;
        this.pendingTasks = pendingTasks;
        this.endpointStore = endpointStore;
        this.eventDispatcher = eventDispatcher;
        this.taskFactory = taskFactory;
        taskScheduler = new ReadbackScheduler(taskRunner, networkMonitor, seosAccess, configuration, endpointStore);
    }

    /**
     * Keeps an existing MobileKeysException as it is and maps an ApiException with its code and
     * status. Any other exception, for example an IllegalStateException, is logged and wrapped as
     * INTERNAL_ERROR.
     */
    private MobileKeysException toMobileKeysException(Exception t) {
        if (t instanceof MobileKeysException) {
            return (MobileKeysException) t;
        } else if (t instanceof ApiException) {
            return convertApiException((ApiException) t);
        } else {
            LOG.debug(t.getClass().getName() + " was thrown with message: " + t.getMessage(), t);
            return new MobileKeysException(MobileKeysApiErrorCode.INTERNAL_ERROR, t);
        }
    }

    private void runTask(Task task) throws ApiException {
        submitTask(task, false);
    }

    /**
     * Keys are removed only on an emulated secure element, asynchronously and with no callback.
     * For every other type, only the pending queue is cleared.
     */
    private void clearKeys() {
        if (seosAccess.getSecureElementType() == SecureElementType.EMULATED) {
            seosAccess.uninstallAsync(null);
        }
        pendingTasks.clear();
    }

    /**
     * The dispatcher may be absent. In that case the failure reaches only the callback.
     */
    private void reportError(ApiException t) {
        if (null != eventDispatcher) {
            eventDispatcher.onEvent(new PersonalizationFailedStatus(t));
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Rejects an invitation whose environment differs from the server the endpoint is already
     * personalized against; an unpersonalized endpoint accepts any environment. The mismatch
     * surfaces as UNKNOWN_INVITATION_CODE, the same code as a malformed invitation.
     */
    private void verifyEnvironment(KeyServiceEnvironment environment, EndpointInfo seosEp) throws ApiException {
        if (seosEp.isPersonalized()) {
            KeyServiceEnvironment invitationEnvironment = KeyServiceEnvironment.fromLabel(seosEp.getServer());
            if (!invitationEnvironment.equals(environment)) {
                throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
            }
        }
    }

    /**
     * Called first in endpointSetup, so the event timers for both personalization outcomes start
     * before any validation can fail.
     */
    private void resetPersonalizationEvents() {
        if (null != eventDispatcher) {
            eventDispatcher.startEventTimer(ProtocolEvent.EventCode.PERSONALIZATION);
            eventDispatcher.startEventTimer(ProtocolEvent.EventCode.PERSONALIZATION_FAILED);
        }
    }

    /**
     * Best effort: reading the endpoint or listing keys can fail, and any exception is only
     * logged, so startup goes on. Nothing is sent for an unpersonalized endpoint. The flag is
     * checked only after the endpoint is read and the keys are listed, so every call still opens
     * those sessions.
     */
    private void sendStartupEvent(EventSink eventSink) {
        try {
            EndpointInfo epi = getEndpointInfo();

            if (epi.isPersonalized()) {
                KeyServiceEnvironment env = KeyServiceEnvironment.fromLabel(epi.getServer());
                int keysCount = listMobileKeys().size();

                if (!startupEventSent) {
                    eventSink.onStartup(env.name(), keysCount);
                    startupEventSent = true;
                }
            }
        } catch (Exception e) {
            LOG.warn("Failed to send startup event", e);
        }
    }

    /**
     * Carries over the error code, the ApiException's cause rather than the ApiException itself,
     * and its error status.
     */
    private MobileKeysException convertApiException(ApiException t) {
        LOG.debug(t.getClass().getName() + " was thrown with message: " + t.getMessage(), t);
        return new MobileKeysException(t.getErrorCode(), t.getCause(), t.getErrorStatus());
    }

    /**
     * Being personalized is not enough: queued commands mean setup has not finished.
     */
    private boolean isSetupComplete(EndpointInfo seosEp) {
        return seosEp.isPersonalized() && pendingTasks.isEmpty();
    }

    /**
     * When addtotop is true the task goes to execute, otherwise to executeBlocking; runTask always
     * passes false. Any exception from either, checked or not, is rethrown as an ApiException.
     */
    private void submitTask(Task task, boolean addtotop) throws ApiException {
        try {
            if (addtotop) {
                taskRunner.execute(task);
            } else {
                taskRunner.executeBlocking(task);
            }
        } catch (Exception e) {
            throw toApiException(e);
        }
    }

    /**
     * Any other exception becomes UNKNOWN_ERROR with the original as its cause.
     * convertApiException later passes that original on as the MobileKeysException cause.
     */
    private ApiException toApiException(Exception e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else {
            return new ApiException(InternalErrorCode.UNKNOWN_ERROR, e);
        }
    }

    /**
     * Opens an admin session, sends the enable or disable command for the key identifier's oid,
     * and lets CommandResultChecker judge the response. The session is closed in finally whether
     * the command succeeds or throws.
     */
    private void setKeyEnabled(MobileKey mobileKey, boolean enable) throws MobileKeysException {
        Session seosAccessSession = null;
        try {
            LOG.debug("toggleKey open Seos session");
            seosAccessSession = openSeosAccessApiSession(ADMIN_SESSION_PARAMS);
            CommandResultChecker.checkResult(seosAccessSession.execute(Commands.enableDisableAdf(mobileKey.getIdentifier().oid(), enable)), "ToggleKey");
        } finally {
            if (seosAccessSession != null) {
                seosAccessSession.close();
            }
        }
    }

    /**
     * Throws SDK_BUSY instead of waiting, so an OTP read is refused while the runner reports a
     * task running.
     */
    private void checkNotBusy() throws MobileKeysException {
        if (taskRunner.isRunning()) {
            LOG.debug("Verify no task is running: SDK is currently busy");
            throw new MobileKeysException(MobileKeysApiErrorCode.SDK_BUSY);
        }
    }

    @Override
    public void activateKey(MobileKey mobileKey) throws MobileKeysException {
        setKeyEnabled(mobileKey, true);
    }

    @Override
    public void addListener(MobileKeysListener mobileKeysListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void applicationStartup(MobileKeysCallback callback, ApplicationProperty... properties) {
        MobileKeysException callbackError;
        try {
        	sendStartupEvent(eventDispatcher);
        	
            // An unpersonalized endpoint completes startup at once, with no tasks run and no extra
            // readback scheduled.
            EndpointInfo seosEp = getEndpointInfo();
            if (!seosEp.isPersonalized()) {
                callback.handleMobileKeysTransactionCompleted();
                return;
            }

            // Tasks are added in this order: the startup task that detects root and resets the
            // event sink, then the group from the task factory, then the endpoint property writer.
            List<Task> suppliers = new ArrayList<>();
            EndpointContext endpointContext = new EndpointContext(seosEp, endpointStore, configuration, seosAccess);
            suppliers.add(new StartupTaskProvider(callback, eventDispatcher, endpointStore));
            suppliers.add(taskFactory.createGroup(callback, new SeosSettings(), endpointContext,
                    endpointStore, pendingTasks, Arrays.asList(properties)));
            suppliers.add(new EndpointPropertyUpdater(new SeosSettings(), callback, endpointContext, properties));

            runTask(new CombinedTask(suppliers));
            // Reached only after runTask returned without throwing, so a failed startup schedules
            // no extra readback.
            taskScheduler.scheduleExtraReadback();
            return;
        } catch (ApiException t) {
            callbackError = convertApiException(t);
        } catch (MobileKeysException t) {
            callbackError = t;
        }
        // Reached only after one of the two catches above; both success paths return earlier.
        callback.handleMobileKeysTransactionFailed(callbackError);
    }

    @Override
    public EventSink getResult() {
        return eventDispatcher;
    }

    @Override
    public void deactivateKey(MobileKey mobileKey) throws MobileKeysException {
        setKeyEnabled(mobileKey, false);
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback, String invitationCode, ApplicationProperty... properties) {
        try {
            resetPersonalizationEvents();

            // Invitation code validation
            if (!InvitationCode.validateCodeFormat(invitationCode)) {
                throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
            }

            EndpointInfo seosEp = getEndpointInfo();
            // Keys and the queue are cleared only when a code other than the last one arrives for
            // an endpoint that is not fully set up. Repeating the last code keeps the queue so the
            // earlier setup can continue, and a completed endpoint is never cleared here.
            if (!isSetupComplete(seosEp) && !invitationCode.equals(endpointStore.getLastInvitationCode())) {
                // If Endpoint Setup already was in progress, don't clear keys.
                clearKeys();
            }

            // Stored before the environment checks, so a code that later fails fromCode or
            // verifyEnvironment still becomes the last invitation code.
            endpointStore.setLastInvitationCode(invitationCode);

            KeyServiceEnvironment environment;

            try {
                environment = KeyServiceEnvironment.fromCode(InvitationCode.environmentFromCode(invitationCode));
            } catch (IllegalArgumentException e) {
                throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
            }

            verifyEnvironment(environment, seosEp);
            LOG.debug("Processing Endpoint Setup");

            List<Task> suppliers = new ArrayList<>();
            suppliers.add(new StartupTaskProvider(callback, eventDispatcher, endpointStore));
            suppliers.add(new InvitationSetupTask(pendingTasks, new SeosSettings(), invitationCode, callback,
                    new EndpointContext(seosEp, endpointStore, configuration, seosAccess),
                    eventDispatcher, endpointStore, properties));

            runTask(new CombinedTask(suppliers));
        } catch (ApiException e) {
            // Both catch blocks report PersonalizationFailedStatus to the event sink before
            // failing the callback. The second first turns any other exception into UNKNOWN_ERROR
            // through toApiException.
            MobileKeysException t = convertApiException(e);
            reportError(e);
            callback.handleMobileKeysTransactionFailed(t);
        } catch (Exception e1) {
            ApiException apiException = toApiException(e1);
            reportError(apiException);
            callback.handleMobileKeysTransactionFailed(convertApiException(apiException));
        }
    }

    @Override
    public void endpointUpdate(MobileKeysCallback callback) {
        MobileKeysException callbackError;
        try {
            LOG.debug("Processing Endpoint Update");
            EndpointInfo seosEp = getEndpointInfo();

            if (!seosEp.isPersonalized()) {
                throw new ApiException(InternalErrorCode.ENDPOINT_NOT_SETUP);
            }

            // Update needs both an endpoint id and a direct download URL; if either is null or
            // empty, the call fails with INTERNAL_ERROR.
            if (isBlank(seosEp.getEndpointId()) || isBlank(seosEp.getDirectDownloadURL())) {
                throw new ApiException(InternalErrorCode.INTERNAL_ERROR);
            }

            List<Task> suppliers = new ArrayList<>();
            suppliers.add(new SeosCommandHandler(new SeosSettings(), seosEp, seosAccess, callback, endpointStore, eventDispatcher));
            runTask(new CombinedTask(suppliers));
            // As in applicationStartup, an extra readback is scheduled only after the update task
            // ran without throwing.
            taskScheduler.scheduleExtraReadback();
            return;
        } catch (ApiException e) {
            callbackError = convertApiException(e);
        } catch (MobileKeysException e) {
            callbackError = e;
        }
        callback.handleMobileKeysTransactionFailed(callbackError);
    }

    @Override
    public String generateOtp(MobileKey mobileKey) throws MobileKeysException {
        try {
            // SDK_BUSY from checkNotBusy is already a MobileKeysException, so the catch below
            // passes it through unchanged.
            checkNotBusy();
            return new OtpClient(seosAccess, mobileKey).readOtpValue();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        Session seosAccessSession = null;
        try {
            // First tries the admin session parameters. If that open throws SessionException, it
            // retries with an empty selection and the GenesisPrivacyKeyset. Whichever session
            // opened is closed in finally after the info is read.
            try {
                seosAccessSession = seosAccess.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            } catch (SessionException se) {
                seosAccessSession = seosAccess.openSession(
                        new SessionParameters.Builder()
                                .setSelection(Select.selectEmptySeos())
                                .setPrivacyKeyset(new GenesisPrivacyKeyset())
                                .build());
            }

            // The reader gets the SDK version from the store as well as the store itself.
            return new EndpointInfoReader(seosAccessSession, endpointStore.getSdkVersion(), endpointStore).read();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        } finally {
            if (seosAccessSession != null) {
                seosAccessSession.close();
            }
        }
    }

    @Override
    public long getOtpCounter(MobileKey mobileKey) throws MobileKeysException {
        try {
            checkNotBusy();
            return new OtpClient(seosAccess, mobileKey).readOtpCounter();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        LOG.debug("Checking if Endpoint Setup is complete");
        // Opens and closes a session through getEndpointInfo, then applies the rule that the
        // endpoint is personalized and the queue is empty.
        return isSetupComplete(getEndpointInfo());
    }

    @Override
    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        Session session = null;
        try {
            // Opened with admin parameters and closed in finally once the keys are listed or the
            // listing fails.
            session = seosAccess.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
            return new KeyLister(session).listAllKeys();
        } catch (Exception e) {
            throw toMobileKeysException(e);
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        try {
            // Unlike the other session calls here, the returned reader session is not closed by
            // this method; the caller owns it.
            return seosAccess.openReaderSession(seosAccess.getDeviceKey(), true);
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public Session openSeosAccessApiSession(SessionParameters sessionParameters) throws MobileKeysException {
        try {
            // The caller owns the returned session and must close it, as setKeyEnabled does in its
            // finally block.
            return seosAccess.openSession(sessionParameters);
        } catch (Exception e) {
            throw toMobileKeysException(e);
        }
    }

    @Override
    public void removeListener(MobileKeysListener mobileKeysListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void scheduleReadback() {
        // Asks the scheduler for a readback through scheduleReadbackNow, unlike the extra readback
        // scheduled after startup and update.
        taskScheduler.scheduleReadbackNow();
    }
}

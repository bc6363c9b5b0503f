/*
 * Adapts a SecureElementConnection to the SeosService interface. Each session method first calls
 * awaitConnection, which waits until it can open the shared connection, then selects an applet or
 * builds a reader session on it. Admin scripts go through runScript, which turns session and
 * secure-element exceptions into failed results. retryScript resends them until they stop failing
 * with a connection error or the time budget runs out. setRetryLimits changes the step and the
 * total used by both the connect wait and the retry loop.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.SecureElementType;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.SeosConnection;
import com.assaabloy.seos.access.SeosOfflineScriptExecutor;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeosSecureElement implements SeosService {

	private static final Logger LOG = LoggerFactory.getLogger(SeosSecureElement.class);

	/**
	 * With these defaults the connect wait checks up to 100 times, 20 ms apart, before giving up.
	 */
	private static final int RETRY_STEP_MS = 20;
	private static final int MAX_WAIT_MS = 2000;

	private final SecureElementConnection secureElementConnection;
	private SeosConnection seosConnection;
	private int retryDelayMs = RETRY_STEP_MS;
	private int maxWaitMs = MAX_WAIT_MS;

	public SeosSecureElement(SecureElementConnection secureElementConnection) {
		this.secureElementConnection = secureElementConnection;
		seosConnection = new SeosConnection(this.secureElementConnection);
	}

	/**
	 * A result counts as retryable when it failed with an UNKNOWN status word and carried no
	 * acknowledge code.
	 */
	private boolean isRetryable(ApduSequenceResult result) {
		return result.getFailureWord() == StatusWord.UNKNOWN && result.getAcknowledgeCode() == null;
	}

	/**
	 * Sleeps before every attempt and counts only the sleep step toward the budget, not the
	 * script's own run time, so real elapsed time can exceed maxWaitMs. With the defaults,
	 * passedTime grows 20, 40, and so on up to 2020, giving at most 101 attempts. An interrupted
	 * sleep skips that attempt but still counts its step. The loop stops early once a run succeeds
	 * or fails with something other than a connection error.
	 */
	private ApduSequenceResult retryScript(ApduCommandList commandSequence, ApduSequenceResult initialResult) {
		long passedTime = 0;
		ApduSequenceResult retryResult = null;
		do {
			try {
				LOG.debug("Retry apdu sequence, sleeping...");
				Thread.sleep(retryDelayMs);
				LOG.debug("Re-sending apdus");
				retryResult = runScript(commandSequence);
			} catch (InterruptedException e) {
				// Don't care
			}
			passedTime += retryDelayMs;
		} while (passedTime <= maxWaitMs && (retryResult == null || (retryResult.hasFailure() && retryResult.isConnectionError())));
		LOG.debug("Re-sending finished, result OK? " + (!retryResult.hasFailure()));

		// The retry outcome is merged with the first attempt rather than replacing it.
		return ApduSequenceResult.merge(initialResult, retryResult);
	}

	/**
	 * Each run opens its own reader session on the applet AID and closes it in finally, whether it
	 * returned or threw. A SeosSessionException, which also covers an IOException while opening
	 * the reader session, maps to CONNECTION_ERROR, the only error type the retry loop repeats. An
	 * ApiException thrown by awaitConnection is not caught here and propagates to the caller.
	 */
	private ApduSequenceResult runScript(ApduCommandList commandSequence) {
		ReaderSession readerSession = null;
		try {
			readerSession = openReaderSession(getDeviceKey(), false);
			return SeosSessionProcessor.processSnmp(readerSession, commandSequence);
		} catch (SeosSessionException ex) {
			return new ApduSequenceResult(Collections.<ApduResult>emptyList(), null, ex.getErrorStatus(), ApduSequenceResult.ErrorType.CONNECTION_ERROR);
		} catch (SecureElementException ex) {
			return new ApduSequenceResult(Collections.<ApduResult>emptyList(), null, ex.getErrorStatus(), ApduSequenceResult.ErrorType.SECURE_ELEMENT_ERROR);
		} finally {
			if (readerSession != null) {
				readerSession.close();
			}
		}
	}

	@Override
	public ReaderSession openReaderSession(byte[] aid, boolean b) {
		awaitConnection(secureElementConnection, maxWaitMs, retryDelayMs);

		try {
			return new SecureElementReaderSession(secureElementConnection, aid, b);
		} catch (IOException e) {
			throw new SeosSessionException("Failed to open reader session", e);
		}
	}

	@Override
	public String getSeId() {
		return secureElementConnection.getSsdDiversificationData();
	}

	@Override
	public SecureElementType getSecureElementType() {
		return secureElementConnection.getSecureElementType();
	}

	/**
	 * Synchronizing on the connection keeps two callers from both opening it at once. The method
	 * opens and returns as soon as it finds the connection closed. While the connection is open,
	 * it sleeps one step and subtracts it; for example, tryTime 2000 with step 20 gives 100 checks
	 * before SDK_BUSY is thrown. An interrupted sleep still consumes its step.
	 */
	public void awaitConnection(SecureElementConnection connection, int tryTime, int step) {
		do {
			synchronized (connection) {
				if (!connection.isConnectionOpen()) {
					connection.open();
					return;
				}
			}

			try {
				LOG.debug("openConnection failed, sleeping...");
				Thread.sleep(step);
			} catch (InterruptedException e) {
				LOG.warn("Unable to sleep", e);
			}

			tryTime -= step;

		} while (tryTime > 0);

		throw new ApiException(InternalErrorCode.SDK_BUSY, "Failed to open secure element connection");
	}

	/**
	 * Both values are shared by awaitConnection and retryScript for all later calls on this
	 * instance.
	 */
	public void setRetryLimits(int retryStepInMillis, int totalMillis) {
		retryDelayMs = retryStepInMillis;
		maxWaitMs = totalMillis;
	}

	@Override
	public Session openSession(SessionParameters sessionParameters) throws SessionException {
		awaitConnection(secureElementConnection, maxWaitMs, retryDelayMs);

		try {
			// The Seos applet must be selected before establishing the session on the same
			// connection.
			secureElementConnection.select(SeosConstants.getSeosAppletAid(), false);
			return new WrappedSession(secureElementConnection, seosConnection.establishSession(sessionParameters));
		} catch (IOException e) {
			throw new SeosSessionException("Failed to open seos session", e);
		}
	}

	@Override
	public ApduSequenceResult openSeSession(ApduCommandList commandSequence) {
		awaitConnection(secureElementConnection, maxWaitMs, retryDelayMs);
		List<ApduResult> results;
		try {
			// Selects the same applet AID that getDeviceKey returns. Any IOException from select
			// or execution becomes a SECURE_ELEMENT_ERROR ApiException, and the connection is
			// closed in finally on both paths.
			secureElementConnection.select(getDeviceKey(), false);
			SeosOfflineScriptExecutor scriptExecutor = new SeosOfflineScriptExecutor(secureElementConnection);
			results = scriptExecutor.execute(commandSequence.getCommands());
		} catch (IOException e) {
			throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR, e, "Failed to execute server script");
		} finally {
			secureElementConnection.close();
		}
		return new ApduSequenceResult(results);
	}

	@Override
	public ApduSequenceResult openAdminSession(ApduCommandList commandSequence) {
		// Each script run opens the connection through its own reader session.
		try {
			ApduSequenceResult initialResult = runScript(commandSequence);

			// Retries either a connection error or a failure with an unknown status and no
			// acknowledge code. The finally block closes the connection only after any retries
			// have finished.
			if (initialResult.isConnectionError() || isRetryable(initialResult)) {
				return retryScript(commandSequence, initialResult);
			}

			return initialResult;
		} finally {
			secureElementConnection.close();
		}
	}

	@Override
	public String getEndpointUrl() {
		return secureElementConnection.getIssuerId();
	}

	@Override
	public SecureElementConnection.UninstallResult uninstallAsync(AsynchronousUninstallParameters asynchronousUninstallParameters) {
		try {
			// Every exception is logged and turned into FAILED, so callers only ever receive a
			// result value.
			return secureElementConnection.uninstall(asynchronousUninstallParameters);
		} catch (Exception e) {
			LOG.error("Uninstall failed", e);
			return SecureElementConnection.UninstallResult.FAILED;
		}
	}

	@Override
	public byte[] getDeviceKey() {
		return SeosConstants.getSeosAppletAid();
	}

}

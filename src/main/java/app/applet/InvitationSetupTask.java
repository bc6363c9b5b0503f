/*
 * Runs invitation-based setup against a key service over HTTP, and drives a secure-element reader
 * session for the commands the server sends back. execute sends a first request, then loops: each
 * successful response with a body is parsed as a setup command, executed as a poll wait or an AKE
 * APDU exchange, and acknowledged with a PUT whose response feeds the next pass. The shared
 * pendingCommands queue holds the request in flight, so a send that throws stays queued and
 * nextRequest resends it instead of posting the invitation again. readerSession opens lazily, may
 * persist across AKE commands, and is closed on every exit from execute.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupAcknowledge;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvitationSetupTask implements Task {
  /**
   * Holds the request currently being sent; sendRequest clears it after a response, so it stays
   * non-empty only when the HTTP call throws.
   */
  private final Queue<QueuedCommand> pendingCommands;

  private final HttpClient httpClient;

  private final String invitationCode;

  private final MobileKeysCallback callback;

  private final EndpointContext sessionProvider;

  private final ApplicationProperty[] appProperties;

  private final DeviceProperties endpointStore;

  private final SetupEventDispatcher eventLogger;

  private static final Logger log = LoggerFactory.getLogger(InvitationSetupTask.class);

  /**
   * Null until the first AKE command; reused by later AKE commands while it stays open.
   */
  private ReaderSession readerSession;

  public InvitationSetupTask(Queue<QueuedCommand> queue, HttpClient httpClient, String invitationCode, MobileKeysCallback callback, EndpointContext sessionProvider, EventSink eventSink, DeviceProperties endpointStore, ApplicationProperty... appProperties) {
    this.pendingCommands = queue;
    this.httpClient = httpClient;
    this.callback = callback;
    this.invitationCode = invitationCode;
    this.sessionProvider = sessionProvider;
    this.endpointStore = endpointStore;
    this.appProperties = appProperties;
    this.eventLogger = new SetupEventDispatcher(eventSink);
  }

  /**
   * Sends each hex APDU in the command's order and collects the response hex in the same order;
   * the first response with an invalid status aborts with SECURE_ELEMENT_ERROR, which
   * processSetupCommand turns into a FAILED acknowledgement.
   */
  private SetupAcknowledge executeAke(AkeCommand akeCommand) {
    // Reopens when no session exists yet or a previous AKE without keep-session closed it.
    if (readerSession == null || !readerSession.isSessionOpen())
      readerSession = sessionProvider.getStorage().openReaderSession(SeosConstants.getSeosAppletAid(), false);

    List<String> certificateApdus = new ArrayList<>();
    for (String commandApdu : akeCommand.getCommands()) {
      ApduResult apduResult = readerSession.process(ApduCommand.parseHexString(commandApdu));
      if (!apduResult.isValidStatus())
        throw new ApiException(InternalErrorCode.SECURE_ELEMENT_ERROR);

      certificateApdus.add(apduResult.toHexString());
    }

    if (!akeCommand.isKeepSession())
      closeReaderSession();

    SetupAcknowledge acknowledge = new SetupAcknowledge();
    acknowledge.setCommandStatus(CommandStatus.OK);
    acknowledge.setResponseApdus(certificateApdus);
    return acknowledge;
  }

  /**
   * The entry is queued before the call and cleared only after it returns, so a thrown
   * ServerCommunicationException leaves it queued for a resend.
   */
  private HttpResult sendRequest(String requestUrl, String body, HttpClient.HttpMethod httpMethod) throws ServerCommunicationException {
    this.pendingCommands.add(new QueuedCommand(requestUrl, body, httpMethod));
    HttpResult httpResult = this.httpClient.requestWithBody(requestUrl, body, httpMethod);
    this.pendingCommands.clear();

    return httpResult;
  }

  /**
   * Yields the environment base URL followed by "v1/invitation/<code>/setup".
   */
  private String buildSetupUrl(String invitationCode) {
    StringBuilder sb = new StringBuilder(getBaseUrl());
    sb.append("v1");
    sb.append("/invitation/");
    sb.append(invitationCode);
    sb.append("/setup");

    return sb.toString();
  }

  /**
   * An empty queue means nothing is left to resend, so setup starts with a fresh invitation POST.
   */
  private HttpResult nextRequest() throws SetupException, ServerCommunicationException {
    if (pendingCommands.isEmpty())
      return postInvitation();

    return pollQueuedRequest();
  }

  /**
   * The HTTP response to the acknowledgement is returned and becomes the next command in execute's
   * loop, so the server chains commands through acknowledgement responses.
   */
  private HttpResult processSetupCommand(HttpResult httpResult) throws SetupException, ServerCommunicationException {
    SetupCommand setupCommand = (new SetupCommandParser()).parseCommand(httpResult.getBody());
    try {
      SetupAcknowledge setupResponse = executeCommand(setupCommand);
      HttpResult acknowledgeResult = sendRequest(buildCommandUrl(invitationCode, setupCommand.getCommandId()), (new Gson()).toJson(setupResponse), HttpClient.HttpMethod.PUT);
      eventLogger.dispatchCommand(setupCommand, acknowledgeResult.getStatusCode());
      return acknowledgeResult;
    } catch (ApiException ex) {
      // The server still receives a FAILED acknowledgement before the loop ends with a
      // SetupException carrying the same error code.
      HttpResult acknowledgeResult = sendRequest(buildCommandUrl(invitationCode, setupCommand.getCommandId()), (new Gson()).toJson((new SetupAcknowledge()).withCommandStatus(CommandStatus.FAILED)), HttpClient.HttpMethod.PUT);
      eventLogger.dispatchCommandWithError(setupCommand, ex.getErrorCode(), acknowledgeResult.getStatusCode());
      throw new SetupException(ex.getMessage(), ex.getErrorCode());
    }
  }

  /**
   * Any failure while opening or reading yields null, and execute then skips only the environment
   * and timestamp updates; the admin session is closed either way.
   */
  private EndpointInfo readEndpointInfo(SeosService connector) {
    Session session = null;

    try {
      session = connector.openSession(MobileKeys.ADMIN_SESSION_PARAMS);
      return (new EndpointInfoReader(session, endpointStore.getSdkVersion(), endpointStore)).read();
    } catch (Exception ex) {
      log.warn("Failed to read endpoint info", ex);

      return null;
    } finally {
      if (session != null)
        session.close();
    }
  }

  private void closeReaderSession() {
    if (readerSession != null && readerSession.isSessionOpen())
      readerSession.close();
  }

  private HttpResult postInvitation() throws ServerCommunicationException, SetupException {
    // Without an access token, one is created first; buildCommandUrl later appends the
    // access token to every command URL.
    if (sessionProvider.getDeviceProperties().getAccessToken() == null)
      sessionProvider.getDeviceProperties().createAccessToken();

    // The properties map is serialized to JSON as the POST body; this request bypasses
    // pendingCommands, so it is never queued for a resend.
    Map<EndpointApiProperty, String> ephemeralProperties = EndpointPropertyMapper.buildProperties(sessionProvider, appProperties);
    String postBody = (new Gson()).toJson(ephemeralProperties);
    HttpResult httpResult = httpClient.requestWithBody(buildSetupUrl(invitationCode), postBody, HttpClient.HttpMethod.POST);
    eventLogger.reportStatus(httpResult.getStatusCode());

    // Only 400 and 404 become UNKNOWN_INVITATION_CODE; other failure codes are returned and mapped
    // from the status code in execute.
    if (httpResult.getStatusCode() == 404 || httpResult.getStatusCode() == 400) {
      SetupException ex = new SetupException("Invitation code invalid", InternalErrorCode.UNKNOWN_INVITATION_CODE);
      eventLogger.reportStatusWithError(httpResult.getStatusCode(), SetupException.getErrorCode(ex));

      throw ex;
    }

    return httpResult;
  }

  /**
   * poll removes the entry, and sendRequest queues it again until the resend returns.
   */
  private HttpResult pollQueuedRequest() throws ServerCommunicationException {
    QueuedCommand queuedCommand = pendingCommands.poll();

    return sendRequest(queuedCommand.getUrl(), queuedCommand.getCommand(), queuedCommand.getHttpMethod());
  }

  /**
   * A null commandId gives ".../setup/command?accessToken=T"; a command id "c1" gives
   * ".../setup/command/c1?accessToken=T".
   */
  private String buildCommandUrl(String invitationCode, String commandId) {
    StringBuilder sb = new StringBuilder(getBaseUrl());
    sb.append("v1");
    sb.append("/invitation/");
    sb.append(invitationCode);
    sb.append("/setup");
    sb.append("/command");

    if (commandId != null) {
      sb.append('/');
      sb.append(commandId);
    }

    sb.append("?accessToken=").append(this.sessionProvider.getDeviceProperties().getAccessToken());
    return sb.toString();
  }

  /**
   * The cast relies on POLL commands being PollForMoreData; an interrupt ends the wait early and
   * the OK acknowledgement still follows.
   */
  private void waitPollInterval(SetupCommand setupCommand) {
    try {
      Thread.sleep(((PollForMoreData)setupCommand).getPollIntervalMillis());
    } catch (InterruptedException interruptedException) {}
  }

  /**
   * The environment is derived from the invitation code itself, so both setup and command URLs
   * target the environment that code belongs to.
   */
  private String getBaseUrl() {
    KeyServiceEnvironment env = KeyServiceEnvironment.fromCode(InvitationCode.environmentFromCode(invitationCode));

    return env.getUrl();
  }

  /**
   * Any type other than POLL or AKE throws IllegalArgumentException, which neither
   * processSetupCommand nor execute catches.
   */
  private SetupAcknowledge executeCommand(SetupCommand setupCommand) {
    switch (setupCommand.getCommandType()) {
      case POLL:
        waitPollInterval(setupCommand);
        return (new SetupAcknowledge()).withCommandStatus(CommandStatus.OK);
      case AKE:
        return executeAke((AkeCommand)setupCommand);
    }

    throw new IllegalArgumentException("Unhandled command type: " + setupCommand.getCommandType());
  }

  @Override
  public TaskResult execute() {
    try {
      HttpResult httpResult = nextRequest();
      // A successful response with no body means the server has no further commands, so setup is
      // complete.
      while (httpResult.isSuccess() && httpResult.hasBody())
        httpResult = processSetupCommand(httpResult);

      // A failed status from either the invitation POST or an acknowledgement ends here with an
      // error code mapped from that status.
      if (!httpResult.isSuccess()) {
        ApiException e = new ApiException(InternalErrorCode.fromStatusCode(httpResult.getStatusCode()), "Request failed with status code " + httpResult.getStatusCode() + ", body: " + httpResult
                .getBody());
        eventLogger.reportException(e);

        return new TransactionOutcome(callback, e);
      }

      EndpointInfo endpointInfo = readEndpointInfo(sessionProvider.getStorage());
      if (endpointInfo != null) {
        eventLogger.setEnvironment(KeyServiceEnvironment.fromLabel(endpointInfo.getServer()).name());
        // Records the current time against the endpoint id reported by the secure element.
        endpointStore.putTimestamp(endpointInfo.getEndpointId(), System.currentTimeMillis());
      }

      eventLogger.startSetup();
      return new TransactionOutcome(callback);
    } catch (ServerCommunicationException requestEx) {
      closeReaderSession();
      ApiException ae = new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, requestEx);
      eventLogger.reportException(ae);

      return new TransactionOutcome(callback, ae);
    } catch (SetupException ex) {
      closeReaderSession();
      ApiException ae = new ApiException(SetupException.getErrorCode(ex), ex);
      eventLogger.reportException(ae);

      return new TransactionOutcome(callback, ae);
    } finally {
      closeReaderSession();
    }
  }

  /**
   * Carries the InternalErrorCode that execute wraps into the ApiException passed to the callback.
   */
  public static class SetupException extends Exception {
    private final InternalErrorCode errorCode;

    public SetupException(String message, InternalErrorCode errorCode) {
      super(message);
      this.errorCode = errorCode;
    }

    public static InternalErrorCode getErrorCode(SetupException ex) {
      return ex.errorCode;
    }
  }
}

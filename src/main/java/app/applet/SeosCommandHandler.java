/*
 * Handles one step of a command exchange with the endpoint server. parseNext reads a JSON command,
 * reports progress, runs its APDUs through a secure element session and builds a JSON
 * acknowledgement holding the response APDUs. It returns that acknowledgement paired with a URL
 * ending in the command id, while getPath gives the base command URL. Both URLs carry the stored
 * access token. Uninstall commands also go through uninstallAsync, and onComplete stores a
 * timestamp for the endpoint.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.ProgressType;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.endpointApi.dto.CommandStatus;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;
import com.google.gson.Gson;

public class SeosCommandHandler extends BaseTransaction {
  private final EndpointInfo endpoint;
  private final SeosService connection;
  private final EventSink eventSink;
  private final DeviceProperties tokenStore;

  public SeosCommandHandler(HttpClient httpClient, EndpointInfo endpoint, SeosService connection,
      MobileKeysCallback callback, DeviceProperties tokenStore, EventSink eventSink) {
    super(httpClient, callback);
    this.endpoint = endpoint;
    this.connection = connection;
    this.tokenStore = tokenStore;
    this.eventSink = eventSink;
  }

  /**
   * The path is appended straight after the direct download URL with no separator, so that URL
   * must end in a slash. For example, base B, endpoint E, path P and token T give
   * Bv1/endpoint/E/command/P?accessToken=T; a null path drops the /P part.
   */
  private String buildCommandUrl(String acknowledgementPath) {
    StringBuilder resultUrl = new StringBuilder(endpoint.getDirectDownloadURL());
    resultUrl.append("v1/endpoint/");
    resultUrl.append(endpoint.getEndpointId());
    resultUrl.append("/command");
    if (acknowledgementPath != null) {
      resultUrl.append('/');
      resultUrl.append(acknowledgementPath);
    }
    resultUrl.append("?accessToken=");
    resultUrl.append(tokenStore.getAccessToken());
    return resultUrl.toString();

  }

  private String buildCommandUrlFor(String hypermediaPath) {
    return buildCommandUrl(hypermediaPath);
  }

  /**
   * Only ISSUE, UPDATE and REVOKE produce an event; every other type, UNINSTALL included, returns
   * without notifying the sink.
   */
  private void dispatchCommandType(SeosCommandType commandType) {
    AbstractEvent nextEvent;
    switch (commandType) {
      case ISSUE:
        nextEvent = new KeyIssuedStatus();
        break;
      case UPDATE:
        nextEvent = new KeyUpdatedEvent();
        break;
      case REVOKE:
        nextEvent = new KeyRevokedEvent();
        break;
      default:
        return;
    }
    eventSink.onEvent(nextEvent);
  }

  @Override
  public Link parseNext(String body) throws ErrorCodeException {
    SeosCommand command = new Gson().fromJson(body, SeosCommand.class);
    reportProgress(ProgressType.fromCommandType(command.getSeosCommandType()));

    ApduCommandList apduCommands = ApduCommandList.fromHexStrings(command.getSnmpApdus());
    // The acknowledgement starts as OK with this session's response APDUs, and only a failed
    // uninstall below changes its status.
    ApduSequenceResult apduSequenceResult = connection.openSeSession(apduCommands);

    SeosAcknowledgement ackDto = new SeosAcknowledgement()
        .withCommandStatus(CommandStatus.OK)
        .withResponseApdus(apduSequenceResult.getResultHexList());

    String commandUrl = buildCommandUrlFor(command.getCommandId());

    // The JSON passed to uninstallAsync is built while the status is still OK. An ASYNCHRONOUS
    // result throws, so no Link is returned and no event is sent. Any other result that is not OK
    // marks the returned acknowledgement FAILED.
    if (command.getSeosCommandType() == SeosCommandType.UNINSTALL) {

      AsynchronousUninstallParameters uninstallParams = new AsynchronousUninstallParameters(
          commandUrl, new Gson().toJson(ackDto));
      SecureElementConnection.UninstallResult uninstallResult = connection.uninstallAsync(uninstallParams);

      if (uninstallResult == SecureElementConnection.UninstallResult.ASYNCHRONOUS) {
        throw new ErrorCodeException("Asynchronous uninstall", null);
      } else if (uninstallResult != SecureElementConnection.UninstallResult.OK) {
        ackDto.setCommandStatus(CommandStatus.FAILED);
      }
    }

    dispatchCommandType(command.getSeosCommandType());

    return new Link(new Gson().toJson(ackDto), commandUrl);
  }

  @Override
  public void onComplete() {
    // Records the current time in milliseconds against this endpoint's id.
    tokenStore.putTimestamp(endpoint.getEndpointId(), System.currentTimeMillis());
  }

  @Override
  public String getPath() {
    return buildCommandUrl(null);
  }
}

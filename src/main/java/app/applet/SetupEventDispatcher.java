/*
 * Turns the results of setup steps into events on an EventSink; when the sink is null, every
 * method returns without doing anything. Two counters persist across calls: POLL commands are
 * counted and the total is attached to PERSONALIZE events, and AKE events are numbered in
 * sequence. Error variants replace a missing error code with UNKNOWN_ERROR.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;

public class SetupEventDispatcher {
  private final EventSink sink;
  /**
   * Counts POLL commands from both dispatch methods and is never reset, so PERSONALIZE events
   * report the running total. For example, two POLLs then PERSONALIZE report 2.
   */
  private int pollCount = 0;
  private int akeCount = 0;

  public SetupEventDispatcher(EventSink sink) {
    this.sink = sink;
  }

  private InternalErrorCode orUnknownError(InternalErrorCode error) {
    return error == null ? InternalErrorCode.UNKNOWN_ERROR : error;
  }

  public void startSetup() {
    if (sink == null) {
      return;
    }
    sink.onEvent(new PersonalizationDefaults());
  }

  public void dispatchCommand(SetupCommand command, int status) {
    // A null command returns before the switch, so neither counter changes.
    if (sink == null || command == null) {
      return;
    }
    switch (command.getCommandType()) {
      case CDM:
        sink.onEvent(new SetupCdmEvent(status));
        break;
      case POLL:
        pollCount++;
        break;
      case PERSONALIZE:
        sink.onEvent(new SetupPersonalizeStatus(status, pollCount));
        break;
      case AKE:
        // Pre-increment numbers AKE events from 1: the first reports 1, the second 2.
        sink.onEvent(new SetupAkeError(status, ++akeCount));
        break;
      default:
        break;
    }
  }

  public void dispatchCommandWithError(SetupCommand command, InternalErrorCode error, int status) {
    if (sink == null || command == null) {
      return;
    }
    // A null error becomes UNKNOWN_ERROR, so SetupCdmEvent, which calls name() on it, never
    // receives null from here.
    InternalErrorCode errorCode = orUnknownError(error);
    switch (command.getCommandType()) {
      case CDM:
        sink.onEvent(new SetupCdmEvent(status, errorCode));
        break;
      case POLL:
        pollCount++;
        break;
      case PERSONALIZE:
        sink.onEvent(new SetupPersonalizeStatus(status, errorCode, pollCount));
        break;
      case AKE:
        sink.onEvent(new SetupAkeError(status, ++akeCount, errorCode));
        break;
      default:
        break;
    }
  }

  public void reportStatus(int status) {
    if (sink == null) {
      return;
    }
    sink.onEvent(new SetupInitError(status));
  }

  public void reportStatusWithError(int status, InternalErrorCode error) {
    if (sink == null) {
      return;
    }
    sink.onEvent(new SetupInitError(status, orUnknownError(error)));
  }

  public void setEnvironment(String str) {
    if (sink == null) {
      return;
    }
    sink.setEnvironment(str);
  }

  public void reportException(ApiException exception) {
    if (sink == null) {
      return;
    }
    sink.onEvent(new PersonalizationFailedStatus(exception));
  }
}

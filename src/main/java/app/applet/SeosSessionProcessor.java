/*
 * Sends an APDU command list over a ReaderSession and wraps the responses in an
 * ApduSequenceResult. If the first run fails without an acknowledge code, processSnmp replays the
 * whole list once on the same session and merges the two results. An IOException during the replay
 * yields a CONNECTION_ERROR result. An IOException on the first run, or a SeosException, is
 * rethrown as a session or secure-element exception.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Sends APDU command sequences over a reader session. */
public class SeosSessionProcessor {

    private static final Logger logger = LoggerFactory.getLogger(SeosSessionProcessor.class);

    // process snmp commands, stopping at the first result with an invalid status
    private static ApduSequenceResult processCommands(ReaderSession session, ApduCommandList commandList) throws IOException {

        List<ApduCommand> apduCommands = commandList.getCommands();
        List<ApduResult> results = new ArrayList<>();
        ApduResult lastResult = null;

        // A null response aborts the run with SecureElementException. The first response with an
        // invalid status is kept but ends the loop, so later commands are not sent.
        for (ApduCommand command : apduCommands) {
            // send command
            ApduResult result = session.process(command);
            lastResult = result;

            // check result
            if (result == null) {
                throw new SecureElementException("Null result for command: " + command.toHexString());
            }

            results.add(result);

            if (!result.isValidStatus()) {
                break;
            }
        }

        // The acknowledge code is parsed from the full bytes of the last response, whether valid
        // or not, and that response's status becomes the failure word. An empty command list
        // leaves lastResult null and yields a result with no failure.
        if (lastResult != null) {
            return new ApduSequenceResult(
                    results,
                    KeyId.parse(lastResult.toBytes()),
                    lastResult.status());
        } else {
            return new ApduSequenceResult(Collections.emptyList());
        }
    }

    public static ApduSequenceResult processSnmp(ReaderSession session, ApduCommandList commandList) {
        logger.debug("Process SNMP");

        try {
            ApduSequenceResult apduSequenceResult = processCommands(session, commandList);
            // a failed result without acknowledge code is replayed once to obtain the code
            if (apduSequenceResult.hasFailure() && apduSequenceResult.getAcknowledgeCode() == null) {
                logger.debug("Last result failed without acknowledge code, replaying to receive ack code");
                try {
                    ApduSequenceResult tmpResult = processCommands(session, commandList);
                    // The merged result keeps the first run's responses and code where present and
                    // takes the replay's error type. It also becomes a success if the replay's
                    // acknowledge code ends with a pad byte.
                    return ApduSequenceResult.merge(apduSequenceResult, tmpResult);
                } catch (IOException e) {
                    // return previous result with connection error type
                    return new ApduSequenceResult(
                            apduSequenceResult.getResults(),
                            null,
                            apduSequenceResult.getFailureWord(),
                            ApduSequenceResult.ErrorType.CONNECTION_ERROR
                    );
                }
            }
            // A successful run, or a failure that already carries an acknowledge code, is returned
            // without a replay.
            return apduSequenceResult;
        } catch (IOException e) {
            // Only an IOException from the first run reaches this handler, because replay
            // IOExceptions are caught above.
            throw new SeosSessionException("Failed to process SNMP", e);
        } catch (SeosException e) {
            throw new SecureElementException("Failed to process SNMP", e);
        }
    }

}

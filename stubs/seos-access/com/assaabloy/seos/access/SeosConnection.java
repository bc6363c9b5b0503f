/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: sessions over the secure element's APDU connection; the applet's
 * authentication is not done, a session opens with its selection alone.
 */
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Opens sessions with the Seos applet, which must be selected on the connection.
 */
public class SeosConnection {

    private final SecureElementConnection connection;

    public SeosConnection(SecureElementConnection connection) {
        this.connection = connection;
    }

    public Session establishSession(SessionParameters parameters) throws SessionException {
        SeosSession session = new SeosSession();
        session.reSelect(parameters);
        return session;
    }

    /**
     * Sends a command and follows 61xx with GET RESPONSE until the whole response is in.
     */
    private ApduResult transmit(ApduCommand command) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ApduResult result = connection.send(command);
        while (result.isMoreDataStatus()) {
            byte[] part = result.data();
            data.write(part, 0, part.length);
            result = connection.send(SeosApduFactory.getResponseCommand(result.status()));
        }
        byte[] last = result.data();
        data.write(last, 0, last.length);
        return new ApduResult(data.toByteArray(), result.status());
    }

    private final class SeosSession implements Session {
        private boolean open = true;
        private SelectionResult selectionResult;

        @Override
        public <T> CommandResult<T> execute(Command<T> command) {
            try {
                ApduResult result = transmit(command.toApdu());
                StatusWord status = result.status();
                return new CommandResult<>(status, status == StatusWord.NO_ERROR ? command.parseResponse(result.data()) : null);
            } catch (IOException e) {
                throw new SeosException("Sending command failed", e);
            }
        }

        @Override
        public void close() {
            open = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public void reSelect(SessionParameters parameters) throws SessionException {
            Select selection = parameters.selection();
            if (selection.adf() != null) {
                try {
                    ApduResult result = connection.send(new ApduCommand(SeosApduFactory.CLA_PROPRIETARY,
                            SeosApduFactory.INS_SELECT_ADF, 0x00, 0x00, selection.adf().toBytes()));
                    if (result.status() != StatusWord.NO_ERROR) {
                        throw new SessionException("Selecting ADF " + selection.adf() + " failed: " + result.status());
                    }
                } catch (IOException e) {
                    throw new SessionException("Selecting ADF " + selection.adf() + " failed", e);
                }
            }
            selectionResult = new SelectionResult(selection.adf());
        }

        @Override
        public SelectionResult selectionResult() {
            return selectionResult;
        }
    }
}

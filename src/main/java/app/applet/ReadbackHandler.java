/*
 * Runs a readback exchange with a server. It POSTs a JSON Open message carrying the reader id,
 * token and session key, and receives a batch of hex APDUs. It sends those to the Seos applet over
 * a reader session and PUTs the hex responses back under the server's session id. This repeats
 * until the server returns an empty APDU list.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.readback.Apdus;
import com.assaabloy.mobilekeys.api.internal.readback.Open;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.util.SeosConstants;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ReadbackHandler {
    private final SeosService sessionFactory;
    private final Long readerId;
    private final String token;
    private final String sessionKey;
    /**
     * Replace this with setHttpClient before calling runReadback; the field is read on each
     * request.
     */
    private HttpClient httpClient = new SeosHttpClient();

    public ReadbackHandler(SeosService sessionFactory, Long readerId, String token, String sessionKey) {
        this.sessionFactory = sessionFactory;
        this.readerId = readerId;
        this.token = token;
        this.sessionKey = sessionKey;
    }

    /**
     * Sends the hex APDUs in order. While a response signals more data, that response is recorded
     * and a follow-up command built from its status is sent, so the output can be longer than the
     * input. All intermediate and final responses are appended. Processing stops after the first
     * final response with an invalid status, and any later APDUs in the batch are left unsent.
     */
    private List<String> processApdus(ReaderSession session, List<String> hexApdus) {
        ApduCommand command;
        ApduResult response;
        ArrayList<String> result = new ArrayList<String>(hexApdus.size());
        for (String hexApdu : hexApdus) {
            command = ApduCommand.parseHexString(hexApdu);
            while ((response = session.process(command)).isMoreDataStatus()) {
                result.add(response.toHexString());
                command = SeosApduFactory.getResponseCommand(response.status());
            }
            result.add(response.toHexString());
            if (response.isValidStatus()) continue;
            break;
        }
        return result;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public void runReadback(String readbackApdusURL) throws ServerCommunicationException {
        ReaderSession readerSession = null;
        try {
            HttpResult httpResult;
            String json = new Gson().toJson(new Open(this.readerId, this.token, this.sessionKey));
            httpResult = this.httpClient.requestWithBody(readbackApdusURL, json, HttpClient.HttpMethod.POST);
            // Any status outside the success set aborts the exchange with OtpException carrying
            // the code, for the first POST and for every PUT.
            if (!httpResult.isSuccess()) {
                throw new OtpException("HTTP request error: " + httpResult.getStatusCode());
            }
            Apdus apdus = new Gson().fromJson(httpResult.getBody(), Apdus.class);
            // The session is opened only when the first batch is non-empty; if the server answers
            // with an empty list, no session is opened and no PUT is sent.
            if (!apdus.getReadbackApdus().isEmpty()) {
                readerSession = this.sessionFactory.openReaderSession(SeosConstants.getSeosAppletAid(), false);
            }
            while (!apdus.getReadbackApdus().isEmpty()) {
                List<String> hexResponses = this.processApdus(readerSession, apdus.getReadbackApdus());
                // Responses are returned under the session id from the latest server reply, and
                // the next batch is whatever that PUT's body contains.
                String json2 = new Gson().toJson(new Apdus(apdus.getSessionId(), hexResponses));
                httpResult = this.httpClient.requestWithBody(readbackApdusURL, json2, HttpClient.HttpMethod.PUT);
                if (!httpResult.isSuccess()) {
                    throw new OtpException("HTTP request error: " + httpResult.getStatusCode());
                }
                apdus = new Gson().fromJson(httpResult.getBody(), Apdus.class);
            }
        }
        finally {
            // Closing in finally releases the reader even when an HTTP error or a parse failure
            // throws in the middle of the loop; the null check covers the case where no session
            // was opened.
            if (readerSession != null) {
                readerSession.close();
            }
        }
    }
}

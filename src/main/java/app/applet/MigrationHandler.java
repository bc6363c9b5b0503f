/*
 * Moves a device registration onto the endpoint API when it has no access token or is flagged for
 * migration. perform marks migration as needed, creates a token, drops queued requests and fetches
 * a challenge. It runs the challenge's APDUs in an admin session on the endpoint's storage, then
 * PUTs the resulting acknowledgement and properties as JSON. A successful final response clears
 * the migration flag. Any failed response or communication error is thrown as ApiException and
 * leaves the flag set, so a later perform starts over.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.MigrationAcknowledgement;
import com.assaabloy.mobilekeys.endpointApi.dto.MigrationCommand;
import com.google.gson.Gson;

import java.util.List;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MigrationHandler implements Performable {

    private static final Logger logger = LoggerFactory.getLogger(MigrationHandler.class);
    private final HttpClient httpClient;
    private final EndpointContext endpointSession;
    private final DeviceProperties registrationState;
    private final Queue<QueuedCommand> pendingRequests;
    private final List<ApplicationProperty> applicationProperties;

    public MigrationHandler(HttpClient httpClient, EndpointContext endpointSession,
                            DeviceProperties registrationState, Queue<QueuedCommand> pendingRequests,
                            List<ApplicationProperty> applicationProperties) {
        this.httpClient = httpClient;
        this.endpointSession = endpointSession;
        this.registrationState = registrationState;
        this.pendingRequests = pendingRequests;
        this.applicationProperties = applicationProperties;
    }

    public String buildChallengeUrl() {
        return buildBaseUrl() + "/challenge";
    }

    private String buildMigrateUrl() {
        return buildBaseUrl() + "/migrate";
    }

    private String buildBaseUrl() {
        // No separator is added after the download URL, so it must end with a slash: base "X/" and
        // id "42" give "X/v1/endpoint/42".
        return endpointSession.getEndpointInfo().getDirectDownloadURL() + "v1/endpoint/"
                + endpointSession.getEndpointInfo().getEndpointId();
    }

    public String buildAcknowledgement(MigrationCommand migrationCommand) {
        // The APDUs arrive as hex strings in the challenge. The admin session's acknowledge code
        // and the endpoint properties built from applicationProperties together form the
        // acknowledgement.
        ApduCommandList commandList = ApduCommandList.fromHexStrings(migrationCommand.getApdus());
        ApduSequenceResult result = endpointSession.getStorage().openAdminSession(commandList);
        MigrationAcknowledgement acknowledgement = new MigrationAcknowledgement()
                .withAcknowledgement(result.getAcknowledgeCode().toString())
                .withProperties(
                        EndpointPropertyMapper.buildProperties(this.endpointSession,
                                applicationProperties.toArray(new ApplicationProperty[]{})));
        return new Gson().toJson(acknowledgement);
    }

    @Override
    public boolean perform() throws ApiException {
        // Having an access token and no migration pending counts as already registered, and then
        // nothing is sent.
        boolean isRegistered = registrationState.getAccessToken() != null && !registrationState.isMigrationNeeded();
        if (isRegistered) {
            return true;
        } else {
            // The flag is set before any request, so an interrupted migration is retried on the
            // next call.
            registrationState.setMigrationNeeded(true);
            logger.warn("Migrating to Endpoint API");
            registrationState.createAccessToken();
            pendingRequests.clear();
            try {
                HttpResult result = httpClient.request(buildChallengeUrl(), HttpClient.HttpMethod.GET);
                String body;
                if (result.isSuccess() && result.hasBody()) {
                    body = result.getBody();
                    MigrationCommand migrationCommand = new Gson().fromJson(body, MigrationCommand.class);
                    body = buildAcknowledgement(migrationCommand);
                    result = httpClient.requestWithBody(buildMigrateUrl(), body, HttpClient.HttpMethod.PUT);
                }

                // If the challenge GET succeeds with no body, no PUT is sent and result still
                // holds the GET, so that success clears the flag.
                if (result.isSuccess()) {
                    endpointSession.getDeviceProperties().setMigrationNeeded(false);
                    return true;
                } else {
                    // A failed GET and a failed PUT both land here, with the error code mapped
                    // from the HTTP status and the body included in the message.
                    throw new ApiException(InternalErrorCode.fromStatusCode(result.getStatusCode()),
                            "Request failed with status code " + result.getStatusCode() + ", body: " + result.getBody());
                }
            } catch (ServerCommunicationException e) {
                throw new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e);
            }
        }
    }
}

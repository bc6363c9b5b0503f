/*
 * Uploads the endpoint's property set to the server only when it has changed. execute builds the
 * property map from the shared EndpointContext and hashes its non-empty values with Adler-32. It
 * compares that hash with the checksum stored in the device properties, and on a mismatch sends
 * the map as JSON with PUT. On success it stores the new checksum and, for personalized endpoints,
 * a timestamp keyed by endpoint id. Every path returns a TransactionOutcome bound to the callback,
 * with an ApiException attached on failure.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.mobilekeys.endpointApi.dto.UpdateProperties;
import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.zip.Adler32;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EndpointPropertyUpdater implements Task {

	private static final Logger logger = LoggerFactory.getLogger(SeosHttpClient.class);
	private final HttpClient client;
	private final EndpointContext context;
	private final MobileKeysCallback callback;
	private ApplicationProperty[] properties;

	public EndpointPropertyUpdater(HttpClient client, MobileKeysCallback callback, EndpointContext context, ApplicationProperty... properties) {
		this.client = client;
		this.callback = callback;
		this.context = context;
		this.properties = properties;
	}

	/**
	 * The result depends on the map's iteration order, because Adler-32 is order-sensitive.
	 */
	private long computeChecksum(final Map<EndpointApiProperty, String> properties) {
		final Adler32 checksum = new Adler32();
		for (String value : properties.values()) {
			// Null and empty values are skipped, so they leave the checksum unchanged.
			if (value == null || value.isEmpty()) {
				continue;
			}
			checksum.update(value.getBytes(Charset.forName("UTF-8")));
		}
		return checksum.getValue();
	}

	private String buildUpdateUrl() {
		// v1/endpoint/ is appended directly, so the direct download URL must already end with a
		// slash.
		return context.getEndpointInfo().getDirectDownloadURL() + "v1/endpoint/" + context.getEndpointInfo().getEndpointId() + "/properties?accessToken="
				+ context.getDeviceProperties().getAccessToken();
	}

	@Override
	public TaskResult execute() {
		final Map<EndpointApiProperty, String> endpointProperties = EndpointPropertyMapper.buildEndpointProperties(context.getEndpointInfo(), context.getDeviceProperties(),
				context.getConfiguration(), context.getStorage(), this.properties);
		final long checksum = computeChecksum(endpointProperties);

		// An equal checksum means nothing changed since the last stored upload, so no request is
		// made and a plain success outcome is returned.
		if (context.getDeviceProperties().getPropertiesChecksum() != checksum) {
			try {
				final String bodyString = new Gson().toJson((new UpdateProperties()).withProperties(endpointProperties));
				HttpResult requestResult = this.client.requestWithBody(buildUpdateUrl(), bodyString, HttpClient.HttpMethod.PUT);
				if (!requestResult.isSuccess()) {
					return new TransactionOutcome(this.callback, new ApiException(InternalErrorCode.INTERNAL_ERROR,
							"Request failed with status code " + requestResult.getStatusCode() + ", body: " + requestResult.getBody()));
				}
				// The checksum is saved only after a successful response, so a failed upload is
				// attempted again on the next execute.
				context.getDeviceProperties().setPropertiesChecksum(checksum);
				if (context.getEndpointInfo().isPersonalized()) {
					context.getDeviceProperties().putTimestamp(context.getEndpointInfo().getEndpointId(), System.currentTimeMillis());
				}
			} catch (ServerCommunicationException e) {
				logger.warn(e.getMessage());
				// Communication failures map to SERVER_COMMUNICATION_FAILED, while non-success
				// HTTP responses map to INTERNAL_ERROR.
				return new TransactionOutcome(this.callback, new ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e));
			}
		}
		return new TransactionOutcome(this.callback);
	}

}

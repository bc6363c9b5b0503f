/*
 * Immutable holder that bundles endpoint info, device properties, API configuration and
 * SeosService storage, so tasks such as EndpointPropertyUpdater can reach all four through one
 * object.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

public class EndpointContext {

	private final EndpointInfo endpointInfo;
	private final DeviceProperties deviceProperties;
	private final ApiConfiguration configuration;
	private final SeosService storage;

	/**
	 * Arguments are stored as given with no null checks.
	 */
	public EndpointContext(EndpointInfo endpointInfo, DeviceProperties deviceProperties, ApiConfiguration configuration, SeosService storage) {
		this.endpointInfo = endpointInfo;
		this.deviceProperties = deviceProperties;
		this.configuration = configuration;
		this.storage = storage;
	}

	public EndpointInfo getEndpointInfo() {
		return this.endpointInfo;
	}

	public SeosService getStorage() {
		return this.storage;
	}

	public DeviceProperties getDeviceProperties() {
		return this.deviceProperties;
	}

	public ApiConfiguration getConfiguration() {
		return this.configuration;
	}
}

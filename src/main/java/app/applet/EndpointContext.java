package app.applet;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

public class EndpointContext {

	private final EndpointInfo endpointInfo;
	private final DeviceProperties transport;
	private final ApiConfiguration configuration;
	private final SeosService storage;

	public EndpointContext(EndpointInfo endpointInfo, DeviceProperties transport, ApiConfiguration configuration, SeosService storage) {
		this.endpointInfo = endpointInfo;
		this.transport = transport;
		this.configuration = configuration;
		this.storage = storage;
	}

	public EndpointInfo getEndpointInfo() {
		return this.endpointInfo;
	}

	public SeosService getStorage() {
		return this.storage;
	}

	public DeviceProperties getTransport() {
		return this.transport;
	}

	public ApiConfiguration getConfiguration() {
		return this.configuration;
	}
}

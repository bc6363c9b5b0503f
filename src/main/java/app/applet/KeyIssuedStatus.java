/*
 * Event for KEY_ISSUED whose metrics are a single Key count entry of 1, built once in the
 * constructor and returned on each getMetrics call.
 */
package app.applet;

import java.util.Collections;
import java.util.Map;

public class KeyIssuedStatus extends AbstractEvent {

	public static final String KEY_COUNT_KEY = "Key count";
	private final Map<String, ? extends Number> status;

	public KeyIssuedStatus() {
		super(EventCode.KEY_ISSUED);
		this.status = buildStatus();
	}

	private Map<String, ? extends Number> buildStatus() {
		return Collections.singletonMap(KEY_COUNT_KEY, Integer.valueOf(1));
	}

	@Override
	public Map<String, ? extends Number> getMetrics() {
		return status;
	}

}

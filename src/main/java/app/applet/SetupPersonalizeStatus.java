/*
 * Event for SETUP_PERSONALIZE that carries the HTTP status, a Status entry and the poll count.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

import java.util.AbstractMap;

public class SetupPersonalizeStatus extends AbstractEvent {

	private static final String statusKey = "Status";
	private static final String httpStatusKey = "HTTP status";
	private static final String pollCountKey = "Poll count";

	/**
	 * Success form: Status is the integer 0.
	 */
	public SetupPersonalizeStatus(int httpStatus, int pollCount) {
		super(EventCode.SETUP_PERSONALIZE, new AbstractMap.SimpleEntry<>(httpStatusKey, Integer.valueOf(httpStatus)), new AbstractMap.SimpleEntry<>(statusKey, Integer.valueOf(0)),
				new AbstractMap.SimpleEntry<>(pollCountKey, Integer.valueOf(pollCount)));
	}

	/**
	 * Failure form: Status is the error code's name, so it is a String here but an Integer in the
	 * success form. errorCode must not be null.
	 */
	public SetupPersonalizeStatus(int httpStatus, InternalErrorCode errorCode, int pollCount) {
		super(EventCode.SETUP_PERSONALIZE, new AbstractMap.SimpleEntry<>(httpStatusKey, Integer.valueOf(httpStatus)), new AbstractMap.SimpleEntry<>(statusKey, errorCode.name()),
				new AbstractMap.SimpleEntry<>(pollCountKey, Integer.valueOf(pollCount)));
	}
}

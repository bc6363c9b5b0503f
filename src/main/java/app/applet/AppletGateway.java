/*
 * Declares the operations callers use to drive Java Card applets: setting lifecycle and clearing
 * state, registering and parsing AIDs, creating instances, finding applets, opening sessions and
 * turning requests into ByteResponseSource replies.
 */
package app.applet;

import javacard.framework.AID;
import javacard.framework.Applet;
import javacard.framework.SystemException;

/**
 * Gateway used to interact with Java Card applets
 */
public interface AppletGateway {
	void reset();

	void setLifecycle(byte lifecycle);

	void clearState();

	AID registerAid(AID aid, ResponseCallback source) throws SystemException;

	AID parseAid(byte[] aid, short offset, byte length);

	ByteResponseSource processRequest(ResponseFields request) throws SystemException;

	ByteResponseSource openSession(AID aid) throws SystemException;

	ByteResponseSource respond(ResponseFields request);

	Applet findApplet(AID selectedData);

	/**
	 * Builds an instance from the install parameters in params, starting at paramOffset and
	 * spanning paramLength bytes.
	 */
	public AID createInstance(AID terminatedApplet, ResponseCallback source, byte[] params, short paramOffset, byte paramLength) throws SystemException;
}

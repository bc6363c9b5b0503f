/*
 * Configures SeosHttpClient with two strings produced by StringDecoder.decodeInterned and adds no
 * behaviour of its own.
 */
package app.applet;

public class SeosSettings extends SeosHttpClient {

	private static final String DEFAULT_TAG = "";

	public SeosSettings() {
		super(StringDecoder.decodeInterned("", (char)95, (char)17, (char)0), StringDecoder.decodeInterned("", (char)99, (char)85, (char)3));
	}

}

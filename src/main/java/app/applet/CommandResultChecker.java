/*
 * Turns a failed CommandResult into a logged warning and a thrown SecureElementException that
 * carries the card's status word.
 */
package app.applet;

import com.assaabloy.seos.access.commands.CommandResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CommandResultChecker {

	private static final Logger logger = LoggerFactory.getLogger(CommandResultChecker.class);

	/**
	 * Offers only static helpers, so instances are never created.
	 */
	private CommandResultChecker() {
	}

	public static void checkResult(CommandResult commandResult, String commandString) {
		// Only the FAILED status throws; every other status returns normally.
		if (commandResult.status() == CommandResult.Status.FAILED) {
			final String exceptionMessage = commandString + " failed with StatusWord: " + commandResult.statusWord();
			logger.warn(exceptionMessage);
			throw new SecureElementException(exceptionMessage, commandResult.statusWord());
		}
	}
}

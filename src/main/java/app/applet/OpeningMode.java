/*
 * Pairs each opening mode with its BLE OpeningType; NFC has none.
 */
package app.applet;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

public enum OpeningMode {
	NFC(null), BLE_TAP(OpeningType.PROXIMITY), BLE_TG(OpeningType.MOTION), BLE_SEAMLESS(OpeningType.SEAMLESS), BLE_APP(OpeningType.APPLICATION_SPECIFIC);

	private final OpeningType openingType;

	private OpeningMode(OpeningType type) {
		openingType = type;
	}

	public static OpeningMode fromName(String name) {
		// An unknown name makes valueOf throw IllegalArgumentException.
		return OpeningMode.valueOf(OpeningMode.class, name);
	}

	/**
	 * A null type returns NFC, because NFC holds null; a type that no constant holds throws.
	 */
	public static OpeningMode fromOpeningType(OpeningType openingType) {
		for (OpeningMode mode : OpeningMode.values()) {
			if (openingType == mode.openingType) {
				return mode;
			}
		}
		throw new EnumConstantNotPresentException(OpeningMode.class, openingType.name());
	}
}

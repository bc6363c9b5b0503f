/*
 * A value object that a trigger returns for a scan. It is built only through openReader or none
 * and carries the action, the reader and, for OPEN alone, the opening type.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * What a trigger decided for a reader: open it with an opening type, or nothing.
 */
public final class OpeningTriggerAction {

    public enum OpeningAction {
        NONE,
        OPEN
    }

    private final OpeningAction action;
    private final Reader reader;
    private final OpeningType openingType;

    private OpeningTriggerAction(OpeningAction action, Reader reader, OpeningType openingType) {
        this.action = action;
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(OpeningAction.OPEN, reader, openingType);
    }

    public static OpeningTriggerAction none(Reader reader) {
        // NONE carries no opening type, so openingType returns null for such an action.
        return new OpeningTriggerAction(OpeningAction.NONE, reader, null);
    }

    public OpeningAction action() {
        return action;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }

    /**
     * Null-safe lookup: a null reader gives a null address instead of throwing.
     */
    public String getReaderAddress() {
        return reader != null ? reader.address() : null;
    }

    @Override
    public String toString() {
        return "OpeningTriggerAction{" + action + ", " + openingType + ", " + reader + "}";
    }
}

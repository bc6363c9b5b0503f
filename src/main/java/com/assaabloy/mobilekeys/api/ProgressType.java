package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.endpointApi.dto.SeosCommandType;

/**
 * What a step of a key transaction does.
 */
public enum ProgressType {
    ISSUE,
    UPDATE,
    REVOKE,
    UNINSTALL;

    public static ProgressType fromCommandType(SeosCommandType commandType) {
        // Matches by name: a SeosCommandType with no constant of the same name throws
        // IllegalArgumentException, and null throws NullPointerException.
        return valueOf(commandType.name());
    }
}

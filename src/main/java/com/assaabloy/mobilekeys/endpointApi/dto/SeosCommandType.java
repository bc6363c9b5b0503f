package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * What a command of the key service does to the keys of the endpoint.
 */
public enum SeosCommandType {
    ISSUE,
    UPDATE,
    REVOKE,
    UNINSTALL
}

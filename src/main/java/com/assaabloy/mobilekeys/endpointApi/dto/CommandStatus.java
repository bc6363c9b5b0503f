package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Whether the secure element carried out a command of the key service.
 */
public enum CommandStatus {
    OK,
    FAILED
}

package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Kinds of command in an endpoint setup; the "commandType" of the JSON.
 */
public enum SetupCommandType {
    PERSONALIZE,
    CDM,
    POLL,
    AKE
}

package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Map;

/**
 * Answer to a migration challenge: {"acknowledgement": "...", "properties": {...}}.
 */
public class MigrationAcknowledgement {

    private String acknowledgement;
    private Map<EndpointApiProperty, String> properties;

    public MigrationAcknowledgement withAcknowledgement(String acknowledgement) {
        this.acknowledgement = acknowledgement;
        return this;
    }

    public MigrationAcknowledgement withProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
        return this;
    }
}

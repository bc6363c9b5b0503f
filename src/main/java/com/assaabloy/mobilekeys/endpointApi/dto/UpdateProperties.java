package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Map;

/**
 * New properties of the endpoint: {"properties": {...}}.
 */
public class UpdateProperties {

    private Map<EndpointApiProperty, String> properties;

    public UpdateProperties withProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
        return this;
    }
}

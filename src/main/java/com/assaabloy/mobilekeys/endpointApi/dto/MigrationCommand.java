package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/**
 * The challenge of a migration: APDUs for the secure element, as hex in "apdus".
 */
public class MigrationCommand {

    private List<String> apdus;

    public List<String> getApdus() {
        return apdus;
    }
}

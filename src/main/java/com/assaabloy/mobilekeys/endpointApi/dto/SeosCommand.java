package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/**
 * A command of the key service for the secure element:
 * {"commandId": "...", "seosCommandType": "ISSUE", "snmpApdus": ["..."]}.
 */
public class SeosCommand {

    private String commandId;
    private SeosCommandType seosCommandType;
    private List<String> snmpApdus;

    public String getCommandId() {
        return commandId;
    }

    public SeosCommandType getSeosCommandType() {
        return seosCommandType;
    }

    public List<String> getSnmpApdus() {
        return snmpApdus;
    }
}

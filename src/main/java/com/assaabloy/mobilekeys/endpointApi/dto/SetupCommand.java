package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * A command of the key service during endpoint setup: {"commandId": "...", "commandType": "..."}
 * and the fields of its kind.
 */
public abstract class SetupCommand {

    private String commandId;
    private SetupCommandType commandType;

    public String getCommandId() {
        return commandId;
    }

    public SetupCommandType getCommandType() {
        return commandType;
    }
}

package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/**
 * Answer to a command of the key service: {"commandStatus": "OK", "responseApdus": ["..."]}.
 */
public class SeosAcknowledgement {

    private CommandStatus commandStatus;
    private List<String> responseApdus;

    public SeosAcknowledgement withCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
        return this;
    }

    public SeosAcknowledgement withResponseApdus(List<String> responseApdus) {
        this.responseApdus = responseApdus;
        return this;
    }

    public void setCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
    }
}

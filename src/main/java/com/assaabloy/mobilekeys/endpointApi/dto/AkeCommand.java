package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/**
 * Key agreement: APDUs for the secure element, as hex in "commands", and whether the reader
 * session stays open for the next command ("keepSession").
 */
public class AkeCommand extends SetupCommand {

    private List<String> commands;
    private boolean keepSession;

    public List<String> getCommands() {
        return commands;
    }

    public boolean isKeepSession() {
        return keepSession;
    }
}

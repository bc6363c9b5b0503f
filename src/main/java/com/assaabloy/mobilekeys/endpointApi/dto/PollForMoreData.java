package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * The key service is not ready: ask again after "pollIntervalMillis".
 */
public class PollForMoreData extends SetupCommand {

    private long pollIntervalMillis;

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }
}

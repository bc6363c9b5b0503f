package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * A card content management session.
 */
public class RunCdmSession extends SetupCommand {
}

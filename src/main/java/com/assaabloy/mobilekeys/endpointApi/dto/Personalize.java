package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Personalization of the secure element by a command of its own.
 */
public class Personalize extends SetupCommand {
}

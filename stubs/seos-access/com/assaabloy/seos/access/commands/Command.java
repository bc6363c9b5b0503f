/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: commands.
 */
package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;

/**
 * One command to the Seos applet: the APDU it sends and how its response data reads.
 *
 * @param <T> what the response data gives
 */
public abstract class Command<T> {

    public abstract ApduCommand toApdu();

    public abstract T parseResponse(byte[] data);
}

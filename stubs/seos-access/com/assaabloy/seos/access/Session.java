/*
 * Part of the replacement for the Seos access library (com.assaabloy.seos.access), which this
 * project cannot have: a session with the Seos applet.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * An open session with the Seos applet, through which commands run.
 */
public interface Session {

    <T> CommandResult<T> execute(Command<T> command);

    void close();

    boolean isOpen();

    void reSelect(SessionParameters parameters) throws SessionException;

    SelectionResult selectionResult();
}

package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * A session with the secure element that can be checked, re-selected and closed.
 */
public interface SessionBase {

    boolean isOpen();

    boolean isSessionOpen();

    void reSelect(SessionParameters parameters) throws SessionException;

    SelectionResult selectionResult();

    void close();
}

package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

/**
 * Outgoing call screen: never shows the incoming-call controls, whatever the call state.
 */
public class OutgoingCallFragment  extends CallFragment {

    private static final String TAG = "OutgoingCallFragment";

    ///////////////////////////////////////////////////////////////////////////
    // region overriding methods

    /**
     * Based on call state, refresh the UI (show or hide, etc).
     */
    @Override
    protected void refresh(){
        // No context means the fragment is detached, so no view work is done.
        if(mContext == null) return;

        super.refresh();
        ///////////////////////////////////////////////////////////////////////////
        // region show or hide
        hideIncomingCallUI();
        // endregion
    }
    // endregion
    ///////////////////////////////////////////////////////////////////////////
}

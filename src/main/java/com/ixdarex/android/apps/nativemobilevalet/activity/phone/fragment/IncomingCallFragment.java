package com.ixdarex.android.apps.nativemobilevalet.activity.phone.fragment;

/**
 * Incoming call screen: its incoming-call controls show only until the call is answered.
 */
public class IncomingCallFragment extends CallFragment {

    private static final String TAG = "IncomingCallFragment";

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
        if(!mInCall){
            // Before the call is answered the incoming-call controls (answer, etc.) must be
            // visible.
            showIncomingCallUI();
        } else {
            hideIncomingCallUI();
        }
        // endregion
    }
    // endregion
    ///////////////////////////////////////////////////////////////////////////
}

package com.ixdarex.android.apps.nativemobilevalet.activity.phone;

/**
 * Current state of the VOIP phone call.
 */
public enum PhoneStatus {
    /**
     * The idle state and the default; the back button and dialing are allowed only here.
     */
    offline,
    internal_outgoing_call,
    incoming_call,  //ringing
    in_call //accepted
}

package com.ixdarex.android.apps.mobilevalethelper.library;

import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;

import java.util.ArrayList;

/**
 * Reports the outcome of a service request; failures come either with codes and ids or with a
 * plain message.
 */
public interface ServiceManagerListener {
    public void onPostServiceRequestSuccess(boolean nonVerifiedGuest);
    /**
     * errorIndexes lists the positions of required modifiers left unselected; serviceItem is the
     * item the request was for.
     */
    public void onPostServiceRequestFailed(int errorCode, ArrayList<Integer> errorIndexes, CategoryItem serviceItem);
    public void onPostServiceRequestFailed(final String errorMsg);
    public void onNonVerifiedOrderSucceed();
}

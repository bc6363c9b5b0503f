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
     * serviceIds lists the services tied to the failure code, and serviceItem is the item the
     * request was made for.
     */
    public void onPostServiceRequestFailed(int code, ArrayList<Integer> serviceIds, CategoryItem serviceItem);
    public void onPostServiceRequestFailed(final String errorMsg);
    public void onNonVerifiedOrderSucceed();
}

/*
 * Reports whether creating a waiter request succeeded, with a message on failure.
 */
package com.ixdarex.android.apps.mobilevalethelper.library.PropertyManagerListener;

public interface PropertyManagerListener {
    public void onWaiterRequestCreated();
    public void onWaiterRequestFailed(String errorMsg);
}

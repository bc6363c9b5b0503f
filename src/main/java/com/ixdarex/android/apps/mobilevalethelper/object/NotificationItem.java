/*
 * Plain holder of four notification strings, with no JSON annotations and no behaviour.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

public class NotificationItem extends BaseObject {
	public String mData;
	public String mTitle;
	public String mMsg;
	public String mDate;
}

/*
 * Sorts conversations descending by epoch datetime, so a conversation with the larger epoch value
 * comes first.
 */
package com.ixdarex.android.apps.mobilevalethelper.utils;

import com.ixdarex.android.apps.mobilevalethelper.object.Conversation;

import java.util.Comparator;

public class ConversationsDateTimeComparator implements Comparator<Conversation> {

	@Override
	public int compare(Conversation o1, Conversation o2) {
		return (int)(o2.getEpochDatetime() - o1.getEpochDatetime());
	}

	
}

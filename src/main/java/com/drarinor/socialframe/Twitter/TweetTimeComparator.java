/*
 * Orders tweets newest first by comparing b's createdAt against a's; for createdAt 200 and 100,
 * compare returns negative, so 200 sorts first.
 */
package com.drarinor.socialframe.Twitter;

import java.util.Comparator;

final class TweetTimeComparator implements Comparator {
	private SideFragmentTw fragment;
	
	TweetTimeComparator(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

    @Override
    public final int compare(Object a, Object b) {
        return compareTime((Tweet) a, (Tweet) b);
    }

    private static int compareTime(Tweet a, Tweet b) {
        try {
			Long t1 = a.createdAt;
			Long t2 = b.createdAt;
			return t2.compareTo(t1);
		}
		catch(Exception e) {
			return 0;
		}
    }
}

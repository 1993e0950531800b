package com.drarinor.socialframe.RSS;

import java.util.Comparator;

final class RssItemDateComparator implements Comparator<Object> {

    RssItemDateComparator(SideFragmentRss rssFragment) {
        this.fragment = rssFragment;
    }

    public final int compare(Object first, Object second) {
        // Both arguments must be RssArticle; any other type throws ClassCastException out of the
        // sort.
        return compareDates((RssArticle) first, (RssArticle) second);
    }

    // Newest first; values that do not parse as numbers compare as equal
    private static int compareDates(RssArticle rssArticle1, RssArticle rssArticle2) {
        try {
            // Arguments are swapped for descending order: timestamps "200" and "100" sort "200" first.
            return new Long(rssArticle2.timestamp).compareTo(new Long(rssArticle1.timestamp));
        } catch (Exception e) {
            return 0;
        }
    }

    private SideFragmentRss fragment;
}

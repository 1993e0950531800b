package com.drarinor.socialframe.RSS;

// feeditem object
public final class RssFeedItem{
    /**
     * One channel in a category. feedUrl is passed to queueDownload, and feedId names its icon
     * file and its saved feed.
     */
    public String feedUrl, title, iconUrl, feedId;
} // end of RssFeedItem

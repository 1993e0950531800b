package com.drarinor.socialframe.RSS;

// feeditem object
public final class RssFeedItem{
    /**
     * One channel in a category. feedName is passed to queueDownload, and iconName names its icon
     * file.
     */
    public String feedName, title, iconUrl, iconName;
} // end of RssFeedItem

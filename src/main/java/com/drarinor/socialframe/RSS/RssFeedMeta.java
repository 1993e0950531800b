package com.drarinor.socialframe.RSS;

/**
 * Plain holder for one feed's URL, title, id and parse flag.
 */
public final class RssFeedMeta
{
	boolean parseAfterDownload;
	String feedId;
	String title;
	String feedUrl;
}

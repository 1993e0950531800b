package com.drarinor.socialframe.RSS;

/**
 * Plain holder for one feed's URL, title, id and parse flag.
 */
public final class RssFeedMeta
{
	boolean parseOnly;
	String url;
	String iconUrl;
	String id;
}

package com.drarinor.socialframe.RSS;

/**
 * Plain holder for one feed's URL, title, id and selection flag.
 */
public final class RssFeedMeta
{
	boolean selected;
	String url;
	String title;
	String id;
}

package com.drarinor.socialframe.RSS;

// story object
public final class RssArticle{
    /**
     * One story for RssArticleAdapter, which reads imageUrl, iconName, title, date and source.
     */
    String imageUrl;
    String link;
    String title;
    String description;
    String iconName;
    String author;
    String date;
    String source;
} // end of RssArticle

package com.drarinor.socialframe.RSS;

// story object
public final class RssArticle{
    /**
     * One story for RssArticleAdapter, which reads imageUrl, id, title, date and source.
     */
    String imageUrl;
    String link;
    String title;
    String content;
    String id;
    String timestamp;
    String date;
    String source;
} // end of RssArticle

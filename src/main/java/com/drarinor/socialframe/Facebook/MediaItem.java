/*
 * One grid entry; selected starts at 0, which is unchecked.
 */
package com.drarinor.socialframe.Facebook;

public final class MediaItem {
   String id;
   String path;
   String thumbUrl;
   String fullUrl;
   String title;
   int count;
   int type;
   int selected = 0;
}

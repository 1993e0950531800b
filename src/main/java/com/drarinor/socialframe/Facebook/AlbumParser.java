/*
 * Turns Graph API JSON into MediaItem lists for the album screens. Items get type 0 for the two
 * fixed entries, 2 for albums and 3 for photos. Each path joins the parent path and the id with
 * "/". The instance methods replace one PathCache array per level: mainPaths, albumPaths or
 * photoPaths. The static ones leave the cache alone. Every parser logs and returns null when a
 * required value can't be read, but it skips an optional field that is missing from one entry.
 */
package com.drarinor.socialframe.Facebook;

import android.app.Activity;
import android.util.Log;

import com.drarinor.socialframe.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AlbumParser {
   private Activity activity;
   private PathCache paths;

   /**
    * The activity is used only to read string resources. The PathCache may be shared, so its
    * readers see the arrays of the latest call.
    */
   public AlbumParser(Activity activity, PathCache paths) {
      this.activity = activity;
      this.paths = paths;
   }

   /**
    * Builds the fixed photos-of-you and own-album entries with the given thumbnail. mainPaths[i]
    * holds the path of list entry i, so keep both in step.
    */
   protected final List<MediaItem> createMainItems(String thumbUrl) {
      List<MediaItem> items = new ArrayList<>();
      this.paths.mainPaths = new String[2];

      try {
         //활동사진
         MediaItem photosOfYou = new MediaItem();
         photosOfYou.thumbUrl = thumbUrl;
         photosOfYou.type = 0;
         photosOfYou.path = "photos_of_you";
         photosOfYou.title = activity.getResources().getString(R.string.photos_of_you);
         this.paths.mainPaths[0] = photosOfYou.path;
         items.add(photosOfYou);
         //내가 등록한 사진
         MediaItem me = new MediaItem();
         me.thumbUrl = thumbUrl;
         me.type = 0;
         me.path = "me";
         me.title = activity.getResources().getString(R.string.me) + " " + activity.getResources().getString(R.string.fb_album);
         this.paths.mainPaths[1] = me.path;
         items.add(me);
         return items;
      } catch (Exception ex) {
         Log.e("renderMain", "error: " + ex.toString());
         return null;
      }
   }

   /**
    * Each album needs an id and a name. The cover and the count are optional. Only albums with a
    * positive count are kept.
    */
   protected final List<MediaItem> parseAlbums(JSONObject data, String mainPath) {
      List<MediaItem> items = new ArrayList<>();

      try {
         JSONArray albums = data.getJSONArray("data");

         MediaItem item;
         JSONObject obj;
         for(int i = 0; i < albums.length(); ++i) {
            item = new MediaItem();
            obj = albums.getJSONObject(i);
            item.id = obj.getString("id");
            item.type = 2;

            // A missing cover leaves thumbUrl null. The value stored is the cover photo's id, not
            // an image URL.
            try {
               JSONObject cover = obj.getJSONObject("cover_photo");
               item.thumbUrl = cover.getString("id");
            } catch (Exception ex) {
            }
            // Without a count, the item keeps count 0 and is dropped below.
            try {
               item.count = obj.getInt("count");
            } catch (Exception ex) {
            }
            item.path = mainPath + "/" + item.id;
            item.title = obj.getString("name");
             // Empty albums are skipped, so list positions can differ from JSON positions. For
             // example, counts 5, 0, 3 give a two-item list.
             if(item.count>0)
                 items.add(item);
         }
         // Sized from the filtered list, so albumPaths[i] matches item i.
         this.paths.albumPaths = new String[items.size()];

         for(int i = 0; i < items.size(); ++i) {
            this.paths.albumPaths[i] = items.get(i).path;
         }
         return items;
      } catch (Exception ex) {
         Log.e("renderAlbum", "error: " + ex.toString());
         return  null;
      }
   }
    /**
     * Applies the same count filter as parseAlbums but keeps only the id and count, and writes no
     * paths.
     */
    protected static List<MediaItem> parseAlbumCounts(JSONObject data) {
        List<MediaItem> items = new ArrayList<>();
        try {
            JSONArray albums = data.getJSONArray("data");
            MediaItem item;
            JSONObject obj;
            for(int i = 0; i < albums.length(); ++i) {
                item = new MediaItem();
                obj = albums.getJSONObject(i);
                item.id = obj.getString("id");
                try {
                    item.count = obj.getInt("count");
                } catch (Exception ex) {
                }
                if(item.count>0)
                    items.add(item);
            }
            return items;
        } catch (Exception ex) {
            Log.e("renderAlbum", "error: " + ex.toString());
            return  null;
        }
    }

   protected static String getNextPageCursor(JSONObject response) {
      try {
         JSONObject paging = response.getJSONObject("paging");
         // The paging object must have a next link. A response without paging, or with next but no
         // cursors, yields null through the catch.
         return paging != null && paging.has("next")?paging.getJSONObject("cursors").getString("after"):null;
      } catch (Exception ex) {
         return null;
      }
   }

   protected final List<MediaItem> parsePictures(JSONObject data, String albumPath) {
      List<MediaItem> items = new ArrayList<>();
      try {
         JSONArray photos = data.getJSONArray("data");
         // Every photo is added or the call fails, so photoPaths[i] matches item i.
         this.paths.photoPaths = new String[photos.length()];

         for(int i = 0; i < photos.length(); ++i) {
            MediaItem item = new MediaItem();
            JSONObject obj = photos.getJSONObject(i);
            item.id = obj.getString("id");
            item.type = 3;
            item.path = albumPath + "/" + item.id;
            item.title = "";
            this.paths.photoPaths[i] = item.path;
            // A photo with an unreadable images array is still added, with whatever URLs were
            // picked before the failure.
            try {
               JSONArray images = obj.getJSONArray("images");
               int maxsize = 0;
               // The first image sized from 200 up to 99999 becomes the thumbnail. The first one
               // with a source becomes the full image.
               int minsize = 99999;
                for (int j = 0; j < images.length(); ++j) {
                    JSONObject imageObj = images.getJSONObject(j);
                    int height = imageObj.getInt("height");
                    int width = imageObj.getInt("width");
                    // The larger side is the size, so a 720x1280 image counts as 1280.
                    if (height < width) {
                        height = width;
                    }
                    String imageUrl = imageObj.getString("source");
                    if (imageUrl != null && !imageUrl.equals("")) {
                        // The thumbnail is the smallest image of at least 200 and the full image
                        // the largest; ties go to the later entry. Sizes 130, 320, 960 give
                        // thumbnail 320 and full 960. If every size is below 200, thumbUrl stays
                        // null.
                        if (height <= minsize && height >= 200) {
                            item.thumbUrl = imageUrl;
                            minsize = height;
                        }
                        if (height >= maxsize) {
                            item.fullUrl = imageUrl;
                            maxsize = height;
                        }
                    }
                }
             } catch (Exception ex) {
            }
            items.add(item);
         }
         return items;
      } catch (Exception ex) {
         Log.e("renderPicture", "error: " + ex.toString());
         return null;
      }
   }
    /**
     * Uses the same parsing and size choice as parsePictures, but writes no photoPaths.
     */
    protected static List<MediaItem> parsePhotosOfYou(JSONObject data, String albumPath) {
        List<MediaItem> items = new ArrayList<>();
        try {
            JSONArray photos = data.getJSONArray("data");
            for (int i = 0; i < photos.length(); ++i) {
                MediaItem item = new MediaItem();
                JSONObject obj = photos.getJSONObject(i);
                item.id = obj.getString("id");
                item.type = 3;
                item.path = albumPath + "/" + item.id;
                item.title = "";
                try {
                    JSONArray images = obj.getJSONArray("images");
                    int maxsize = 0;
                    int minsize = 99999;
                    for (int j = 0; j < images.length(); ++j) {
                        JSONObject imageObj = images.getJSONObject(j);
                        int height = imageObj.getInt("height");
                        int width = imageObj.getInt("width");
                        if (height < width) {
                            height = width;
                        }
                        String imageUrl = imageObj.getString("source");
                        if (imageUrl != null && !imageUrl.equals("")) {
                            if (height <= minsize && height >= 200) {
                                item.thumbUrl = imageUrl;
                                minsize = height;
                            }
                            if (height >= maxsize) {
                                item.fullUrl = imageUrl;
                                maxsize = height;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
                items.add(item);
            }
            return items;
        } catch (Exception ex) {
            Log.e("renderPhotoOfYou", "error: " + ex.toString());
            return null;
        }
    }
}

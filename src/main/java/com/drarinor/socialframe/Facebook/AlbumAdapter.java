/*
 * Binds each row of a media item list, choosing between a thumb layout and an image layout, and
 * fills in titles, counts, checkbox state and pictures according to the item's type (0 to 4). The
 * adapter and the activity share the same item list. Every click listener built here keeps the
 * adapter and the row position, and reads the item back from activity.items when clicked. A
 * picture comes from a cached file under AppConstants.PATH_IMAGE_PROFILE_FB_LARGE, named by the
 * item id, when that file exists, and otherwise through the activity's loaders. Any exception
 * while a row is bound is logged, and the view is returned as far as it got.
 */
package com.drarinor.socialframe.Facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

public final class AlbumAdapter extends ArrayAdapter<MediaItem> {
	/**
	 * Package-visible so the listeners can read items, smallScreen and friendsWarningShown, and
	 * call the activity's navigation methods.
	 */
	final AlbumActivity activity;

	public AlbumAdapter(AlbumActivity activity, Context appContext) {
		// Passing activity.items makes the adapter show that very list, so a position handed to a
		// listener indexes the same items the activity holds. The thumb layout is only the default
		// resource, since getView inflates its own views.
		super(appContext, R.layout.file_manager_thumb, activity.items);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		MediaItem mediaitem;
		// This lookup sits outside the try blocks, so a position past the end of the list throws
		// out of getView instead of being logged.
		mediaitem = activity.items.get(position);
		// A layout is picked when no view is recycled, or when the recycled one has the other
		// layout. Type 3 rows use the image layout; every other type uses the thumb layout.
		if (view == null || (view.findViewById(R.id.img_thumb_f) != null) != (mediaitem.type == 3))
			if (mediaitem.type == 3)
				view = activity.getLayoutInflater().inflate(R.layout.file_manager_image, null);
			else
				view = activity.getLayoutInflater().inflate(R.layout.file_manager_thumb, null);
	
		// Type 0 rows keep no record of the shown position, so the old picture of a recycled view
		// is not cleared here before loadImage runs.
		if (mediaitem.type == 0) {
			try 
			{
				ImageView imagethumb = (ImageView) view.findViewById(R.id.img_thumb);
				ImageView checkBox = (ImageView) view.findViewById(R.id.img_checkbox);
				checkBox.setVisibility(View.VISIBLE);
				
				TextView textview = (TextView) view.findViewById(R.id.txt_folder);
				
				String text = mediaitem.title;
				textview.setText(text);

				// A thumbUrl of "friends" marks the row whose checkbox is hidden and disabled. The
				// other branch turns it back on because a recycled view may still carry the hidden
				// state.
				if(mediaitem.thumbUrl != null && mediaitem.thumbUrl.equals("friends")) {
					checkBox.setEnabled(false);
					checkBox.setVisibility(View.GONE);
					checkBox.setClickable(false);
				} else {
					checkBox.setEnabled(true);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setClickable(true);
				}
				
				// Small screens get the small drawables. selected 1 shows checked, 2 shows partly
				// checked, and any other value shows unchecked.
				if(!activity.smallScreen) {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on);
					else if (mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid);
					else
						checkBox.setImageResource(R.drawable.check_off);
				} else {
					if (mediaitem.selected==1)
						checkBox.setImageResource(R.drawable.check_on_small);
					else if(mediaitem.selected==2)
						checkBox.setImageResource(R.drawable.check_mid_small);
					else
						checkBox.setImageResource(R.drawable.check_off_small);
				}
				
				// The listener keeps this position and the checkbox view, so its click can flip
				// mediaitem.selected and redraw the same box.
				FolderCheckListener l = new FolderCheckListener(this, position, checkBox);
				checkBox.setOnClickListener(l);

				if (mediaitem.thumbUrl != null && mediaitem.thumbUrl.equals("friends")) {
					imagethumb.setImageResource(R.drawable.fb_friends);
				} else {
					// For every other folder thumbUrl is put into the graph picture URL. The last
					// argument is true only for the first row.
					activity.loadImage(imagethumb, "http://graph.facebook.com/" + mediaitem.thumbUrl + "/picture?type=large", (position==0));
				}
				
				// Clicking the thumbnail acts only for items whose path is "me" or
				// "photos_of_you".
				AlbumOpenListener l2 = new AlbumOpenListener(this, position);
				imagethumb.setOnClickListener(l2);

			} catch(Exception e) {
				// A failure such as a view id missing from the layout is logged, and the partly
				// bound view is still returned.
				Log.e("ImageAdapter_folder", "error: " + e.toString());
			}
		} else if(mediaitem.type == 1) {
			try {
				ImageView imagethumb = (ImageView) view.findViewById(R.id.img_thumb);
				ImageView checkBox = (ImageView) view.findViewById(R.id.img_checkbox);
				checkBox.setVisibility(View.VISIBLE);
				TextView textposition = (TextView) view.findViewById(R.id.txt_position);
				// txt_position holds the position this view was last bound to. If a recycled view
				// shows "5" and is rebound for row 12, the texts differ and the stale picture is
				// cleared before the new one arrives. Rebinding row 5 keeps its picture and avoids
				// a flash.
				String shownPosition = textposition.getText().toString();
				if (!("" + position).equals(shownPosition))
					imagethumb.setImageDrawable(null);
				
				TextView textview = (TextView) view.findViewById(R.id.txt_folder);
				
				String text = mediaitem.title;
				textview.setText(text);

				textposition.setText("" + position);
				
				if(!activity.smallScreen) {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on);
					else if(mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid);
					else 
						checkBox.setImageResource(R.drawable.check_off);
				} else {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on_small);
					else if(mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid_small);
					else
						checkBox.setImageResource(R.drawable.check_off_small);
				}
				
				// Items whose path contains "tag_friend" get the count dialog of TagCheckListener;
				// every other item is toggled at once through FriendCheckListener.
				if (mediaitem.path.contains("tag_friend"))
				{
					TagCheckListener l = new TagCheckListener(this, position, checkBox);
					checkBox.setOnClickListener(l);
				}
				else
				{
					FriendCheckListener l1 = new FriendCheckListener(this, position, checkBox);
					checkBox.setOnClickListener(l1);
				}

				// A cached file is decoded right here in getView. Otherwise the picture comes from
				// the graph URL built from thumbUrl.
				if (Utility.isFileCached(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg"))
				{
					Bitmap bitmap = activity.decodeFileWithRetry(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg");
					imagethumb.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
				}
				else
					activity.loadImage(imagethumb, "http://graph.facebook.com/" + mediaitem.thumbUrl + "/picture?type=large", (position==0));

				// Any type 1 thumbnail opens the user's albums, whatever the row.
				CoverClickListener l1 = new CoverClickListener(this);
				imagethumb.setOnClickListener(l1);

			} catch(Exception e) {
				Log.e("getView_folder", "error: "+e.toString());
			}
		}  else if(mediaitem.type == 2) {
			try {

				ImageView imagethumb = (ImageView) view.findViewById(R.id.img_thumb);
				ImageView checkBox = (ImageView) view.findViewById(R.id.img_checkbox);
				checkBox.setVisibility(View.VISIBLE);
				TextView textposition = (TextView) view.findViewById(R.id.txt_position);
				String shownPosition = textposition.getText().toString();
				// Same stale-picture check as for type 1 rows.
				if (!("" + position).equals(shownPosition))
					imagethumb.setImageDrawable(null);
				
				TextView textview = (TextView) view.findViewById(R.id.txt_folder);
				String text = mediaitem.title;
				textview.setText(text);

				// The count is shown in brackets, so a count of 12 reads "(12)".
				TextView textcount = (TextView) view.findViewById(R.id.txt_count);
				text= "(" + mediaitem.count + ")";
				textcount.setText(text);

				textposition.setText("" + position);
				if(!activity.smallScreen) {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on);
					else if(mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid);
					else 
						checkBox.setImageResource(R.drawable.check_off);
				} else {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on_small);
					else if (mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid_small);
					else
						checkBox.setImageResource(R.drawable.check_off_small);
				}	
				
				ImageCheckListener l = new ImageCheckListener(this, position, checkBox);
				checkBox.setOnClickListener(l);

	            if(Utility.isFileCached(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id + ".jpg")) 
	            {
	                Bitmap bitmap = activity.decodeFileWithRetry(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id + ".jpg");
	                imagethumb.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
	                // The first item also provides a blurred background for the whole list
	        		if (position == 0) {
						Bitmap bfiltered = Utility.scaleBitmapKeepRatio(bitmap, 10, 10, false);
						android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(activity.getResources(), bfiltered);
	
						// Only a cached first item changes the background here, and the step is
						// skipped if file_root_layout is not in the activity's current layout.
						View viewbg = activity.findViewById(R.id.file_root_layout);
						if (viewbg != null)
							viewbg.setBackgroundDrawable(bd);
	        		}
	            }
	            else
	            {
					if(mediaitem.thumbUrl != null && mediaitem.thumbUrl.toLowerCase().trim().startsWith("http")) {
						activity.loadImage(imagethumb, mediaitem.thumbUrl, (position==0));
					}
					else {
						imagethumb.setImageDrawable(null);
						activity.queueCoverImage(mediaitem.thumbUrl, imagethumb);
					}
	            }

				// Clicking a type 2 thumbnail goes to OpenAlbumListener with this position.
				OpenAlbumListener l1 = new OpenAlbumListener(this, position);
				imagethumb.setOnClickListener(l1);

			} catch(Exception e) {
				Log.e("getView_folder", "error: "+e.toString());
			}
		} else if(mediaitem.type == 3) {
			try {
				// Type 3 and 4 rows read the _f ids, which belong to the image layout chosen
				// above; their label is always hidden.
				ImageView imagethumb = (ImageView) view.findViewById(R.id.img_thumb_f);
				ImageView checkBox = (ImageView) view.findViewById(R.id.img_checkbox_f);
				TextView textposition = (TextView) view.findViewById(R.id.txt_position_f);
				
				TextView textview = (TextView) view.findViewById(R.id.txt_image_f);
				textview.setVisibility(View.GONE);
				
				String shownPosition = textposition.getText().toString();
				if (!("" + position).equals(shownPosition))
					imagethumb.setImageDrawable(null);
				// The checkbox is hidden while the activity shows "photos_of_you" or a path
				// containing "tag_friend". The same test in the next block then skips setting its
				// drawable and listener.
				if ("photos_of_you".equals(activity.path))
					checkBox.setVisibility(View.GONE);
				else if (activity.path.contains("tag_friend"))
					checkBox.setVisibility(View.GONE);
				else
					checkBox.setVisibility(View.VISIBLE);
				
				textposition.setText("" + position);
				// OpenPhotoListener gets this row position for the thumbnail click.
				OpenPhotoListener l = new OpenPhotoListener(this, position);
				imagethumb.setOnClickListener(l);
				
				if (!"photos_of_you".equals(activity.path) && !activity.path.contains("tag_friend"))
				{
					if(!activity.smallScreen) {
						if (mediaitem.selected == 1)
							checkBox.setImageResource(R.drawable.check_on);
						else if(mediaitem.selected == 2)
							checkBox.setImageResource(R.drawable.check_mid);
						else 
							checkBox.setImageResource(R.drawable.check_off);
					} else {
						if (mediaitem.selected == 1)
							checkBox.setImageResource(R.drawable.check_on_small);
						else if (mediaitem.selected == 2)
							checkBox.setImageResource(R.drawable.check_mid_small);
						else
							checkBox.setImageResource(R.drawable.check_off_small);
					}

					AlbumToggleListener l1 = new AlbumToggleListener(this, position, checkBox);
					checkBox.setOnClickListener(l1);
				}
		        if(Utility.isFileCached(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg")) 
		        {
		            Bitmap bitmap = activity.decodeFileWithRetry(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg");
		            imagethumb.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		    		if (position == 0) {
						Bitmap bfiltered = Utility.scaleBitmapKeepRatio(bitmap, 10, 10, false);
						android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(activity.getResources(), bfiltered);
		
						View viewbg = activity.findViewById(R.id.file_root_layout);
						if (viewbg != null)
							viewbg.setBackgroundDrawable(bd);
		    		}
		        }
		        else {
		            // Type 3 and 4 pass thumbUrl to loadImage as it is, with none of the http
		            // check used for type 2.
		            activity.loadImage(imagethumb, mediaitem.thumbUrl, (position==0));
		        }
			} catch(Exception e) {
				Log.e("getView_folder", "error: "+e.toString());
			}
		}  else if(mediaitem.type == 4) {
			try {
				ImageView imagethumb = (ImageView) view.findViewById(R.id.img_thumb_f);
				ImageView checkBox = (ImageView) view.findViewById(R.id.img_checkbox_f);
				TextView textposition = (TextView) view.findViewById(R.id.txt_position_f);
				
				TextView textview = (TextView) view.findViewById(R.id.txt_image_f);
				textview.setVisibility(View.GONE);
				
				checkBox.setVisibility(View.VISIBLE);
				String shownPosition = textposition.getText().toString();
				if (!("" + position).equals(shownPosition))
					imagethumb.setImageDrawable(null);
				textposition.setText("" + position);
				
				// A thumbnail click opens the photo through ThumbClickListener, using the item's
				// id and fullUrl.
				ThumbClickListener l = new ThumbClickListener(this, position);
				imagethumb.setOnClickListener(l);
				
				if(!activity.smallScreen) {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on);
					else if(mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid);
					else 
						checkBox.setImageResource(R.drawable.check_off);
				} else {
					if (mediaitem.selected == 1)
						checkBox.setImageResource(R.drawable.check_on_small);
					else if (mediaitem.selected == 2)
						checkBox.setImageResource(R.drawable.check_mid_small);
					else
						checkBox.setImageResource(R.drawable.check_off_small);
				}

				// PhotoToggleListener checks the box at once, first showing the one-time warning
				// on "friends" paths.
				PhotoToggleListener l1 = new PhotoToggleListener(this, position, checkBox);
				checkBox.setOnClickListener(l1);

		        if(Utility.isFileCached(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg")) 
		        {
		            Bitmap bitmap = activity.decodeFileWithRetry(AppConstants.PATH_IMAGE_PROFILE_FB_LARGE + mediaitem.id +".jpg");
		            imagethumb.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		            if (position == 0) {
						Bitmap bfiltered = Utility.scaleBitmapKeepRatio(bitmap, 10, 10, false);
						android.graphics.drawable.BitmapDrawable bd = new android.graphics.drawable.BitmapDrawable(activity.getResources(), bfiltered);
		
						View viewbg = activity.findViewById(R.id.file_root_layout);
						if (viewbg!=null)
							viewbg.setBackgroundDrawable(bd);
					}
		        }
		        else
		            activity.loadImage(imagethumb, mediaitem.thumbUrl, (position==0));
			} catch(Exception e) {
				Log.e("getView_folder", "error: "+e.toString());
			}
		} 
		// The view is returned even when binding failed, so the list never gets null for a row.
		return view;
	}

}

/*
 * Binds FileItem rows to grid cells, with one layout for images and another for folders. Each cell
 * picks a checkbox drawable from its item's checkState (0 off, 1 on, 2 mid) and the screen size.
 * Each cell also gets click and long-click listeners that carry its position, path or item to the
 * check, open and menu handlers. A thumbnail is loaded with Glide only when the view is not
 * destroyed and the loading flag for that row type is off. Failures inside getView are logged, and
 * the view built so far is returned.
 */
package com.drarinor.socialframe.FileManager;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.imageUtil.RecyclingImageView;

import java.util.List;

public final class FileThumbnailAdapter extends ArrayAdapter<FileItem> {
	final FileManagerThumbnailView thumbnailView;

	public FileThumbnailAdapter(FileManagerThumbnailView thumbnailView, Context context, List list) {
		super(context, R.layout.file_manager_thumb, list);
		this.thumbnailView = thumbnailView;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View inflate = null;
		FileItem item;
		int dotIndex;
		try {
			item = getItem(position);
			// A recycled view of the other layout (folder or image) is not reused.
			if (convertView == null || (convertView.findViewById(R.id.img_thumb_f) != null) != item.isImage) {
				LayoutInflater layoutInflater;
				if (item.isImage) {
					layoutInflater = this.thumbnailView.getLayoutInflater();
					// Inflating with a null parent means the inflater does not apply the root
					// element's layout_* attributes.
					inflate = layoutInflater.inflate(R.layout.file_manager_image, null);
				} else {
					layoutInflater = this.thumbnailView.getLayoutInflater();
					inflate = layoutInflater.inflate(R.layout.file_manager_thumb, null);
				}
			} else {
				inflate = convertView;
			}
			if (item.isImage) {
				try {
					RecyclingImageView recyclingImageView = (RecyclingImageView) inflate.findViewById(R.id.img_thumb_f);
					ImageView checkBox = (ImageView) inflate.findViewById(R.id.img_checkbox_f);
					TextView textView = (TextView) inflate.findViewById(R.id.txt_image_f);
					String imagePath = item.imagePath;
					String fileName = item.fileName;
					// The extension keeps its dot: for "photo.jpg" it is ".jpg".
					String extension = fileName.substring(fileName.lastIndexOf("."));
					// shorten long file names but keep their extension
					if (!this.thumbnailView.smallScreen) {
						// Names over 20 chars are cut to 20 chars plus ".." plus the extension.
						// They are kept whole only when the dot sits at index 17 to 19 and the
						// name is at most 24 chars. For example, "mountain_lake_sunset_view.jpg"
						// (29 chars, dot at 25) becomes "mountain_lake_sunset...jpg", while
						// "abcdefghijklmnopq.jpg" (21 chars, dot at 17) stays as it is.
						if (fileName.length() > 20) {
							dotIndex = fileName.lastIndexOf('.');
							if (dotIndex < 17 || dotIndex >= 20 || fileName.length() > 24) {
								fileName = fileName.substring(0, 20) + ".." + extension;
							}
						}
					} else if (fileName.length() > 15) {
						// Small screens use the same rule with the limits 15, 12 to 14, and 19.
						dotIndex = fileName.lastIndexOf('.');
						if (dotIndex < 12 || dotIndex >= 15 || fileName.length() > 19) {
							fileName = fileName.substring(0, 15) + ".." + extension;
						}
					}
					textView.setText(fileName);
					// The long-click menu gets the full image path, not the shortened display
					// name.
					recyclingImageView.setOnLongClickListener(new ImageLongClickListener(this, imagePath, item));
					if (!this.thumbnailView.smallScreen) {
						// State 2 draws the mid mark, though the check click listeners only ever
						// set 0 or 1.
						if (item.checkState == 1) {
							checkBox.setImageResource(R.drawable.check_on);
						} else if (item.checkState == 2) {
							checkBox.setImageResource(R.drawable.check_mid);
						} else {
							checkBox.setImageResource(R.drawable.check_off);
						}
					} else if (item.checkState == 1) {
						checkBox.setImageResource(R.drawable.check_on_small);
					} else if (item.checkState == 2) {
						checkBox.setImageResource(R.drawable.check_mid_small);
					} else {
						checkBox.setImageResource(R.drawable.check_off_small);
					}
					// The listener keeps the position and looks the item up again when clicked.
					checkBox.setOnClickListener(new ImageCheckClickListener(this, position, checkBox));
					// Text and listeners are bound before these returns, so the cell stays usable
					// even when its thumbnail load is skipped.
					if (this.thumbnailView.destroyed) {
						return inflate;
					}
					if (this.thumbnailView.loadingFiles) {
						return inflate;
					}
					Glide.with(this.thumbnailView).load(item.imagePath).into(recyclingImageView);
				} catch (Exception e) {
					Log.e("ImageAdapter", "error: " + e.toString());
				}
			} else {
				try {
					ImageView thumbView = (ImageView) inflate.findViewById(R.id.img_thumb);
					ImageView checkBox = (ImageView) inflate.findViewById(R.id.img_checkbox);
					ImageView specialIcon = (ImageView) inflate.findViewById(R.id.img_special_icon);
					String folderPath = item.folderPath;
					// pathWithSlash is the form tested by the special-icon checks below and by the
					// folder long-click menu.
					String pathWithSlash = folderPath + "/";
					// Takes the text after the last '/': "/sdcard/Pictures" gives "Pictures". A
					// path without '/' is used whole, since lastIndexOf returns -1 and -1 + 1 is
					// 0.
					String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
					TextView nameView = (TextView) inflate.findViewById(R.id.txt_folder);
					TextView countView = (TextView) inflate.findViewById(R.id.txt_count);
					new StringBuilder().append(folderName).append(" (").append(item.count).append(")");
					nameView.setText(folderName);
					countView.setText("(" + item.count + ")");
					if (!this.thumbnailView.smallScreen) {
						if (item.checkState == 1) {
							checkBox.setImageResource(R.drawable.check_on);
						} else if (item.checkState == 2) {
							checkBox.setImageResource(R.drawable.check_mid);
						} else {
							checkBox.setImageResource(R.drawable.check_off);
						}
					} else if (item.checkState == 1) {
						checkBox.setImageResource(R.drawable.check_on_small);
					} else if (item.checkState == 2) {
						checkBox.setImageResource(R.drawable.check_mid_small);
					} else {
						checkBox.setImageResource(R.drawable.check_off_small);
					}
					checkBox.setOnClickListener(new FolderCheckClickListener(this, position, checkBox));
					// A tap on the folder thumbnail opens the folder; a long press opens its popup
					// menu.
					thumbView.setOnClickListener(new FolderClickListener(this, folderPath));
					thumbView.setOnLongClickListener(new FolderLongClickListener(this, folderPath, pathWithSlash, item));
					if (this.thumbnailView.destroyed) {
						return inflate;
					}
					// While a folder opens, this return skips the thumbnail and the special icon
					// below.
					if (this.thumbnailView.loadingFolder) {
						return inflate;
					}
					Glide.with(thumbnailView).load(item.imagePath).into(thumbView);
					// The checks run in order and the first match wins, so a camera folder never
					// gets another icon. contains matches anywhere in the path, while equals needs
					// an exact match.
					if (pathWithSlash.contains("DCIM/Camera")) {
						specialIcon.setVisibility(View.VISIBLE);
						if (!this.thumbnailView.smallScreen) {
							specialIcon.setImageResource(R.drawable.file_camera);
						} else {
							specialIcon.setImageResource(R.drawable.file_camera_small);
						}
					} else if (pathWithSlash.equals(AppConstants.PATH_IMAGE_SAVE)) {
						specialIcon.setVisibility(View.VISIBLE);
						if (!this.thumbnailView.smallScreen) {
							specialIcon.setImageResource(R.drawable.file_socialframe);
						} else {
							specialIcon.setImageResource(R.drawable.file_socialframe_small);
						}
					} else if (pathWithSlash.contains(AppConstants.PATH_IMAGE_SAVE_FB)) {
						specialIcon.setVisibility(View.VISIBLE);
						if (!this.thumbnailView.smallScreen) {
							specialIcon.setImageResource(R.drawable.file_fb);
						} else {
							specialIcon.setImageResource(R.drawable.file_fb_small);
						}
					} else if (pathWithSlash.equals(AppConstants.PATH_IMAGE_SAVE_TW)) {
						specialIcon.setVisibility(View.VISIBLE);
						if (!this.thumbnailView.smallScreen) {
							specialIcon.setImageResource(R.drawable.file_tw);
						} else {
							specialIcon.setImageResource(R.drawable.file_tw_small);
						}
					} else {
						// GONE is needed because a recycled folder cell may still show the icon of
						// the row it held before.
						specialIcon.setVisibility(View.GONE);
					}
				} catch (Exception e2) {
					Log.e("ImageAdapter", "error: " + e2.toString());
				}
			}
		} catch (Exception e3) {
			// This outer catch handles failures outside the per-type blocks, such as getItem or
			// inflation; the method then returns whatever inflate holds at that point.
			Log.e("ImageAdapter::getView()", "main error: " + e3.toString());
		}
		return inflate;
	}
}

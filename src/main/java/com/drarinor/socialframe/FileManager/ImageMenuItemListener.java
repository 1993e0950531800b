package com.drarinor.socialframe.FileManager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.io.File;

final class ImageMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	private ImageLongClickListener longClickListener;

	ImageMenuItemListener(ImageLongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public final boolean onMenuItemClick(MenuItem menuItem) {
		Intent createChooser;
		switch (menuItem.getItemId()) {
			case 0:
				// Id 0 is the path line; it is consumed with no action.
				return true;
			case 1:
				FileManagerThumbnailView thumbnailView = this.longClickListener.adapter.thumbnailView;
				String deletePath = this.longClickListener.path;
				FileItem item = this.longClickListener.entry;
				// Nothing is deleted until the positive button is pressed;
				// ExecuteTaskOnClickListener then receives the path and the item.
				new AlertDialog.Builder(thumbnailView).setTitle(thumbnailView.getResources().getString(R.string.dialog_delete_title)).setMessage(thumbnailView.getResources().getString(R.string.dialog_delete_message)).setNegativeButton(android.R.string.cancel, new NoOpClickListener(thumbnailView)).setPositiveButton(android.R.string.ok, new ExecuteTaskOnClickListener(thumbnailView, deletePath, item)).create().show();
				return true;
			case 2:
				// Rotation is left to the view, which receives the full path.
				this.longClickListener.adapter.thumbnailView.rotateImage(this.longClickListener.path);
				return true;
			case 3:
				thumbnailView = this.longClickListener.adapter.thumbnailView;
				String path = this.longClickListener.path;
				Intent intent = new Intent();
				intent.setAction("android.intent.action.SEND");
				File file = new File(path);
				intent.setType(Utility.getImageMimeType(file));
				intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
				try {
					createChooser = Intent.createChooser(intent, thumbnailView.getText(R.string.sendImage));
					thumbnailView.startActivity(createChooser);
				} catch (ActivityNotFoundException e) {
					Utility.showPinkToast(thumbnailView, thumbnailView.getResources().getString(R.string.error_share_image), Toast.LENGTH_LONG);
				}
				return true;
			case 4:
				thumbnailView = this.longClickListener.adapter.thumbnailView;
				String editPath = this.longClickListener.path;
				Intent intent2 = new Intent();
				intent2.setAction("android.intent.action.EDIT");
				intent2.setDataAndType(Uri.fromFile(new File(editPath)), "image/*");
				thumbnailView.startActivity(Intent.createChooser(intent2, "Edit Image"));
				return true;
			default:
				return false;
		}
	}
}

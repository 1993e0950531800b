package com.drarinor.socialframe.FileManager;

import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drarinor.socialframe.AppConstants;
import com.drarinor.socialframe.Utility;

import java.io.File;

/**
 * Background scan that feeds camera folders, app save folders, per-volume roots and known mount
 * points to searchImageFolder with one shared DB cursor, then swaps in the scanned list if it differs from
 * the shown one.
 */
final class UpdateTwInfoThread extends Thread {
		final FileManagerThumbnailView view;

		UpdateTwInfoThread(FileManagerThumbnailView thumbnailView, String name) {
			super(name);
			this.view = thumbnailView;
		}

		@Override public final void run() {
			Cursor cursor = null;
			try {
				try {
					// If the fetch fails, cursor stays null and every searchImageFolder call below still
					// receives it.
					cursor = this.view.dbAdapter.fetchAllFiles();
				} catch (Exception e) {}
				// The scan stops when FileManagerThumbnailView.isCancelled returns true or
				// loadingFolder is set. The checks sit between scan groups, so a searchImageFolder call
				// already running is not interrupted.
				if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
					return;
				}

				// Empty storage paths are skipped without a cancel check.
				for (final String path : Utility.findFilesOnExternalStorage("DCIM/Camera", this.view)) {
					if (!TextUtils.isEmpty(path)) {
						this.view.searchImageFolder(cursor, new File(path), true, false);
					} else {
						continue;
					}
					if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
						return;
					}
				}

				if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
					return;
				}

				File v_file1 = new File(AppConstants.PATH_IMAGE_SAVE);
				this.view.searchImageFolder(cursor, v_file1, true, false);
				// Only the FB save folder and the drive sync folder pass true as the last searchImageFolder
				// argument.
				this.view.searchImageFolder(cursor, new File(AppConstants.PATH_IMAGE_SAVE_FB), true, true);

				if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
					return;
				}

				v_file1 = new File(AppConstants.PATH_IMAGE_SAVE_TW);
				this.view.searchImageFolder(cursor, v_file1, true, false);

				if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
					return;
				}

				v_file1 = new File(AppConstants.PATH_IMAGE_DRIVE_SYNC);
				this.view.searchImageFolder(cursor, v_file1, true, true);

				if (FileManagerThumbnailView.isCancelled(this.view) || this.view.loadingFolder) {
					return;
				}

				try {
					File[] v_app_dirs = ContextCompat.getExternalFilesDirs(view, null);
					File v_file2;
					for (int i = 0; i < v_app_dirs.length; i++) {
						String v_app_dir = v_app_dirs[i].getAbsolutePath();
						// Cuts an app-specific dir back to its volume root;
						// "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0/".
						// Without "Android/", indexOf gives -1, substring throws, and the catch
						// skips the remaining volumes.
						String volumeRoot = v_app_dir.substring(0, v_app_dir.indexOf("Android/"));
						v_file2 = new File(volumeRoot);
						if (v_file2.exists()) {
							// externalRoot is set only while volume roots are scanned and is reset
							// to null before the /mnt and legacy scans.
							this.view.externalRoot = volumeRoot;
							this.view.searchImageFolder(cursor, v_file2, true, false);
						}
					}
				} catch (Exception e) {
				}
				this.view.externalRoot = null;
				File v_mount_dir = new File("/mnt");
				File[] mount_list = new File[0];
				// listFiles gives null for an unreadable /mnt; the null check below covers that.
				try {
					mount_list = v_mount_dir.listFiles();
				} catch (Exception e) {
				}
				if (mount_list != null) {
					for (int v_index = 0; v_index < mount_list.length; v_index++) {
						File v_file = mount_list[v_index];
						if (!v_file.exists())
							continue;
						if (!v_file.isDirectory())
							continue;
						// Skips the primary external storage directory and fixed system mount
						// names under /mnt.
						if (v_file.getPath().equals(Environment.getExternalStorageDirectory().getPath()))
							continue;
						if (v_file.getPath().equals("/mnt/obb"))
							continue;
						if (v_file.getPath().equals("/mnt/asec"))
							continue;
						if (v_file.getPath().equals("/mnt/sdcard"))
							continue;
						if (v_file.getPath().equals("/mnt/secure"))
							continue;
						try {
							this.view.searchImageFolder(cursor, v_file, true, false);
						} catch (Exception e) {
						}
					}
				}
				try {
					File v_file = new File("/emmc");
					File v_file2 = new File("/mnt/emmc");
					// Each legacy path is scanned only when its /mnt twin is absent, so a card
					// reachable both ways is walked once. For sdcard/sd, external_sd and sdcard2,
					// the /mnt twin is scanned instead when it exists.
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/Removable/MicroSD");
					File v_file2 = new File("/mnt/Removable/MicroSD");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/Removable/SD");
					File v_file2 = new File("/mnt/Removable/SD");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/sdcard/sd");
					File v_file2 = new File("/mnt/sdcard/sd");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					} else if (v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file2, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/sdcard/external_sd");
					File v_file2 = new File("/mnt/sdcard/external_sd");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					} else if (v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file2, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/mnt/sdcard/bpemmctest");
					if (v_file.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/mnt/sdcard/_ExternalSD");
					if (v_file.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}

				try {
					File v_file = new File("/storage/external_SD");
					File v_file2 = new File("/mnt/storage/external_SD");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/storage/external_storage/sdcard1");
					File v_file2 = new File("/mnt/storage/external_storage/sdcard1");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}
				try {
					File v_file = new File("/storage/sdcard1");
					File v_file2 = new File("/mnt/storage/sdcard1");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					}
				} catch (Exception e) {
				}

				try {
					File v_file = new File("/sdcard2");
					File v_file2 = new File("/mnt/sdcard2");
					if (v_file.exists() && !v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file, true, false);
					} else if (v_file2.exists()) {
						this.view.searchImageFolder(cursor, v_file2, true, false);
					}
				} catch (Exception e) {
				}
				// The scanned list replaces the shown one when they differ or cannot be compared
				boolean v_need_update = false;
				try {
					for (int index = 0; index < this.view.files.size(); index++) {
						// Only the first files.size() entries are compared, index by index. A
						// shorter folders list or a single null fileName throws, and the
						// catch forces an update.
						if (this.view.files.get(index).fileName == null && this.view.folders.get(index).fileName == null) {
							continue;
						} else if (!this.view.files.get(index).fileName.equals(this.view.folders.get(index).fileName)
								|| this.view.files.get(index).count != this.view.folders.get(index).count) {
							v_need_update = true;
							break;
						}
					}
				} catch (Exception e) {
					v_need_update = true;
				}
				if (v_need_update) {
					// The scanned list itself becomes files. The adapter is rebuilt on the UI
					// thread because views may only change there.
					this.view.files = this.view.folders;
					this.view.runOnUiThread(new AdapterSetupRunnable(this));
				}

				FileManagerThumbnailView.saveMainDirList(this.view);

				this.view.runOnUiThread(new LayoutVisibilityRunnable(this));
			} catch (Exception e) {
			} finally {
				// The finally closes the cursor on every path, including the early returns on
				// cancel.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

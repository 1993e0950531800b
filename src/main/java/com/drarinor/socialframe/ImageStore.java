/*
 * Static helpers that write bitmaps and byte arrays to files, read serialized image entries back,
 * and download images or raw bytes over HTTP. State is shared through static fields.
 * loadBitmapCounter limits out-of-memory retries during downloads and is reset by ImageLoadTask
 * before a forced reload. isNotEnoughSpaceMsgShown lets the low-space dialog appear at most once
 * until it is cleared. mIsDownloadComplete is set by ImageLoadTask after a load. Each write method
 * creates missing parent directories, reports failure as false instead of throwing, and closes its
 * stream in finally.
 */
package com.drarinor.socialframe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageStore {

	public static Object mLock = new Object();
	/**
	 * Shared by downloadBitmap and downloadBytes: an OutOfMemoryError while it is still 0 retries
	 * after 300 ms, and any other gives null until the counter is set back to 0.
	 */
	public static int loadBitmapCounter = 0;
	public static boolean isNotEnoughSpaceMsgShown = false;

	/**
	 * Volatile, so a write from the background loader is seen by other threads without locking.
	 */
	public static volatile boolean mIsDownloadComplete = false;

	public static boolean saveBitmapFile(Activity activity, Bitmap bmp,
			String filePath, boolean savePng) {
		File file = new File(filePath);
		FileOutputStream fileOutStream = null;
		try {
			File dir = new File(file.getParent());
			if (!dir.isDirectory())
				dir.mkdirs();
			fileOutStream = new FileOutputStream(file);
			// PNG is lossless, so its quality value of 90 has no effect; JPEG is written at
			// quality 75.
			if (savePng)
				bmp.compress(Bitmap.CompressFormat.PNG, 90, fileOutStream);
			else
				bmp.compress(Bitmap.CompressFormat.JPEG, 75, fileOutStream);
			return true;
		} catch (IOException e) {
			// Only a message containing "not enough space" raises the dialog, and only the first
			// time. The dialog is posted to the UI thread because this method runs from the
			// background loader.
			if (e.getMessage().indexOf("not enough space") != -1) {
				if (isNotEnoughSpaceMsgShown == false) {
					isNotEnoughSpaceMsgShown = true;
					if (activity != null)
						activity.runOnUiThread(new NotEnoughSpaceDialog(
								activity));
				}
			}
			return false;
		} catch (Exception ex) {
			Log.e("ImageDownloader", "saveToFile() error: " + ex.toString());
			return false;
		} finally {
			if (fileOutStream != null) {
				try {
					fileOutStream.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * savePng is passed on as the PNG flag of saveBitmapFile.
	 */
	public static boolean saveBitmap(MainActivity activity, Bitmap bmp,
			String fileName, boolean savePng, boolean saveToFile) {
		return saveBitmapFile(activity, bmp, fileName, savePng);
	}

	public static boolean saveJpegFile(Activity activity, byte[] data,
			String filePath) {
		File file = new File(filePath);
		FileOutputStream fileOutStream = null;
		try {
			File dir = new File(file.getParent());
			if (!dir.isDirectory())
				dir.mkdirs();
			fileOutStream = new FileOutputStream(file.getPath());
			fileOutStream.write(data);
			return true;
		} catch (IOException e) {
			// Records the low-space condition but, unlike saveBitmapFile, posts no dialog.
			if (e.getMessage().indexOf("not enough space") != -1) {
				if (isNotEnoughSpaceMsgShown == false) {
					isNotEnoughSpaceMsgShown = true;
				}
			}
			return false;
		} catch (Exception ex) {
			Log.e("ImageDownloader", "saveToJpegFile() error: " + ex.toString());
			return false;
		} finally {
			if (fileOutStream != null) {
				try {
					fileOutStream.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	public static boolean saveEncryptedFile(Activity activity, byte[] data,
			String filePath) {
		File file = new File(filePath);
		ObjectOutputStream outputStream = null;
		try {
			File dir = new File(file.getParent());
			if (!dir.isDirectory())
				dir.mkdirs();
			// ObjectOutputStream writes its stream header when it is built, so a failure in the
			// write below can still leave a non-empty file.
			outputStream = new ObjectOutputStream(new FileOutputStream(file));
			BitmapSerializer.writeBitmapBytes(outputStream, data);
			outputStream.flush();
			return true;
		} catch (IOException e) {
			if (e.getMessage().indexOf("not enough space") != -1) {
				if (isNotEnoughSpaceMsgShown == false) {
					isNotEnoughSpaceMsgShown = true;
				}
			}
			return false;
		} catch (Exception ex) {
			Log.e("ImageDownloader",
					"saveToEncryptedFile() error: " + ex.toString());
			return false;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Returns null when the file cannot be read or holds no entry.
	 */
	public static Bitmap loadBitmap2(String filePath) {
		Bitmap bmp = null;
		ImageEntry entry = loadEncryptedFile2(filePath);
		if (entry != null)
			bmp = entry.bitmap;
		return bmp;
	}

	public static ImageEntry loadEncryptedFile2(String filePath) {
		ObjectInputStream inputStream = null;
		try {
			BitmapSerializer serializer = new BitmapSerializer();
			inputStream = new ObjectInputStream(new FileInputStream(new File(
					filePath)));
			// Any Exception or Error while opening or reading, including a missing file, is logged
			// and gives null.
			return serializer.readEncryptedObject(inputStream);
		} catch (Exception ex) {
			Log.e("ImageDownloader", "EncryptData loadEncryptedFile() error: "
					+ ex.toString());
			return null;
		} catch (Error ex) {
			Log.e("ImageDownloader", "EncryptData loadEncryptedFile() error: "
					+ ex.toString());
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Loops only to retry after an OutOfMemoryError; every other path reaches the break after one
	 * attempt.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		while (true) {
			HttpURLConnection conn1 = null;
			try {
				URL u = new URL(url);
				conn1 = (HttpURLConnection) u
						.openConnection();
				conn1.setDoInput(true);
				conn1.connect();
				InputStream input = conn1.getInputStream();
				bitmap = BitmapFactory.decodeStream(input);
			} catch (OutOfMemoryError e) {
				loadBitmapCounter++;
				if (loadBitmapCounter > 1) {
					bitmap = null;
				} else {
					try {
						Thread.sleep(300);
						continue;
					} catch (InterruptedException inner) {
						// just go through the loop instead
						continue;
					}
				}
			} catch (Exception ex) {
				Log.e("ImageDownloader", "loadBitmap(): " + ex.toString());
			} finally {
				// Runs on every attempt, including one that is about to retry, because finally
				// also runs on continue.
				if (conn1 != null)
					conn1.disconnect();
			}
			break;
		}
		return bitmap;
	}

	/**
	 * Reads the whole response into memory in 4 KB chunks and follows the same out-of-memory retry
	 * rule as downloadBitmap, using the same counter.
	 */
	public static byte[] downloadBytes(String url) {
		byte[] byteArray = null;
		while (true) {
			InputStream input = null;
			try {
				int len;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				URL u = new URL(url);
				input = u.openStream();

				// With a 4096-byte buffer, read returns at least 1 or -1, so the loop ends only at
				// end of stream.
				while ((len = input.read(buffer)) > 0) {
					bos.write(buffer, 0, len);
				}
				byteArray = bos.toByteArray();
			} catch (OutOfMemoryError e) {
				loadBitmapCounter++;
				if (loadBitmapCounter > 1) {
					byteArray = null;
				} else {
					try {
						Thread.sleep(300);
						continue;
					} catch (InterruptedException inner) {
						// just go through the loop instead
						continue;
					}
				}
			} catch (Exception ex) {
				// URL or network errors leave the result null.
				Log.e("ImageDownloader", "loadBitmap(): " + ex.toString());
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (Exception e2) {
					}
				}
			}
			break;
		}
		return byteArray;
	}
}

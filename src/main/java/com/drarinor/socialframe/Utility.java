/*
 * Reads and writes string and long settings in one private shared-preferences file, lists image
 * paths from the app's file tables, decodes, shrinks and rotates bitmaps, and parses file names
 * and extensions. It also schedules the power alarms, opens store pages, shows coloured toasts,
 * and downloads files over HTTP with retries. Every member is static and the class keeps no state
 * beyond a log tag. The only required call order is inside a method: setPowerSchedule reads the
 * schedule settings that callers must have stored first. The download helpers block on network
 * I/O, so callers run them off the main thread.
 */
package com.drarinor.socialframe;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.drarinor.socialframe.BroadcastReceiver.PowerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utility {
	/**
	 * Tag used by the network helpers; the other methods pass their own literal tags to Log.
	 */
	private static String logTag = "Util";

	/**
	 * Writes to the same "PreferenceManager" file that every getter here reads. A null value
	 * deletes the key, so a later getPreference returns null for it.
	 */
	public static void setPreference(Context context, String key, String value) {
		if (context == null)
			return;
		SharedPreferences shared = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes synchronously, so a read right after this call already sees the new value.
		editor.commit();
	}

	public static void setLongPreference(Context context, String key, long value) {
		if (context == null)
			return;

		SharedPreferences shared = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putLong(key, value);

		editor.commit();
	}

	/**
	 * Returns null both when the key is absent and when reading fails, so callers cannot tell the
	 * two apart.
	 */
	public static String getPreference(Context context, String key) {
		if (context == null) {
			Log.e("Util:getPreferences", "null error: key null: " + false + " context null:" + (context == null));
			return null;
		}
		try {
			SharedPreferences shared = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE);
			return shared.getString(key, null);
		} catch (Exception e) {
			Log.e("Util:getPreferences", "error: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Unlike getPreference, this also guards a null key and answers with defaultValue rather than
	 * null.
	 */
	public static String getPreferenceWithDefault(Context context, String key, String defaultValue) {
		if (key == null || context == null) {
			Log.e("Util:getPreferences", "null error: key null: " + (key == null) + " context null:" + (context == null));
			return defaultValue;
		}
		try {
			SharedPreferences shared = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE);
			return shared.getString(key, defaultValue);
		} catch (Exception e) {
			Log.e("Util:getPreferences", "error: " + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * If the key holds a string rather than a long, getLong throws ClassCastException, which is
	 * caught and turns into defaultValue.
	 */
	public static long getLongPreferenceWithDefault(Context context, String key, long defaultValue) {
		if (key == null || context == null) {
			Log.e("Util:getPreferences", "null error: key null: " + (key == null) + " context null:" + (context == null));

			return defaultValue;
		}
		try {
			SharedPreferences shared = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE);
			return shared.getLong(key, defaultValue);
		} catch (Exception e) {
			Log.e("Util:getPreferences", "error: " + e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * @return all file paths whose check state is not 2, or null if there are none
	 */
		public static String[] fetchFilePaths(boolean showRssFiles, FileDatabaseAdapter fpDao) {
		// Collects the "path" column of every row whose "check_tri_state" is not 2. It returns
		// null for an empty table or on any failure, and an empty array when every row is filtered
		// out.
		ArrayList<String> imagePathList = new ArrayList<String>();

		Cursor cursor = null;
		try {
			cursor = fpDao.fetchAllFiles();
			if (cursor != null) {
				// An empty cursor has to be caught here, because the do-while below reads the
				// first row before it checks moveToNext.
				if (cursor.getCount() == 0) {
					cursor.close();
					return null;
				}

				cursor.moveToFirst();
				do {
					String path = cursor.getString(cursor.getColumnIndex("path"));
					
					// Inside a do-while, continue jumps to the moveToNext condition, so a skipped
					// row still advances the cursor.
					if (cursor.getInt(cursor.getColumnIndex("check_tri_state")) == 2){
						continue;
					}

					if (path != null) {
						imagePathList.add(path);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// Any failure throws away the rows gathered so far and returns null.
			Log.e("SocialFrame", "Utility::fetchAllFilePathFromDB() failed!");
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		String[] imagePaths = imagePathList.toArray(new String[imagePathList.size()]);
		if (cursor != null) {
			cursor.close();
		}

		return imagePaths;
	}


	/**
	 * @param checkFilter
	 *            : also include files whose check state is 2
	 * @param imageDao
	 *            : FbAlbumDatabaseAdapter Object by activity
	 * @return all file paths as array, or null if there are none
	 */
	public static String[] fetchFilePathsWithCheckFilter(boolean checkFilter, FbAlbumDatabaseAdapter imageDao) {
		// Same traversal as fetchFilePaths, but it reads the album table and lets the caller keep
		// rows that are in state 2.
		ArrayList<String> imagePathList = new ArrayList<String>();

		Cursor cursor = null;
		try {
			cursor = imageDao.fetchAllFiles();
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					cursor.close();
					return null;
				}

				cursor.moveToFirst();
				do {
					String path = cursor.getString(cursor.getColumnIndex("path"));

					// With checkFilter true, every non-null path is kept whatever its state; with
					// false, state-2 rows are dropped.
					if (cursor.getInt(cursor.getColumnIndex("check_tri_state")) != 2 || checkFilter) {
						if (path != null) {
							imagePathList.add(path);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e("SocialFrame", "Utility::fetchAllFilePathFromDB() failed!");
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}

		String[] imagePaths = imagePathList.toArray(new String[imagePathList.size()]);
		if (cursor != null) {
			cursor.close();
		}

		return imagePaths;
	}

	/**
	 * calculate the sample size to reduce the actual size to target size
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		// The options must already hold outWidth and outHeight from a bounds-only decode.
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Example: a 4000x3000 image with 1000x1000 requested gives halves of 2000x1500.
			// Sample 1 passes both tests and doubles to 2, then 2000/2 = 1000 is not greater than
			// 1000, so the result is 2.
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * load bitmap and resize to maxWidth, maxHeight
	 */
	public static Bitmap loadScaledBitmap(String path, ContentResolver cr, int maxWidth, int maxHeight,
			boolean keepAspectRatio) {
		// Any exception or Error, including OutOfMemoryError, ends in a null return instead of
		// propagating.
		try {

			final Bitmap bitmap;
			final Bitmap scaledBitmap;
			final Uri uri;
			InputStream input;

			uri = Uri.fromFile(new File(path));

			// check size
			input = cr.openInputStream(uri);
			// The first pass reads only the dimensions. The stream is consumed by it, so the file
			// is opened a second time below for the real decode.
			final BitmapFactory.Options outSizeOptions = new BitmapFactory.Options();
			outSizeOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(input, null, outSizeOptions);
			input.close();

			int sampleSize = 1;
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inDither = false;
			// With the aspect ratio kept, the sample size is the larger of the two ceiling ratios,
			// and it need not be a power of two.
			if (keepAspectRatio) {

				// Example: 4000x3000 into 1024x768 gives ceil(3000/768) = 4 and ceil(4000/1024) =
				// 4, so sampleSize is 4 and the decode comes out near 1000x750.
				final int height = (int) Math.ceil(((float) outSizeOptions.outHeight) / ((float) maxHeight));
				final int width = (int) Math.ceil(((float) outSizeOptions.outWidth) / ((float) maxWidth));

				if (height <= 1 && width <= 1) {
					sampleSize = 1;
				} else if (height > width) {
					sampleSize = height;
				} else {
					sampleSize = width;
				}

			} else {
				sampleSize = calculateInSampleSize(outSizeOptions, maxWidth, maxHeight);
			}

			// load scaled bitmap
			input = cr.openInputStream(uri);
			// A sample size of 1 decodes the stream with default options.
			if (sampleSize > 1) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = sampleSize;
				opts.inJustDecodeBounds = false;
				opts.inScaled = false;
				opts.inDither = false;
				bitmap = BitmapFactory.decodeStream(input, null, opts);

			} else {
				bitmap = BitmapFactory.decodeStream(input);
			}
			input.close();

			if (bitmap == null)
				return null;

			// After decoding, the longer edge is fitted to the larger of maxWidth and maxHeight,
			// and the other edge follows proportionally. A bitmap whose edges are both within that
			// size is returned as decoded.
			if (keepAspectRatio) {
				int desiredSize = 0;
				if (maxWidth > maxHeight) {
					desiredSize = maxWidth;
				} else {
					desiredSize = maxHeight;

				}

				// resize
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();

				if (width > desiredSize || height > desiredSize) {
					final int newWidth, newHeight;
					if (width > height) {
						// Example: 2000x1000 with desiredSize 1024 gives newHeight =
						// 1000*1024/2000 = 512 and newWidth = 1024.
						newHeight = height * desiredSize / width;
						newWidth = desiredSize;
					} else {
						newWidth = width * desiredSize / height;
						newHeight = desiredSize;
					}
					// The unscaled bitmap is recycled only when a new object was made, because
					// createScaledBitmap may return its input.
					scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

					// Release original bitmap
					if (scaledBitmap != bitmap) {
						bitmap.recycle();
					}

					return scaledBitmap;
				}

			}
			return bitmap;

		} catch (OutOfMemoryError e) {
			Log.e("ShrinkBitmap()", "OutOfMemoryError: " + path);
		} catch (Error e) {
			Log.e("ShrinkBitmap()", "Error: " + path);
		} catch (Exception e) {
			Log.e("Util::getBitmap()", "error: path=" + path + " reason: " + e.toString());
		}
		return null;
	}

	/**
	 * Shorthand that keeps the aspect ratio and recycles the source when a smaller copy is made.
	 */
	public static Bitmap scaleBitmapDefault(Bitmap bitmap, int width, int height) {
		return scaleBitmapKeepRatio(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmapKeepRatio(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycle) {
		return shrinkBitmap(bitmap, maxWidth, maxHeight, recycle, true);
	}

	/**
	 * scale the bitmap down to maxWidth, maxHeight (capped at 1600). Returns the
	 * original bitmap if it is not larger than the target size.
	 */
	public static Bitmap shrinkBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean canRecycle, boolean keepAspectRatio) {
		try {
			// Caps the larger bound at 1600 and scales the other in proportion. Example: 3200x1800
			// becomes 1600x900.
			if (maxWidth >= maxHeight) {
				if (maxWidth > 1600) {
					maxHeight = maxHeight * 1600 / maxWidth;
					maxWidth = 1600;
				}
			} else {
				if (maxHeight > 1600) {
					maxWidth = maxWidth * 1600 / maxHeight;
					maxHeight = 1600;
				}
			}

			final Bitmap convertedBitmap;
			if (keepAspectRatio) {
				// resize
				final int width = bitmap.getWidth();
				final int height = bitmap.getHeight();

				int newWidth, newHeight;
				// The larger bound sets the bitmap's longer edge. Example: bounds 1600x900 with a
				// 4000x3000 bitmap give 1600 wide and 1600*3000/4000 = 1200 high.
				if (maxWidth > maxHeight) {
					newWidth = maxWidth;
					if (width > height) {
						newHeight = maxWidth * height / width;
					} else {
						newHeight = maxWidth;
						newWidth = maxWidth * width / height;
					}
				} else {
					newWidth = maxHeight;
					if (width > height) {
						newHeight = maxHeight * height / width;
					} else {
						newHeight = maxHeight;
						newWidth = maxHeight * width / height;
					}

				}

				// Scaling happens only when both edges shrink. Otherwise the same object comes
				// back, so callers must compare references before recycling the input.
				if (newWidth < width && newHeight < height) {
					convertedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
				} else {
					return bitmap;
				}

			} else {
				// get the bitmap's original width and height
				int originWidth = bitmap.getWidth();
				// Without the aspect ratio, the bitmap is stretched to exactly maxWidth by
				// maxHeight, again only when both are smaller than the original.
				int originHeight = bitmap.getHeight();

				// make sure that the actual size of bitmap is greater than
				// desired output
				if (maxWidth < originWidth && maxHeight < originHeight) {
					// create a bitmap of the bounds
					convertedBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
				} else {
					return bitmap;
				}
			}
			// The input is recycled only when the caller allows it and a distinct bitmap was
			// produced.
			if (canRecycle && convertedBitmap != bitmap) {
				bitmap.recycle();

			}
			return convertedBitmap;
		} catch (OutOfMemoryError e) {
			Log.e("ShrinkBitmap()", "OutOfMemoryError: ");
		} catch (Error e) {
			Log.e("ShrinkBitmap()", "Error: ");
		} catch (Exception e) {
			Log.e("Util::getBitmap()", "error: path= reason: " + e.toString());
		}
		return null;
	}

	/**
	 * @param pathName
	 * @return true if .ellev file
	 */
	public static boolean isEllevFile(String pathName) {
		String fileExt = getFileExtension(pathName);
		if (fileExt == null)
			return false;
		if (fileExt.equalsIgnoreCase(".ellev"))
			return true;
		return false;
	}

	/**
	 * @param file
	 * @return true if jpg, jpeg, ellev, png, gif, bmp, webp or tiff file
	 */
	public static boolean isImageFile(File file) {
		// The check uses only the name's extension, ignoring case; the file's contents are never
		// read.
		String fileExt = getFileExtension(file.getName());
		if (fileExt == null)
			return false;
		if (fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg")
				|| fileExt.equalsIgnoreCase(".ellev") || fileExt.equalsIgnoreCase(".png")
				|| fileExt.equalsIgnoreCase(".gif") || fileExt.equalsIgnoreCase(".bmp")
				|| fileExt.equalsIgnoreCase(".webp") || fileExt.equalsIgnoreCase(".tiff"))
			return true;
		return false;
	}

	/**
	 * @param file
	 * @return true if .rss file
	 */
	public static boolean isRssFile(File file) {
		String fileExt = getFileExtension(file.getName());
		if (fileExt == null)
			return false;
		if (fileExt.equalsIgnoreCase(".rss"))
			return true;
		return false;
	}

	/**
	 * @param file
	 * @return the mime type of the image file. Unrecognized extension returns null.
	 */
	public static String getImageMimeType(File file) {
		String fileExt = getFileExtension(file.getName());
		if (fileExt == null)
			return null;
		if (fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg")
				|| fileExt.equalsIgnoreCase(".png") || fileExt.equalsIgnoreCase(".gif")
				|| fileExt.equalsIgnoreCase(".bmp") || fileExt.equalsIgnoreCase(".webp")
				|| fileExt.equalsIgnoreCase(".tiff")) {
			// Strips the leading dot and lowercases the rest. Example: ".JPG" gives "image/jpg".
			// ".ellev" is not matched here, so it yields null.
			return "image/" + fileExt.toLowerCase().substring(1);
		}

		return null;
	}

	/**
	 * @param fileName
	 * @return the extension including the dot, e.g. ".mp4"
	 */
	public static String getFileExtension(String fileName) {
		try {
			// Returns the text from the last dot, dot included. A name with no dot makes
			// lastIndexOf give -1, substring throws, and the result is null. A dot inside a
			// directory name also counts, so "/a.b/file" gives ".b/file".
			return fileName.substring(fileName.lastIndexOf("."), fileName.length());
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFileNameWithoutExtension(String fileName) {
		try {
			String modFileName = fileName;
			// Keeps any directory part. Example: "/x/y.jpg" gives "/x/y", which isFileCached uses
			// to build a ".tmp" path.
			modFileName = modFileName.substring(0, modFileName.lastIndexOf("."));

			return modFileName;
		} catch (Exception e) {
			return null;
		}
	}

	public static String getFileName(String fileName) {
		try {
			// Names of one character or fewer give null. With no slash, lastIndexOf returns -1 and
			// the whole string comes back.
			if (fileName.length() <= 1)
				return null;
			int lastSlashIndex = fileName.lastIndexOf('/');
			return fileName.substring(lastSlashIndex + 1, fileName.length());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param fileName
	 * @return directory path of the file
	 */
	public static String getParentPath(String fileName) {
		try {
			if (fileName.length() <= 1)
				return null;
			int lastSlashIndex = fileName.lastIndexOf('/');
			// The result keeps the trailing slash. Example: "/a/b.jpg" gives "/a/". A name with no
			// slash gives an empty string.
			return fileName.substring(0, lastSlashIndex + 1);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @param path
	 * @return 0, 90, 180, 270 (degrees)
	 */
	public static int getExifRotation(String path) {
		String fileExt = getFileExtension(path);
		if (fileExt == null)
			return 0;
		// Only JPEG files are read. Other formats, missing tags, and orientations other than the
		// three rotations all give 0.
		if (fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg")) {

			ExifInterface exif = null;
			try {
				exif = new ExifInterface(path);
			} catch (IOException e) {
				Log.e("SocialFrame", "Utility::getExifOrientation() failed! ", e);
			}
			if (exif != null) {
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

				if (exifOrientation != -1) {
					switch (exifOrientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						return 90;

					case ExifInterface.ORIENTATION_ROTATE_180:
						return 180;

					case ExifInterface.ORIENTATION_ROTATE_270:
						return 270;
					}
				}

			}
		}
		return 0;
	}

	/**
	 * Rotates the image stored at the path by -90 degrees.
	 * 
	 * @param path
	 * @return true on success.
	 */
	public static boolean setExifRotation2(String path, int rotation) {
		try {
			String fileExt = getFileExtension(path);
			if (fileExt == null) {
				Log.e("SocialFrame", "Utility::setExifRotation() failed! ");
				return false;
			}
			if (fileExt.equalsIgnoreCase(".jpeg") || fileExt.equalsIgnoreCase(".jpg")) {
				// JPEGs are rotated by changing the EXIF tag alone. Other formats have their
				// pixels re-encoded.
				return rotateJpg2(path, -90);
			} else {
				return rotateImage2(path, -90);
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds the rotation to the EXIF orientation of the jpg stored at the path.
	 * 
	 * @param path
	 * @param rotation
	 * @return true on success.
	 */
	private static boolean rotateJpg2(String path, int rotation) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);

			// Combines the new angle with the current EXIF angle. Example: current 0 plus -90
			// gives -90, and -90 % 360 stays -90.
			rotation = getExifRotation(path) + rotation;
			rotation %= 360;
		} catch (IOException e) {
			Log.e("SocialFrame", "Utility::rotateJpg() failed! ", e);
			return false;
		}
		try {
			// wrap negative angles
			if (rotation < 0) {
				// Continuing the example, -90 becomes 270. Any angle that is not a multiple of 90
				// falls to ORIENTATION_NORMAL below.
				rotation += 360;
			}
			int exifOrientation = ExifInterface.ORIENTATION_NORMAL;
			switch (rotation) {
			case 0:
				exifOrientation = ExifInterface.ORIENTATION_NORMAL;
				break;
			case 90:
				exifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
				break;
			case 180:
				exifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
				break;
			case 270:
				exifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
				break;
			default:
				exifOrientation = ExifInterface.ORIENTATION_NORMAL;
				break;
			}

			// saveAttributes rewrites the file in place; if it throws, the method returns false.
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(exifOrientation));
			exif.saveAttributes();

			return true;
		} catch (Exception e) {
			Log.e("SocialFrame", "Utility::rotateJpg() failed to save exif. ", e);
		}
		return false;

	}

	private static boolean rotateImage2(String path, int rotation) {

		try {
			// Decodes at full size, so a large image can raise OutOfMemoryError, which is caught
			// below.
			final Bitmap bitmap = BitmapFactory.decodeFile(path);

			final Matrix matrix = new Matrix(); // transformation matrix
			matrix.postRotate(rotation); // set rotation angle
			final Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);

			// Writes PNG data back over the original path, whatever the file's extension.
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			try {
				tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			} finally {
				fileOutputStream.close();
			}
			return true;

		} catch (OutOfMemoryError e) {
			Log.e("SocialFrame", "Utility::rotateImage() failed to save rotated image. ", e);

		} catch (Exception e) {
			Log.e("SocialFrame", "Utility::rotateImage() failed to save rotated image. ", e);
		}

		return false;

	}

	/**
	 * @param src
	 * @param rotateAngle
	 * @return recycles the bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap src, int rotateAngle) {
		if (rotateAngle == 0 || src == null) {
			return src;
		}
		Matrix matrix = new Matrix();
		// Rotates about the centre; createBitmap then sizes the output to fit the rotated bounds.
		matrix.setRotate(rotateAngle, src.getWidth() / 2.0f, src.getHeight() / 2.0f);
		try {
			// On success, src is recycled when a new bitmap was made. If creation fails, the
			// original src is returned unrecycled.
			final Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			if (src != dst) {
				src.recycle();
				src = dst;
			}
		} catch (Error err) {

		} catch (Exception e) {

		}
		return src;
	}

	/**
	 * Shows alert dialog.
	 */
	public static void showAlertDialog(final Context context, final String title, final String message) {
		// The OK label comes from the platform's string resources.
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setButton(context.getString(android.R.string.ok), new NoOpDialogListener());
		dialog.show();

	}

	public static String padWithZero(String s) {
		// Example: "7" becomes "07" and "" becomes "0". Strings of two or more characters come
		// back unchanged.
		if (s.length() < 2) {
			return ("0" + s);
		}
		return (s);
	}

	public static ArrayList<String> extractUrls(String input) {
		ArrayList<String> result = new ArrayList<String>();

		String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]";

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(input);
		while (matcher.find()) {
			String tmpString = matcher.group();
			if (tmpString.startsWith("(") && tmpString.endsWith(")")) {
				char[] tempChar = tmpString.toCharArray();
				char[] charReturn = new char[tempChar.length - 2];
				System.arraycopy(tempChar, 1, charReturn, 0, tempChar.length - 2);
				tmpString = new String(charReturn);
				System.out.println("Finally Url =" + charReturn.toString());
			}

			result.add(tmpString);
		}

		return result;
	}

	public static boolean hasImageFiles(String dirPath){
		File dir = new File(dirPath);
		try {
			
			// Looks only at direct children and only at extensions. listFiles returns null when
			// the path is not a readable directory.
			File[]files = dir.listFiles();
			if(files == null)
				return false;
			
			for(int i = 0 ; i < files.length ; i ++){
				if(isImageFile(files[i]))
					return true;
			}
		}catch(Exception e){}

		return false;
	}

	public static boolean deleteRecursively(File dir) {
		// Deletes depth-first, since a directory can only be removed once it is empty. On the
		// first failure it stops and returns false, and anything already removed stays deleted.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					boolean success = deleteRecursively(new File(dir, children[i]));
					if (!success) {
						return false;
					}
				}
			}
		}

		return dir.delete();
	}

	public static void clearViewDrawables(final View v) {

		if (v == null)
			return;
		try {
			// Clearing callbacks stops the drawables from keeping a reference to the view.
			if (v.getBackground() != null)
				v.getBackground().setCallback(null);

			if (v instanceof ImageView) {
				final ImageView image = ((ImageView) v);

				if (image.getDrawable() != null) {
					image.getDrawable().setCallback(null);
				}
				image.setImageDrawable(null);
			}

			if (v instanceof ViewGroup) {
				// Children must be cleared before removeAllViews, because afterwards getChildCount
				// is 0 and the loop would see nothing.
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					clearViewDrawables(((ViewGroup) v).getChildAt(i));

				((ViewGroup) v).removeAllViews();
			}
		} catch (Exception e) {
		}
	}

	public static void setTransparentBackground(final View v, final boolean keepMargin) {

		if (v == null)
			return;
		try {
			final String name = v.getClass().getName();
			// With keepMargin, views between 1 and 7 pixels high and plain View instances keep
			// their background. Their children are still visited below.
			if ((keepMargin && v.getHeight() > 0 && v.getHeight() < 8) || (keepMargin && name != null && name.equals("android.view.View"))) {
				
			} else if (name != null && name.equals("android.widget.Button")) {
				v.setBackgroundResource(R.drawable.btn_background_transparent);
			} else {
				v.setBackgroundResource(R.color.transparent);
			}

			// Recursion reaches every descendant even when this view itself was left unchanged.
			if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					setTransparentBackground(((ViewGroup) v).getChildAt(i), keepMargin);
			}
		} catch (Exception e) {
		}

	}

	public static String[] splitString(String input, String delimiter) {
		if (input == null)
			return null;
		try {
			// The delimiter is a regular expression, so "." splits on every character and "a.b"
			// gives an empty array. An invalid pattern throws and the result is null.
			return input.split(delimiter);
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Schedules the PowerActivity alarms when the power schedule is on,
	 * otherwise cancels them.
	 */
	@SuppressWarnings("deprecation")
	public static void setPowerSchedule(Context context ) {

		try {

			// "1" turns the schedule on; any other value, including the missing-key default "0",
			// cancels the alarms.
			String on_off = context
					.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
					.getString("pref_schedule_on", "0");

			if (on_off.equals("1")) {// on
				long np_hour_1 = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
						.getLong("np_hour_1true", 0);
				long np_hour_2 = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
						.getLong("np_hour_2true", 7);

				long np_min_1 = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
						.getLong("np_min_1true", 0);
				long np_min_2 = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
						.getLong("np_min_2true", 0);

				long am_pm = context.getSharedPreferences("PreferenceManager", android.content.Context.MODE_PRIVATE)
						.getLong("np_am_pmtrue", 0);

				// The time is stored as single digits on a 12-hour clock, with am_pm 1 meaning PM.
				// Example: digits 0,7 : 3,0 in PM give 7+12 = 19, then 1900+30 = 1930, that is
				// 19:30. 12 AM becomes 0.
				long hour_1_original = np_hour_1 * 10
						+ np_hour_2;
				long power_schedule = hour_1_original;

				if (am_pm == 1 && hour_1_original != 12) {//if it's pm, and hour_1_original is not 12
					power_schedule += 12;
				} else if (am_pm == 0 && hour_1_original == 12) {// if it's am, and hour_1_original is 12

					power_schedule -= 12;
				}
				power_schedule *= 100;
				power_schedule += (np_min_1 * 10 + np_min_2);

				// check whether the scheduled time has already passed today
				Calendar calendar = Calendar.getInstance();
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				int m = calendar.get(Calendar.MINUTE);
				boolean isEarlierToday = false;
				// If the current time is at or past the scheduled minute, the alarm moves to
				// tomorrow, so it never fires in the past.
				if(h > (int)(power_schedule/100)){
					isEarlierToday = true;
				}else if(h == (int)(power_schedule/100) && m >= (power_schedule%100) ){
					isEarlierToday = true;
				}
				if(isEarlierToday){
					//set alarm for tomorrow
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
				calendar.set(Calendar.HOUR_OF_DAY, (int) (power_schedule / 100));
				calendar.set(Calendar.MINUTE, (int) (power_schedule % 100));
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				
				long alarmTime = calendar.getTimeInMillis();
				
				Intent intent = new Intent(context, PowerActivity.class);
				intent.putExtra("type", 1);
				PendingIntent alarmIntent;
				// Request codes 0 and 1 keep the two PendingIntents distinct, since extras do not
				// count when intents are compared. FLAG_CANCEL_CURRENT replaces any earlier one
				// with the same code.
				alarmIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Intent intent2 = new Intent(context, PowerActivity.class);
				intent2.putExtra("type", 1);
				PendingIntent alarmIntent1;
				alarmIntent1 =  PendingIntent.getActivity(context, 1, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				try{
					// Both old alarms are cancelled before new ones are set, so a changed time
					// does not leave stale alarms behind.
					manager.cancel(alarmIntent);
					manager.cancel(alarmIntent1);

				}catch(Exception e){}
				//set alarm
				manager.set(AlarmManager.RTC_WAKEUP, alarmTime,
						alarmIntent);
				// The second alarm fires 10000 ms, ten seconds, after the first.
				manager.set(AlarmManager.RTC_WAKEUP, alarmTime+10000,
						alarmIntent1);


			} else {// off

				// The PendingIntents must match those built in the on branch, same class and
				// request code, for cancel to find them.
				Intent intent = new Intent(context, PowerActivity.class);
				intent.putExtra("type", 1);
				PendingIntent alarmIntent;
				alarmIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				Intent intent2 = new Intent(context, PowerActivity.class);
				intent.putExtra("type", 1);
				PendingIntent alarmIntent1;
				alarmIntent1 =  PendingIntent.getActivity(context, 1, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

				AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				try{
				manager.cancel(alarmIntent);
				manager.cancel(alarmIntent1);
				
				}catch(Exception e){}
			}
		} catch (Exception e) {
			Log.e("setPowerSchedule", "error:" + e.toString());
		}
	}

	/**
	 * @param context
	 * @param packageName
	 *            : packageName
	 */
	public static void openMarketUrl(Context context, String packageName) {

		// The store is chosen by the first prefix entry. A "samsungapps" URL is sent as an intent
		// with data and no action.
		String url = MainActivity.MARKET_URL_PREFIX[0] + packageName;
		if (url.startsWith("samsungapps")) {
			Intent i = new Intent();
			i.setData(Uri.parse(url));
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			// Errors from startActivity, such as no handler for the URL, are not caught here.
			context.startActivity(i);
		} else {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	public static void openDeveloperStore(Context context) {
		// Prefixes other than the two checked here open nothing.
		if (MainActivity.MARKET_URL_PREFIX[0].startsWith("market://")) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
		} else if (MainActivity.MARKET_URL_PREFIX[0].startsWith("http://www.amazon.com")) {
			try {
				String packageName = context.getApplicationContext().getPackageName();
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(MainActivity.MARKET_URL_PREFIX[0] + packageName + "&showAll=1")));

			} catch (Exception e) {

			}
		}
	}
	
	
	public static float dpToPixels(float dp, Context context) {
		Resources r = context.getResources();
		// Android's baseline is 160 dpi. Example: 10 dp at 480 dpi gives 30 px.
		return dp * (r.getDisplayMetrics().densityDpi / 160f);
	}
	
	private static void showToast(Context context, String msg, int duration,
			int bgColor) {
		Toast toast = Toast.makeText(context, msg, duration);
		// Relies on the default toast view holding a TextView with the platform's message id.
		TextView v = (TextView) toast.getView().findViewById(
				android.R.id.message);
		toast.getView().setBackgroundColor(bgColor);
		v.setTextColor(context.getResources().getColor(R.color.white));

		toast.show();
	}

	public static void showPinkToast(Context context, String msg, int duration) {
		showToast(context, msg, duration, context.getResources().getColor(
				R.color.pink));
	}

	public static void showFacebookToast(Context context, String msg,
			int duration) {
		showToast(context, msg, duration, context.getResources().getColor(
				R.color.actionbar_background_facebook));
	}

	public static void showTwitterToast(Context context, String msg,
			int duration) {
		showToast(context, msg, Toast.LENGTH_LONG, context.getResources()
				.getColor(R.color.color_tw));
	}

	public static void showOrangeToast(Context context, String msg, int duration) {
		showToast(context, msg, Toast.LENGTH_LONG, context.getResources()
				.getColor(R.color.actionbar_background_orange));
	}

	private static boolean urlExistsOnServer(final String url, final int timeout) {
		try {
			// setFollowRedirects is static, so it changes the default for every HttpURLConnection
			// in the process.
			HttpURLConnection.setFollowRedirects(true);

			final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// A HEAD request checks the URL without downloading the body. The empty
			// Accept-Encoding asks the server not to compress the response.
			conn.setRequestMethod("HEAD");
			conn.setRequestProperty("Accept-Encoding", "");

			final int responseCode = conn.getResponseCode();

			// Any 2xx, 301, 302, 403 or 405 response counts as present. Other codes, and any
			// exception, give false.
			if (responseCode == HttpURLConnection.HTTP_OK)
				return true;
			else if (responseCode >= 200 && responseCode < 300)
				return true;
			else if (responseCode == HttpURLConnection.HTTP_MOVED_PERM)
				return true;
			else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
				return true;
			else if (responseCode == HttpURLConnection.HTTP_BAD_METHOD)
				return true;
			else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN)
				return true;

		} catch (Exception e) {
			Log.e(logTag, "existsInServer error: " + e.getMessage());
		}
		return false;
	}

	/**
	 * @param fileName
	 * @return true if the file exists or its download has started.
	 */
	public static boolean isFileCached(String fileName) {
		if (fileName == null)
			return false;
		final File file = new File(fileName);

		if (file.exists()) {
			return true;
		}

		boolean isDownloading = false;
		// For paths under the three image save folders, a download counts as started when a
		// sibling ".tmp" file exists. Example: ".../x.jpg" is checked as ".../x.tmp".
		if (fileName != null && (fileName.contains(AppConstants.PATH_IMAGE_SAVE_TW) || fileName.contains(AppConstants.PATH_IMAGE_SAVE_FB) || fileName.contains(AppConstants.PATH_IMAGE_500PX))) {
			String tempPath = Utility.getFileNameWithoutExtension(fileName) + ".tmp";
			final File tempFile = new File(tempPath);
			if (tempFile.exists()) {
				isDownloading = true;
			}
		}
		return isDownloading;
	}

	/*
	 * call this from background thread
	 */
	public static boolean downloadFile2(String fromUrl, String toPath, AsyncTask task, boolean overwrite) {

		// A retry count of 3 allows up to four attempts in total.
		return downloadFileWithRetry(fromUrl, toPath, task, overwrite, 3);
	}

	private static boolean downloadFileWithRetry(String fromUrl, String toPath, AsyncTask task, boolean overwrite, int retryCount) {
		try {
			File file = new File(toPath);

			// Unless overwrite is set, an existing file counts as done and nothing is fetched.
			if (!overwrite && file.exists())
				return true;

			// Requires a URL starting with "http", which also covers https, and a non-empty
			// target; anything else returns false.
			if (!TextUtils.isEmpty(fromUrl) && fromUrl.startsWith("http") && !TextUtils.isEmpty(toPath)) {
				InputStream is = null;
				FileOutputStream fos = null;
				boolean success = true;
				try {
					final boolean exists = urlExistsOnServer(fromUrl, 5000);
					// a url missing on the server counts as success without downloading
					if (exists) {

						final URL website = new URL(fromUrl);
						is = website.openStream();

						try {

							file.createNewFile();
						} catch (Exception e) {
							e.printStackTrace();
						}

						fos = new FileOutputStream(file);

						byte[] buf = new byte[4096];

						int bytesRead = 0;
						while ((bytesRead = is.read(buf)) != -1) {
							// Cancellation returns false at once, skipping the retry path below.
							// The finally block still closes both streams.
							if (task != null && task.isCancelled()) {
								// cancelled: give up without retrying
								return false;
							}
							fos.write(buf, 0, bytesRead);
						}

					}
				} catch (Exception e) {
					Log.e(logTag, "downloadFile(2) error:" + e.getMessage());
					success = false;
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
						}
					}
					if (fos != null) {
						try {
							fos.close();
						} catch (Exception e) {
						}
					}
				}
				// A failed attempt deletes the partial file before retrying. The recursion lowers
				// retryCount each time, and when it reaches 0 the last failure is returned.
				if (!success) {
					Log.e(logTag, "** VideoUtil::downloadFile() not successful");
					try {
						final File f = new File(toPath);
						f.delete();
					} catch (Exception e) {
					}
					if (retryCount > 0)
						success = downloadFileWithRetry(fromUrl, toPath, task, overwrite, retryCount - 1);
				}
				return success;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	public static ArrayList<String> findFilesOnExternalStorage(String path, Context context) {
		ArrayList<String> filesFound = new ArrayList<String>();

		List<String> devicePathList = new LinkedList<String>();

		try {

			// Each entry is an app-specific directory such as
			// "<root>/Android/data/<package>/files".
			File[]paths = ContextCompat.getExternalFilesDirs(context, null );
			for(int i = 0 ; i < paths.length ; i ++){
				// Cuts the path just before "Android/". Example:
				// "/storage/emulated/0/Android/data/p/files" gives "/storage/emulated/0/". An
				// unavailable volume can leave a null entry, which throws and ends the loop; roots
				// already found are kept.
				String sdCardPath = paths[i].getAbsolutePath();
				// keep the storage root in front of "Android/"
				devicePathList.add(sdCardPath.substring(0, sdCardPath.indexOf("Android/")));

			}
		} catch (Exception e) {
		}

		final Iterator<String> iterator = devicePathList != null ? devicePathList.iterator() : null;

		while (iterator != null && iterator.hasNext()) {
			String base = iterator.next();
			if (base == null)
				base = "";
			// Each root ends in "/", so path should be relative. Example: "DCIM/x" gives
			// "/storage/emulated/0/DCIM/x", which is added only if it exists.
			String fullPath = base + path;

			if ((new File(fullPath)).exists()) {
				filesFound.add(base + path);
			}
		}

		return filesFound;
	}
}

package com.drarinor.socialframe;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Keeps the ordered list of photo paths shown by the slide show, a second short list used while
 * the list is rebuilt from the database, and the index into each. Also decodes the bitmaps and
 * swaps the two ImageViews of the activity.
 */
public final class PhotoSlideManager 
{
	// MEMBERS 
	
	 /**
	  * Set this to false to disable slide show.
	  */
	 public static boolean IS_SLIDESHOW_MODE = true;
	 
	 /**
	  * Set to true, when we've just paused the slide show. <br>
	  * Please note that this can be set or unset from different threads, 
	  * so we need this to be volatile for ensuring this writes are immediately seen by the
	  * other thread as well.
	  */
	 public volatile boolean paused;
	 
	 /**
	  * Counts how many times in a row an image failed to load (giving a null bitmap). Once it
	  * reaches the size of the photo list, the slide show is paused.
	  */
	 protected int failCount;
	 
	 /**
	  * Filename to store the list of photo file paths that comes from the phone environment (i.e. excluding the DB)
	  */
	 private final String photoListFile = "photolist.txt";
	 
	 /**
	  * Contains the list of photos that are picked up from the file system.
	  */
	 protected List<String> photoPaths = null;
	 
	 /**
	  * Contains the photo paths from the database.
	  */
	 private List<String> dbPhotoPaths = null;
	 
	 /**
	  * Specifies if we're using the DB information, or the file system collection to determine the next item to show.
	  */
	 private boolean usingDb = false;
	 
	 /**
	  * The index of the currently active photo. 
	  */
	 public int currentIndex = -1;
	 
	 /**
	  * Similar to {@link #currentIndex}, the index of the current photo, but within {@link #dbPhotoPaths}.
	  */
	 private int dbIndex = -1;
	 
	 /**
	  * Private thread object that runs the slide show.
	  */
	 private Thread slideThread;
	 
	 /**
	  * If true, the photo list is not refreshed when the end of the list is reached.
	  */
	 public volatile boolean busy;
	 
	 /**
	  * The duration in seconds that the images should be displayed for.
	  */
	 int durationSeconds = 7;
	 
	 /**
	  * A boolean indicating whether we can refresh the image list when we're at the end of the list.
	  * It's cleared while images fail to load and set again once an image is loaded.
	  */
	 boolean refreshAllowed;
	 
	 /**
	  * Read from "pref_animation_type", default 3. Type 1 means no photo animation, so showPhoto
	  * falls back to the manual transition.
	  */
	 public int animationType;
	 
	 /**
	  * Read from "pref_animation_transition", default 2, and passed to
	  * TransitionAnimations.createTransitionAnimations.
	  */
	 public int transitionType;
	 
	 /** 
	  * Bitmap representation of the last photo. <br>
	  * It's weak reference, as we don't want it to stay around in case its not used anymore.
	  */
	 private WeakReference<Bitmap> cachedBitmap = null;
	 
	 private final int defaultWidth = 800;
	 
	 private final int defaultHeight = 1280;
	 
	 /**
	  * A private, cached version of the current photo object that holds the decrypted content
	  * for the current photo.
	  * <p/>
	  * For a non-encrypted file, this should be set to NULL. 
	  */
	 private ImageEntry currentPhoto;
	 
	 /**
	  * The currently used animation object for the starting stage of an image place.
	  */
	 private Animation lastInAnimation;
	 
	 /**
	  * The currently used animation object for the ending/exiting stage of an image place.
	  */
	 private Animation lastOutAnimation;
	 
	 /**
	  * The actual file path of the current photo displayed.
	  */
	 private String currentPath;
	 
	 /**
	  * DB interface.
	  */
	 private FileDatabaseAdapter db;
	 
	 /**
	  * A local reference to the main activity that controls this object.
	  */
	 MainActivity activity; 
	 
	 /**
	  * Set by scanAllPhotos when a full scan leaves photoPaths empty.
	  */
	 private boolean noPhotos = false;
	 
	 /**
	  * Picked by PhotoSortThread for order modes "2", "3" and "4" in that order.
	  */
	 Comparator<String> nameComparator = new NameComparator(this);
	 Comparator<String> dateComparator = new DateComparator(this);
	 Comparator<String> folderDateComparator = new FolderDateComparator(this);
	 
	 /**
	  * Set while the photo list is being updated from the database.
	  */
	 public volatile boolean updatingList;
	
	 
	 /**
	  * Class constructor, saves the activity reference, loads the photo list and starts sorting it.
	  */
	 public PhotoSlideManager(MainActivity activity) 
	 {
		 super();
		 this.usingDb = false;
		 this.activity = activity;
		 // Synchronized, as the sort threads may reorder it at the same time.
		 this.photoPaths = Collections.synchronizedList(new ArrayList<String>());
		 this.dbPhotoPaths = new ArrayList<String>();
		 // Fills photoPaths before the sort thread below starts ordering it.
		 loadPhotoList();
		 // A non-numeric preference makes parseInt throw out of the constructor.
		 animationType = Integer.parseInt(Utility.getPreferenceWithDefault(this.activity, "pref_animation_type", "3"));
		 transitionType = Integer.parseInt(Utility.getPreferenceWithDefault(this.activity, "pref_animation_transition", "2"));
		 String pref = Utility.getPreferenceWithDefault(this.activity, "pref_animation_order", "1");
		 PhotoSortThread sortThread = new PhotoSortThread(this, "SortPhotos", pref);
		 sortThread.start();
		 int picLoadPos = (int)Utility.getLongPreferenceWithDefault(
				this.activity, 
				"current_photo_position", 
				0);
		 // The saved index is restored only when at least one photo follows it. With 10 photos a
		 // saved 9 is ignored, so currentIndex stays -1 and the first getNextPhoto returns index
		 // 0.
		 if(picLoadPos + 1 < photoPaths.size())
			 this.currentIndex = picLoadPos;
	 }
	 
     /**
      * DURATION is in milliseconds: seconds * 1000 plus the transition time. showPhoto starts the
      * exit transition at DURATION - DURATION_TRANSITION, which is exactly seconds * 1000.
      */
     public final void setDuration(int seconds) {
    	 TransitionAnimations.DURATION = seconds *  1000 + TransitionAnimations.DURATION_TRANSITION;
    	 durationSeconds = seconds;
     }
   
     /**
      * Removes the current entry from the in-memory list and from the photo list file. Any
      * exception, such as an index of -1, is logged and swallowed.
      */
     public final synchronized void deleteCurrentImage() 
     {
    	 try
    	 {
    		 String photoUrl = this.usingDb ? dbPhotoPaths.get(dbIndex) : this.photoPaths.get(currentIndex);
    		 if(this.usingDb) {
	    		 dbPhotoPaths.remove(dbIndex);
	    		 photoPaths.remove(dbIndex);
	    		 --dbIndex;
	    		 if(dbIndex < 0) 
	    			 dbIndex = photoPaths.size() - 1;
	    	 } else {
	    		 photoPaths.remove(currentIndex);
	    		 // Stepping back makes the next getNextPhoto land on the photo that moved into the
	    		 // removed slot. Removing index 0 of 5 sets the index to 3, the new last entry.
	    		 --currentIndex;
	    		 if(currentIndex < 0) 
	    			 currentIndex = photoPaths.size() - 1;
	    	 }
	    	 // Matches whole lines, so the file only changes when this exact path is stored as a
	    	 // line.
	    	 removeFromPhotoList(photoUrl);
    	 }
    	 catch(Exception e)
    	 {
    		 Log.e("SocialFrame", "PhotoSlideManager::deleteCurrentImage():" + e.getMessage());
    	 }
     }
     
     /**
      * Deletes the given photo URL (file path) from the photo list file. 
      * @param photoUrl
      */
     private synchronized void removeFromPhotoList(String photoUrl)
     {
    	 try
    	 {   
    		 // A null or empty path returns before the file is opened, so the file is left as it
    		 // was.
    		 if(photoUrl == null) return;
    		 if(photoUrl.equals("")) return;
    		 List<String> strings = new ArrayList<String>();
    		 try 
		 	 {
    	    	 if (this.activity.getFileStreamPath(photoListFile).exists()) 
    	    	 {
	    	    	 FileInputStream fis = this.activity.openFileInput(photoListFile);
	    	         DataInputStream in = new DataInputStream(fis);
	    	         BufferedReader br = new BufferedReader(new InputStreamReader(in));
	    	         String fileLocation;
	    	         
	    	         while ((fileLocation = br.readLine()) != null)   
	    	         {
	    	        	 strings.add(fileLocation);
	    	         }
	    	         in.close();
    	    	 }
    	    	 
		 	 } 
    		 catch (Exception e) 
    		 {
    			 // We don't care.
    	     }
    		 
    		 // Opening for output truncates the file. If the read above failed, strings is empty
    		 // and the file is left empty.
    		 FileOutputStream fos = this.activity.openFileOutput(photoListFile, Context.MODE_PRIVATE);
    		 final PrintStream ps = new PrintStream(fos);
    		 
    		 // Every kept line but the last is followed by a newline and the last has none, which
    		 // is the same layout writePhotoList produces.
    		 for(int i = 0; i < strings.size() - 1; i++) 
    		 {
    			 if(!photoUrl.equals(strings.get(i)))
    			 {
    				 ps.print(strings.get(i));
        			 ps.println();
    			 }
    		 }
    		 if(strings.size() > 0)
    		 {
	    		 if(!photoUrl.equals(strings.get(strings.size() - 1))) ps.print(strings.get(strings.size() - 1));
    		 }
    		 ps.close();
    	 }
    	 catch(Exception e) {
    	 }
     }
 
     /**
      * Writes the given array of strings to the text file specified by {@link #photoListFile}.
      * <p/>
      * This method ensures just the given strings are written.
      * 
      * @param strings
      * @throws Exception
      */
     private synchronized void writePhotoList(String[] strings) throws Exception 
     {
    	 // The file is truncated even when strings is null or empty, which leaves an empty list
    	 // file.
    	 FileOutputStream fos = activity.openFileOutput(photoListFile, Context.MODE_PRIVATE);
    	 PrintStream ps = new PrintStream(fos);
		 if(strings != null) 
		 {
			 if(strings.length != 0) 
			 {
	    		 for(int i = 0; i < strings.length - 1; i++) 
	    		 {
	    			 ps.print(strings[i]);
	        		 ps.println();
	    		 }
	    		 if(strings.length > 0) ps.print(strings[strings.length - 1]);
			 }
		 }
		 ps.close();
     }
     
     /**
      * A photo scanner that adds the images of the Facebook, Twitter, camera and drive sync folders
      * to the photo list, saves these folders to the database and writes them to the photo list file.
      * 
      * @throws Exception
      */
     private synchronized void scanAllPhotos() throws Exception 
     {
    	 // Determine options and filters..
    	 String allOrNew = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new", "0");
		 // "1" turns on the recent-files filter. days is a choice code from 1 to 7 that
		 // addImageFiles maps to a day span, not a day count itself. The default 3 keeps files
		 // less than 7 days old.
		 boolean filterOut = allOrNew.equals("1");
		 int days = 3;
		 long time = 0L;
		 if(filterOut) 
		 {
			 Date d = new Date();
			 time = d.getTime();
			 try {
				 String newDuration = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new_duration", "3");
				 days = Integer.parseInt(newDuration);
			 } catch(Exception e) {
				 // Do nothing.
			 }
		 }
		 
		 // Collects folder paths, not image paths. These folders are what gets written to the list
		 // file, and loadPhotoList expands each of them again on later starts.
		 List<String> folders = new ArrayList<String>();
		 
		 // Scan Facebook dir
		 try {
			 // Each source has its own try, so a failing source does not skip the ones after it.
			 // listFiles gives null for a missing root, and the resulting exception skips only the
			 // Facebook albums.
			 folders = collectDirectories(AppConstants.PATH_IMAGE_SAVE_FB, folders);
			 
			 // Add Facebook dirs
			 try {
				 for(int i = 0; i< folders.size(); i++) {
					 addImageFiles(folders.get(i), filterOut, time, days);
					 saveToDb(folders.get(i));
				 }
			 } catch(Exception e) {
				 // Do nothing..
			 }
		 } catch(Exception e) {
			 // Do nothing..
		 }
		 
		 // Add Twitter folder.
		 try {
			 addImageFiles(AppConstants.PATH_IMAGE_SAVE_TW, filterOut, time, days);
			 saveToDb(AppConstants.PATH_IMAGE_SAVE_TW);
			 folders.add(AppConstants.PATH_IMAGE_SAVE_TW);
		 } catch(Exception e) {
			 // Do nothing..
		 }
			 
		 // Add external storage (also maybe SD card) for Camera photos
		 try {
			 List<String> camDirs = Utility.findFilesOnExternalStorage("DCIM/Camera", activity);
			 for(String dir: camDirs) 
			 {
				 if(!TextUtils.isEmpty(dir)) 
				 {
					 addImageFiles(dir, filterOut, time, days);
					 saveToDb(dir);
					 folders.add(dir);
				 }
			 }
		 } catch(Exception e) {
			 // Do nothing..
		 }
		 
		 // Add drive sync dir
		 try {
			 addImageFiles(AppConstants.PATH_IMAGE_DRIVE_SYNC, filterOut, time, days);
			 saveToDb(AppConstants.PATH_IMAGE_DRIVE_SYNC);
			 folders.add(AppConstants.PATH_IMAGE_DRIVE_SYNC);
		 } catch(Exception e) {
			 // Do nothing..
		 }
		 
		 // Now save paths to text file
		 writePhotoList(folders.toArray(new String[folders.size()]));
		 
		 // The flag is set only when no source added any image.
		 try {
			 if (photoPaths == null || photoPaths.size() == 0) noPhotos = true;
			 
		 } catch(Exception e) {
			 Log.e("PhotoSlideManager", "enable 500px error: " + e.getMessage());
		 }
     }
    
     /**
      * Recursively traverses the root directory given by <code>rootFolder</code> and adds every
      * subdirectory that contains image files to <code>albums</code>. It's used on the Facebook
      * folder to determine its albums.
      * 
      * @param rootFolder
      * @param albums
      * @return the given list with the found albums added
      */
     private List<String> collectDirectories(String rootFolder, List<String> albums) {
			// Only subfolders are collected, never rootFolder itself. A folder with no images is
			// still searched for deeper albums, and a parent is added before its children.
			File parent = new File(rootFolder);
			File[] files = parent.listFiles();
			File childFile;
			String path;
			for(int i = 0; i< files.length; i++) {
				childFile = files[i];
				if(childFile.isDirectory()) {
					// its a folder.
					path = childFile.getPath();
					if(Utility.hasImageFiles(path)) {
						albums.add(path);
					}
					// Now recursive..
					albums = collectDirectories(path, albums);
				}
			}
			return albums;
		}
     
      /**
       * Saves the given path to the database.
       * <p/> Returns true if the record was added.
       *  
       */
	   private boolean saveToDb(String path) {
			boolean added = false;
			// Drops one trailing slash so "x/" and "x" are stored as the same record. An empty
			// path throws here before the database is opened.
			if(path.charAt(path.length() - 1) == '/') path = path.substring(0, path.length() - 1);
			try {
				db = activity.getServiceHolder().getFileDatabaseAdapter();
				db.open();
				db.beginTransaction();
				long rowId = db.addFile(path, 1);
				if (rowId != -1) added = true;
				// Only a successful insert marks the transaction, so endTransaction rolls back a
				// failed one.
				if(added) db.markTransactionSuccessful();
			} catch (Exception e) {
				Log.e("SocialFrame", "save2DB() failed!: " + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}   
			return added;
		}
 
     /**
      * Add the given photo to photo list, assume the list is already shuffled.
      */
     public final synchronized void addPhoto(String path) {
    	 // The position is drawn from [0, size), so a new photo is never appended after the last
    	 // entry.
    	 int index;
		 if(photoPaths.size() == 0) 
			 index = 0;
		 else
			 index = new Random().nextInt(photoPaths.size());
		 photoPaths.add(index, path);
		 // Keeps the same photo current. With current 4 and an insert at 2, current becomes 5.
		 if(index <= currentIndex) ++currentIndex;
     }
     
     /**
      * Read back by the constructor as "current_photo_position".
      */
     public final void savePosition() {
    	 Utility.setLongPreference(activity, 
    			 "current_photo_position", 
    			 currentIndex);
     }
     
     /**
      * Advances and returns the next path, or null when the active list is empty. An index of -1
      * moves to 0.
      */
     public final synchronized String getNextPhoto() 
     {
    	 if(this.usingDb) {
    		 if(dbPhotoPaths.size() == 0) return null;
	    	 ++dbIndex;
	    	 if(dbIndex >= dbPhotoPaths.size() || dbIndex < 0) 
	    	 {
	    		 dbIndex = 0;
	    	 }
	    	 return dbPhotoPaths.get(dbIndex);
    	 } else {
    		 if(photoPaths.size() == 0) return null;
	    	 ++currentIndex;
	    	 if(currentIndex >= photoPaths.size() || currentIndex < 0) 
	    	 {
	    		 // Wrapping past the end reloads the list from the database on this thread, while
	    		 // the lock is held. This is skipped while busy or while images keep failing to
	    		 // load.
	    		 if(!busy && this.refreshAllowed) 
	    		 {
	    			 clearPhotos();
		    		 updatePhotoList();
		    		 // A reload that finds no photo leaves the list empty.
		    		 if(photoPaths.size() == 0) return null;
	    		 }
	    		 currentIndex = 0;
	    	 }
	    	 return photoPaths.get(currentIndex);
    	 }
     }
     
     /**
      * Returns the current path without advancing. An out-of-range index is reset to 0.
      */
     public final synchronized String getCurrentPhotoPath() 
     {
    	 if(this.usingDb) {
    		 if(dbPhotoPaths.size() == 0) return null;
	    	 if(dbIndex >= dbPhotoPaths.size() || dbIndex < 0) {
	    		 dbIndex = 0;
	    	 }
	    	 return dbPhotoPaths.get(dbIndex);
    	 } else {
    		 if(photoPaths.size() == 0) return null;
	    	 if(currentIndex >= photoPaths.size() || currentIndex < 0) 
	    	 {
	    		 // With the same conditions as getNextPhoto, an out-of-range index starts a
	    		 // background re-sort instead of a reload.
	    		 if(!busy && this.refreshAllowed) 
	    		 {
	    			 String pref = Utility.getPreferenceWithDefault(activity, "pref_animation_order", "1");
	    			 SortPhotosThread sortThread = new SortPhotosThread(this, "SortPhotos", pref);
	    			 sortThread.start();
	    		 }
	    		 currentIndex = 0;
	    	 }
	    	 return photoPaths.get(currentIndex);
    	 }
     }
     
     /**
      * Steps back and wraps from the first entry to the last.
      */
     public final synchronized String getPreviousPhoto() 
     {
    	 if(this.usingDb) {
    		 if(dbPhotoPaths.size() == 0) return null;
	    	 --dbIndex;
	    	 if(dbIndex < 0) 
	    	 {
	    		 dbIndex = dbPhotoPaths.size() - 1;
	    	 }
	    	 return dbPhotoPaths.get(dbIndex);
    	 } else {
    		 if(photoPaths.size() == 0) return null;
	    	 --currentIndex;
	    	 if(currentIndex < 0) 
	    	 {
	    		 currentIndex = photoPaths.size() - 1;
	    	 }
	    	 return photoPaths.get(currentIndex);
    	 }
     }
     
     
     /**
      * Both views get the same scale type because showPhoto keeps swapping their roles. "1" crops
      * and any other value fits.
      */
     public final void applyScaleType() {
    	 ImageView view1 = activity.mSwitcher;
	     ImageView view2 = activity.mSwitcherSecond;
	     String pref = Utility.getPreferenceWithDefault(activity, "pref_photo_position", "0");
	     if(pref.equals("1")) {
	    	 // crop it
	    	 if(view1 != null) view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	 if(view2 != null) view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
	     } else {
	    	 // fit it
	    	 if(view1 != null) view1.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    	 if(view2 != null) view2.setScaleType(ImageView.ScaleType.FIT_CENTER);
	     }
     }

     /**
      * Decodes, scales and rotates the image at path. Returns null when paused, when decoding
      * fails, or on any Exception or Error, including running out of memory.
      */
     @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public final synchronized Drawable loadDrawable(String path) 
     {
    	 try {
    		 if(this.activity == null)
        		 return null;
    		 
    		 final boolean hasLoadedOnce = activity.mInitialized;
    		 // The paused checks apply only after the first photo is shown, so the first load
    		 // always completes. The check is repeated after each slow step so a pause during
    		 // decoding drops the result.
    		 if(this.paused && hasLoadedOnce) return null;
    			
				// The target box is square, with a side of 4/3 of the view's larger dimension. A
				// 1280x800 view gives 5120/3 = 1706 and 3200/3 = 1066.
				int w = (activity.mSwitcher.getWidth() << 2) / 3;
				int h = (activity.mSwitcher.getHeight() << 2) / 3;
				// A width of 0 before layout falls back to the values a 1280x800 view would give.
				if(w <= 0) {
					w = 1706;
					h = 1066;
				}
				
			    Bitmap bitmap = null;
			    int exifOrientation = Utility.getExifRotation(path);
			    
			    if(w <=h) 
			    	w = h;
			    
			    if(Utility.isEllevFile(path)) 
			    {
			    	currentPhoto = ImageStore.loadEncryptedFile2(path); 
			    	if(this.paused && hasLoadedOnce) return null;
			    	bitmap = Utility.shrinkBitmap(currentPhoto.bitmap, w, w, true, true);
			    } 
			    else 
			    {
			    	currentPhoto = null;
			    	bitmap = Utility.loadScaledBitmap(path, 
			    		activity.getContentResolver(), 
			    		w, 
			    		w, true);
			    }
			    if(this.paused && hasLoadedOnce) return null;
			   
				// Failures are counted in a row. Each one returns null and blocks the end-of-list
				// reload. Once failCount reaches the list size, the logo is shown and the slide
				// show pauses.
				if (null == bitmap) {
					// means we're probably not seeing the next photo because of a failure
					// to load the file.
					if(this.failCount < photoPaths.size()) 
					{
						++this.failCount;
						this.refreshAllowed = false;
						return null;
					}
					else 
					{
						this.refreshAllowed = true;
						this.failCount = 0;
						this.showLogo();
						this.paused = true;
						return null;
					}
				}
				else
				{
					// Any successful decode clears the failure streak.
					this.refreshAllowed = true;
					this.failCount = 0;
				}
						
				bitmap = Utility.rotateBitmap(bitmap, exifOrientation);
				// Bitmap.setHasMipMap exists only from API 17.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
					bitmap.setHasMipMap(true);
				if(this.paused && hasLoadedOnce) return null;
				// Held weakly so the cache does not keep the bitmap alive by itself.
				cachedBitmap = new WeakReference<Bitmap>(bitmap);
				
				BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
				drawable.setDither(true);
				return drawable;
    	 } catch(Exception e) {
    		 Log.e("SocialFrame", "MainActivity::show(1) failed! : " + e.getMessage());
    	 } catch(Error e1) {
    		 Log.e("SocialFrame", "MainActivity::show(2) failed! : " + e1.getMessage());
    	 }
    	 return null;
     }
     
     /**
      * Prepares the animation objects; hooks the drawables to an appropriate {@link ImageView}, 
      * sets the drawables and renders them on the screen with a little bit of transition 
      * effect (if requested).
      * 
      * @param drawableToShow The drawable object that is to be shown.
      * @param smooth If true, the photo animation is applied.
      * @param manualTransition The manual transition used when no photo animation is
      *        applied: 0 swaps the photos instantly, 1 and 2 push them.
      */
     public final void showPhoto(Drawable drawableToShow, 
    		 					boolean smooth, 
    		 					int manualTransition, 
    		 					String fileName, 
    		 					boolean forceFade) {
    	 try {
	 		// Update the drawable and set the animation objects to make things smooth
	 		this.currentPath = fileName;
			Animation zoomAnim = null;
			// With animation type 1, the animation state is reset and the manual transition in the
			// else branch is used.
			if(smooth) 
			{
				// Animation type 1 applies no photo animation
				if(this.animationType != 1)
					zoomAnim = TransitionAnimations.createScaleAnimation(animationType);
				else
					TransitionAnimations.reset();
			}
			
			Animation[] transitionAnims = null;
			if(smooth && this.animationType != 1) 
			{
				transitionAnims = TransitionAnimations.createTransitionAnimations(activity, transitionType);
				Animation[] fadeAnims = TransitionAnimations.createFadeAnimations();
				Animation exitTransition = transitionAnims[0];
				Animation exitFade = fadeAnims[0];
				AnimationSet animSet = new AnimationSet(false);
				if(zoomAnim != null)
					animSet.addAnimation(zoomAnim);
				if(exitTransition != null) 
				{
					// Both exit animations wait for the display time, so the photo stays still for
					// durationSeconds before it leaves.
					exitTransition.setStartOffset(TransitionAnimations.DURATION - TransitionAnimations.DURATION_TRANSITION);
					animSet.addAnimation(exitTransition);
				}
				if(exitFade != null) 
				{
					exitFade.setStartOffset(TransitionAnimations.DURATION - TransitionAnimations.DURATION_TRANSITION);
					animSet.addAnimation(exitFade);
				}
				
				// The in and out animations saved by the previous call are added to this set, so
				// each photo enters with the animations created one call earlier. forceFade skips
				// them.
				if(!forceFade && this.lastInAnimation != null) 
				{
					animSet.addAnimation(lastInAnimation);
				}
				
				if(!forceFade && this.lastOutAnimation != null)
				{
					animSet.addAnimation(lastOutAnimation);
				}
				
				lastInAnimation = transitionAnims[1]; // in animation
				lastOutAnimation = fadeAnims[1]; // out animation.
				
				// forceFade replaces them with a 100 ms fade in and hides the other view.
				if(forceFade) {
					Animation quickFade = new AlphaAnimation(0.0f, 1.0f);
					quickFade.setDuration(100L);
					animSet.addAnimation(quickFade);
				}
				      
				animSet.setFillAfter(true);
				animSet.setFillBefore(true);
				PhotoFadeInListener listener = new PhotoFadeInListener(this);
				animSet.setAnimationListener(listener);
				// After the swap, mSwitcher is always the view showing the new photo and
				// mSwitcherSecond is the previous one.
				ImageView tmpView = activity.mSwitcher;
				activity.mSwitcher = activity.mSwitcherSecond;
				activity.mSwitcherSecond = tmpView;
				activity.mSwitcher.setImageDrawable(drawableToShow);
				activity.mSwitcher.bringToFront();
				if(forceFade)
					activity.mSwitcherSecond.setVisibility(View.GONE);
				listener.setTarget(activity.mSwitcher, smooth);
				activity.mSwitcher.startAnimation(animSet);
			} 
			else 
	 		{
				// Type 0 swaps without animation. Other values push left (1) or right (2).
				if(manualTransition == 0) {
					ImageView tmpView = activity.mSwitcher;
					activity.mSwitcher = activity.mSwitcherSecond;
					activity.mSwitcherSecond = tmpView; 
					activity.mSwitcher.setVisibility(View.VISIBLE);
					activity.mSwitcher.setImageDrawable(drawableToShow);
					activity.mSwitcher.bringToFront();
					// The old view's bitmap is recycled right away, since no animation still draws
					// it.
					recycleImageView(activity.mSwitcherSecond);
					// Clears the activity's lock right away, since no animation listener will run.
					activity.mLocked = false;
					
					return;
				} else {
					AnimationSet manual = new AnimationSet(false);
					Animation outAnimation = null;
					Animation inAnimation = null;
					
					if(manualTransition == 1) {
						inAnimation = TransitionAnimations.createManualPushLeftAnimations(activity)[0];
						outAnimation = TransitionAnimations.createManualPushLeftAnimations(activity)[1];
					} else if(manualTransition == 2) {
						inAnimation = TransitionAnimations.createManualPushRightAnimations(activity)[0];
						outAnimation = TransitionAnimations.createManualPushRightAnimations(activity)[1];
					}
					
					ImageView tmpView = activity.mSwitcher;
					activity.mSwitcher = activity.mSwitcherSecond;
					activity.mSwitcherSecond = tmpView; 
					
					PhotoSwapListener listener = new PhotoSwapListener(this);
					activity.mSwitcher.setVisibility(View.VISIBLE);
					activity.mSwitcher.setImageDrawable(drawableToShow);
					listener.view = activity.mSwitcherSecond;
					inAnimation.setAnimationListener(listener);
					activity.mSwitcher.setAnimation(outAnimation);
					activity.mSwitcherSecond.setAnimation(inAnimation);
					
					activity.mSwitcher.bringToFront();
					// Cleared so the next smooth photo does not add a stale in-animation.
					lastInAnimation = null;
				}
	    	}  
    	 } catch(Exception e) {
    		 Log.e("SocialFrame", "MainActivity::show() failed! : " + e.getMessage());
    	 } catch(Error e1) {
    	 }
     }
     
     /**
      * Releases all the drawables associated with the given {@link ImageView} and returns its bitmap
      * to the recycled state.
      * 
      * @param imageView
      */
     static void recycleImageView(ImageView imageView) {
 		// The cast throws if the view holds a drawable other than a BitmapDrawable.
 		BitmapDrawable bDrawable = (BitmapDrawable)imageView.getDrawable();
 		if(bDrawable != null) {
 			Bitmap bitmap  = bDrawable.getBitmap();
 			if(bitmap != null) // Recycle the bitmap
 				bitmap.recycle();
 			bDrawable.setCallback(null);
 		}
 		// A recycled bitmap can no longer be drawn, so the drawable is detached and the view is
 		// hidden.
 		imageView.setImageDrawable(null);
 		imageView.setVisibility(View.GONE);
 	}

     
     /**
      * Removes all the paths from the lists behind this object. This method does not cause the memory
      * consumed by these individual paths to be deallocated, but can be useful when the contents
      * are totally new now.
      */
     public final void clearPhotos() {
    	// The indexes are left unchanged. The getters reset an out-of-range index to 0.
    	this.photoPaths.clear();
    	this.dbPhotoPaths.clear();
     }
     
     /**
      * Clears the current path and posts the logo display to the UI thread.
      */
     public final synchronized void showLogo() {
   		 this.currentPath = null;
		 if(this.activity == null)
			 return;
		 activity.runOnUiThread(new ShowLogoRunnable(this));
     }
     
     /**
      * Loads the current photo list from the text file specified by {@link #photoListFile}.
      * If the file doesn't exist yet, it's created and all photo folders are scanned.
      */
     private synchronized void loadPhotoList()
     {
    	 try
    	 {   
    		 File file = this.activity.getFileStreamPath(photoListFile);
    		 
    		 if (file.exists()) 
    		 {
    			 FileInputStream fis = this.activity.openFileInput(photoListFile);
    	         DataInputStream in = new DataInputStream(fis);
    	         BufferedReader br = new BufferedReader(new InputStreamReader(in));
    	         String fileLocation;
    	         
    	         // The filter is computed once for the whole file. Each line may be a folder or a
    	         // single image path.
    	         String allOrNew = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new", "0");
    			 boolean filterOut = allOrNew.equals("1");
    			 int days = 3;
    			 long time = 0L;
    			 if(filterOut) 
    			 {
	    			 Date d = new Date();
	    			 time = d.getTime();
	    			 try {
	    				 String newDuration = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new_duration", "3");
	    				 days = Integer.parseInt(newDuration);
	    			 } 
	    			 catch(Exception e) {
	    				 // Do nothing.
	    			 }
    			 }
    			 
    			 while ((fileLocation = br.readLine()) != null)   
    	         {
    	        	 addImageFiles(fileLocation, filterOut, time, days);
    	         }
    	         in.close();
    		 }
    		 else
    		 { 
    			// A missing file means a first run. The new file is filled by scanAllPhotos. Any
    			// exception leaves the list as far as it got.
    			file.createNewFile();
    			scanAllPhotos();
    		 }
    		 
    	 }
    	 catch(Exception e) {
    	 }
     }
     
     /**
	   * Entry point for starting this chain of actions.
	   * <p/>
	   * Marks the list as being updated and starts the database update thread. 
	   */
	  public final synchronized void startDbUpdate() {
			updatingList = true;
			LoaderThread loaderThread = new LoaderThread(this, "UpdatePhoto_DB2File_Thread");
			loaderThread.start();
	  }
   
     /**
      * Rebuilds photoPaths from the database paths. While it runs, usingDb is set, so getNextPhoto
      * cycles through the first paths collected in dbPhotoPaths.
      */
     final void updatePhotoList() 
     {	
	 	 try 
	 	 {
    		 db = this.activity.getServiceHolder().getFileDatabaseAdapter();
    		 
    		 // A null adapter shows an error on the UI thread and leaves the current list in
    		 // place.
    		 if(db == null) 
    		 {
    			 this.updatingList = false;
    			 this.activity.runOnUiThread(new ShowDbErrorRunnable(this));
    			 return; 
    		 }
    		 
    		 db.open();
    		 String[] photoPaths = Utility.fetchFilePaths(false, db);
    		 
    		 db.close();
    		 
    		 // No database paths switches back to the file-system list and empties the list file.
    		 if(photoPaths == null)
    		 {
    			 this.usingDb = false;
    			 this.updatingList = false;
    			 writePhotoList(null);
    		 }	
    		 else
    		 {
    			 usingDb = true;
	    		 this.dbIndex = -1;
	    		 String allOrNew = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new", "0");
	 			 boolean filterOut = allOrNew.equals("1");
	 			 int days = 3;
	 			 long time = 0L;
	 			 if(filterOut) 
	 			 {
		    		 Date d = new Date();
		    		 time = d.getTime();
		    		 try {
		    			 String newDuration = Utility.getPreferenceWithDefault(activity, "pref_photo_all_new_duration", "3");
		    			 days = Integer.parseInt(newDuration);
		    		 } catch(Exception e) {
		    			 // Do nothing.
		    		 }
	 			 }
	    		 if(photoPaths != null)
	    		 {
		    		 // The local photoPaths array hides the field of the same name. addImageFiles
		    		 // appends to the field.
		    		 for(int i = 0; i< photoPaths.length; i++) 
	    			 {
		    			 addImageFiles(photoPaths[i], filterOut, time, days);
		    		 }
	    		 }
	    		 this.updatingList = false;
	    		 writePhotoList(photoPaths);
	    		 String pref = Utility.getPreferenceWithDefault(activity, "pref_animation_order", "1");
	    		 SortPhotosBackgroundThread sortThread = new SortPhotosBackgroundThread(this, "SortPhotos", pref);
	    		 sortThread.start();
	    		 // Until here, addFile also fed dbPhotoPaths. From now on, indexes refer to
	    		 // photoPaths again.
	    		 usingDb = false;
	    		 // If the index is at or past the last entry, it restarts so the next getNextPhoto
	    		 // returns index 0.
	    		 if(currentIndex + 1 >= this.photoPaths.size())
	    			 currentIndex = -1;
    		 }
		 } catch(Exception e) {
			 db.close();
			 this.usingDb = false;
			 this.updatingList = false;
			 Log.e("SocialFrame", "PhotoSlideManager::updatePhotoList():" + e.getMessage());
		 }
     }
     
     /**
      * Parses the EXIF date layout "yyyy:MM:dd HH:mm:ss". Returns -1 for null or unparsable text.
      */
     final long parseDateToMillis(String date) 
     {
    	 if(date == null) return -1; 
    	 try
    	 {
	    	final ParsePosition pos = new ParsePosition(0);
	    	Date d = dateFormat.parse(date, pos);
	    	if(d == null) return -1;
	    	return d.getTime();
    	 }
    	 catch(IllegalArgumentException e)
    	 {
    		 return -1;
    	 }
     }

     private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
    
     
     /**
      * Adds the given path to the {@link #photoPaths} list. 
      * <p/>
      * Following will be the case:
      * <ul>
      * <li>If it's a single image file, add it directly.</li>
      * <li>Otherwise, add the image files directly within the folder.</li>
      * </ul>
      * If <code>filterOut</code> is set, only files modified within the period given by
      * <code>dayCount</code> are added.
      *  
      * @param filePath
      * @param filterOut
      * @param now the current time in milliseconds
      * @param dayCount
      */
     private void addImageFiles(String filePath, 
    		 boolean filterOut, 
    		 long now, 
    		 int dayCount) 
     {
    	 File file = null;
    	 try
    	 {
    		 file = new File(filePath);
    		 if(Utility.isImageFile(file)) 
    		 {
	    		 if(filterOut) 
	    		 {
	    			 final long diff = now - file.lastModified();
		    		 // Whole days since the last change, truncated: a file 47 hours old gives 1.
		    		 // 1000*60*60*24 = 86,400,000 fits in an int. A file with a future time gives
		    		 // a negative value and always passes.
		    		 long granulatedDiff = diff / (1000 * 60 * 60 * 24);
	
		    		 //filter according to duration
		    		 if(dayCount == 1) 
		    		 {
		    			 if(granulatedDiff < 1)
		    				 addFile(file);
		    		 } 
		    		 else if (dayCount == 2) 
		    		 {
		    			 if(granulatedDiff < 3)
		    				 addFile(file);
		    		 } 
		    		 else if (dayCount == 3) 
		    		 {
		    			 if(granulatedDiff < 7)
		    				 addFile(file);
		    		 } 
		    		 else if (dayCount == 4) 
		    		 {
		    			 if(granulatedDiff < 14)
		    				 addFile(file);
		    		 } 
		    		 else if(dayCount == 5) 
		    		 {
		    			 if(granulatedDiff < 31)
		    				 addFile(file);
		    		 } 
		    		 else if(dayCount == 6) 
		    		 {
		    			 if(granulatedDiff < 92)
		    				 addFile(file);
		    		 } 
		    		 else if(dayCount == 7) 
		    		 {
		    			 if(granulatedDiff < 185)
		    				 addFile(file);
		    		 }
	    		 }
	    		 else
	    		 {
	    			 addFile(file);
	    		 }
    		 }
    		 else
    		 {
    			 // Only files directly in the folder are added. Subfolders are not searched.
    			 File[] files = file.listFiles();
    			 // listFiles gives null for a path that is neither a folder nor readable, so such
    			 // an entry adds nothing.
    			 if(files == null) return;
    			 
    			 for (int i = 0; i < files.length; i++) {
	    			 if(Utility.isImageFile(files[i])) 
	    			 {
	    				 if(filterOut) {
	    			 		final long diff = now - files[i].lastModified();
	    					long granulatedDiff = diff / (1000 * 60 * 60 * 24);

	    					//filter according to duration
	    					if(dayCount == 1) 
	    					{
	    						if(granulatedDiff < 1) 
	    							addFile(files[i]);
	    					} 
	    					else if (dayCount == 2) 
	    					{
	    						if(granulatedDiff < 3) 
	    							addFile(files[i]);
	    					} 
	    					else if (dayCount == 3) 
	    					{
	    						if(granulatedDiff < 7) 
	    							addFile(files[i]);
	    					} 
	    					else if (dayCount == 4) 
	    					{
	    						if(granulatedDiff < 14) 
	    							addFile(files[i]);
	    					} 
	    					else if(dayCount == 5) 
	    					{
	    						if(granulatedDiff < 31) 
	    							addFile(files[i]);
	    					} 
	    					else if(dayCount == 6) 
	    					{
	    						if(granulatedDiff < 92) 
	    							addFile(files[i]);
	    					} 
	    					else if(dayCount == 7) 
	    					{
	    						if(granulatedDiff < 185) 
	    							addFile(files[i]);
	    					}
	    				 } else {
	    					 addFile(files[i]);
	    				 }
	    			 }
    			 }
    		 }
    	 }
    	 catch(Exception e)
    	 {
    		 Log.e("SocialFrame", "PhotoSlideManager::addImageFiles():" + e.getMessage());
    	 }
     }
         
  	   /**
	    * Adds the given file's path to <code>photoPaths</code>, and to <code>dbPhotoPaths</code>
	    * while the database list holds no more than 3 paths.
	    */
	   private void addFile(File file) throws Exception 
	   	{
		   photoPaths.add(file.getPath());
		   // While the database rebuild runs, the first four paths also go to dbPhotoPaths. The
		   // fifth added path clears updatingList.
		   if(this.usingDb && this.dbPhotoPaths.size() <= 3) 
		   {
			   dbPhotoPaths.add(file.getPath());
		   }
		   else if(this.usingDb && this.dbPhotoPaths.size() == 4) 
		   {
			   this.updatingList = false;
		   }
	   }
	   
	   /**
	    * Loads the current photo and hands it to the UI thread to be shown.
	    */
	   public final void loadCurrentPhoto() 
	   {
		   // Uses the same sizing as loadDrawable but has no paused checks. A missing path or a
		   // failed decode shows the logo instead.
		   String photo = getCurrentPhotoPath();
		   if(photo == null) 
		   {
			   this.showLogo();
			   return;
		   }
		   int w = (activity.mSwitcher.getWidth() << 2) / 3;
		   int h = (activity.mSwitcher.getHeight() << 2) / 3;
			if(w <= 0) {
				w = 1706;
				h = 1066;
			}
		   Bitmap bitmap = null;
		   
		   int exifOrientation = Utility.getExifRotation(photo);
		   
		   if(w <=h) 
			   w = h;
		   
		   if(Utility.isEllevFile(photo)) 
		   {
			   currentPhoto = ImageStore.loadEncryptedFile2(photo); 
			   bitmap = Utility.shrinkBitmap(currentPhoto.bitmap, w, w, true, true);
		   } 
		   else 
		   {
			   currentPhoto = null;
			   bitmap = Utility.loadScaledBitmap(photo, 
			   		activity.getContentResolver(), 
			   		w, 
			   		w, true);
		   }
		   
		   
		   if(bitmap == null)  
		   {
			   this.showLogo();
			   return;
		   }

		   bitmap = Utility.rotateBitmap(bitmap, exifOrientation);
		    
		   BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
		   
		   if(activity == null)
			   return;
		   // The drawable is built here and handed to the UI thread to be shown.
		   activity.runOnUiThread(new ShowFirstPhotoTask(this, drawable));
	   }
       
	   /**
	    * Creates a thread to run the slide show and sets {@link #paused} to false, to indicate that
	    * the system is not paused, and it's also one variable that will be honored by most of the
	    * photo-slide show related methods.
	    */
       public synchronized final void startSlideShow() 
       {
    	   // Release any bad state. 
    	   this.pauseSlideShow();
    	   
    	   // If slide show is disabled, just return. 
    	   if( !IS_SLIDESHOW_MODE) return;
    	   
    	   // Pausing first stops any older slide thread, so only one runs at a time. The failure
    	   // state is reset so a new run may reload the list.
    	   this.paused = false;
    	   this.refreshAllowed = true;
    	   this.failCount = 0;
    	   activity.mSwitcher.setVisibility(View.GONE);
    	   activity.mSwitcherSecond.setVisibility(View.GONE);
    	   // Frees the bitmap the second view still holds before the new thread starts filling the
    	   // views.
    	   this.recycleImageView(activity.mSwitcherSecond);
    	   slideThread = new SlideCreateThread(this, "PhotoManagerThread");
    	   slideThread.start();
       }
       
       /**
        * Pauses the slide show: clears the running animations and makes sure the slide thread
        * is terminated by interrupting it in up to 10 attempts, 50 milliseconds apart.
        */
       public final synchronized void pauseSlideShow() {
    		this.paused = true;
    		if(activity.mSwitcher != null) {
    			activity.mSwitcher.clearAnimation();
    			activity.mSwitcher.setAnimation(null);
    		}
    		if(activity.mSwitcherSecond != null) {
    			activity.mSwitcherSecond.clearAnimation();
    			activity.mSwitcherSecond.setAnimation(null);
    			activity.mSwitcherSecond.setVisibility(View.GONE);
    		}
    		
    		if(activity.mFlipper != null)
    			activity.mFlipper.clearAnimation();
    		
    		// Waits at most about 500 ms (10 tries of 50 ms) while holding the lock. The interrupt
    		// is repeated each try.
    		boolean success = false;
    		for(int i = 0; i < 10; ++i) {
    			if(slideThread != null) {
    				if(slideThread.isAlive()) {
    					slideThread.interrupt();
    					try {
    						Thread.sleep(50);
    					} catch(InterruptedException e){
    						// .. ignore
    					}
    				} else {
    					success = true;
    					slideThread = null;
    					break;
    				}
    			} else {
    				success = true;
    				break;
    			}
    		}
    		if(!success) 
    			Log.e("SocialFrame", "PhotoSlideManager::pauseSlideShow() could not terminate the thread in 10 tries.");        	   
       }
       
       /**
        * Returns the actual file system path of the current photo.
        */
       public final String getCurrentPath() {
    	   return this.currentPath;
       }
       
       /**
        * Returns the current photo's data in the form of an in-memory object.
        */
       public final ImageEntry getCurrentPhoto() {
    	   return this.currentPhoto;
       }
       
       /**
        * Returns the internal bitmap representation of the current image that has just been displayed.
        * 
        * @return A bitmap object contain the drawn current image.
        */
       public final Bitmap getCachedBitmap() 
       {
    	   if (this.cachedBitmap != null)
   				return cachedBitmap.get();
    	   else {
    		   return null;
    	   }
       }
       
       /**
        * Called to update the current path held by this object. This is needed when the system has 
        * decided to update the path, by re-scaling/re-positioning an image.
        * 
        * @param path
        */
       public final void setCurrentPath(String path) 
       {
    	   this.currentPath = path;
    	   // Writes the new path into the current slot of each list, so later calls return the
    	   // re-scaled file.
    	   if(usingDb)
    	   {
	    	   if(dbPhotoPaths.size() == 0) return;
	    	   if(dbIndex < dbPhotoPaths.size() && dbIndex >= 0) 
	    	   {
	    		   dbPhotoPaths.set(dbIndex, path);
	    	   }
    	   }
    	   if(photoPaths.size() == 0) return;
	       if(currentIndex < photoPaths.size() && currentIndex >= 0) 
	       {
	    	   photoPaths.set(currentIndex, path);
	       }
       }
}

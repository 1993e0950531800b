package com.drarinor.socialframe.imageDownload;

import android.os.Build;
import android.util.Log;

import com.drarinor.socialframe.Facebook.FacebookSync;
import com.drarinor.socialframe.ImageStore;
import com.drarinor.socialframe.Utility;

import java.util.Locale;

/**
 * Runs one Facebook sync step or one image download on a thread of the DownloadManager's
 * thread pool, and reports back to its task when it is done.
 */
final class FbRunnable implements Runnable {

    // User agent string built from the device's build information
	public static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android " 
			+ Build.VERSION.RELEASE + ";" 
			+ Locale.getDefault().toString() + "; " 
			+ Build.DEVICE + "/" 
			+ Build.ID + ")";   

    // The task that owns this Runnable
    private final TaskRunnableFbMethods task;

    FbRunnable(TaskRunnableFbMethods task) {
        this.task = task;
    }
    /*
     * Implemented by the task that owns an FbRunnable. It gives the Runnable access to the
     * task's data and lets it report its state back.
     */
    interface TaskRunnableFbMethods {
        /**
         * Sets the Thread that this instance of Runnable is running on.
         * @param currentThread the current Thread
         */
        void setDownloadThread(Thread currentThread);
        /**
         * Returns the URL of the image to download
         * @return the image URL
         */
        String getImageURL();
        
        String getFileLocation();
        
        String getPath();
        
        FacebookSync getFbHelper();
        /**
         * Sets the current state of the download task.
         * @param state the current state
         */
        void handleDownloadState(int state);

    }

    // Delimits the constants that define state of the download task
    /**
     * Indicates that the download failed
     */
    static final int DOWNLOAD_FAILED = -1;
    /**
     * Indicates that the task has finished
     */
    static final int DOWNLOAD_COMPLETE = 1;
   /*
     * Runs a Facebook sync step when a path is set, otherwise downloads an image
     * and saves it to the file location.
     */
    @Override
    public final void run() {

    	// Does nothing while the sync is cancelled
    	if (FacebookSync.mIsSyncCancel || FacebookSync.mIsCancelledByError) {
			// Clears any pending interrupt so it cannot carry over to the next task on this pooled
			// thread. Returning here skips the try block, so no state is posted and doneCount is
			// not raised for this run.
			Thread.interrupted();
			return;
		}
    	
    	// Stores the current Thread in the task
        task.setDownloadThread(Thread.currentThread());

        // Moves the current Thread into the background
        android.os.Process.setThreadPriority(
        		android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Task fields are read into locals once. The finally block keeps using this fbHelper even
        // if the task is recycled and re-initialized after DOWNLOAD_COMPLETE is posted.
        String path = task.getPath();
        String fileDest = task.getFileLocation();
        String imageURL = task.getImageURL();
        FacebookSync fbHelper = task.getFbHelper();
 
        try {
            // Before continuing, checks to see that the Thread hasn't been interrupted
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            // A non-null path always takes the sync branch, even when fileDest and imageURL are
            // also set.
            if (path != null) {
            	if (fbHelper != null) {
            	
            		String[] pathUnits = Utility.splitString(path, "/");
                    // Only a first unit of "me" with one to three units, or "photos_of_you",
                    // starts work. Any other path just reports DOWNLOAD_COMPLETE.
                    if ("me".equals(pathUnits[0])) {
                        if (pathUnits.length == 1) {
                        	fbHelper.syncAlbums(path);
                        	
                        } else if (pathUnits.length == 2) { // sync all images in albums
                        	fbHelper.syncAlbumPhotos(path);
                        	
                        } else if (pathUnits.length == 3) { // download single image
                        	fbHelper.downloadPhoto(path);
                        	
                        }
                    } else if ("photos_of_you".equals(pathUnits[0])) {
                    	fbHelper.syncMyPhotos(); 
                    }        
				}
            	
            	
            } else if (fileDest != null && !fileDest.equals("") && imageURL != null && !imageURL.equals("")) {
            	if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            	// In both branches the file is saved only when downloadBytes returns non-null. A
            	// null result is still reported as DOWNLOAD_COMPLETE; run() never reports
            	// DOWNLOAD_FAILED.
            	boolean isEllevFile = Utility.isEllevFile(fileDest);
            	if (isEllevFile) {
            		byte[] imgBytes = ImageStore.downloadBytes(imageURL);
            		// Checked after the blocking download so that a cancel during it skips saving.
            		// The return still runs the finally block.
            		if (FacebookSync.mIsSyncCancel) {
            			this.task.handleDownloadState(DOWNLOAD_COMPLETE);
            			return;
            		}
        			if (imgBytes != null) {
    					ImageStore.saveEncryptedFile(null, imgBytes, fileDest);	
    					fbHelper.updatedCount.incrementAndGet();
    					Log.e("test", "count:" + fbHelper.updatedCount);
        			}
            	} else {
            		byte[] imgBytes = ImageStore.downloadBytes(imageURL);
            		if (FacebookSync.mIsSyncCancel) {
            			this.task.handleDownloadState(DOWNLOAD_COMPLETE);
            			return;
            		}
            		if (imgBytes != null) {
    					ImageStore.saveJpegFile(null, imgBytes, fileDest);
    					fbHelper.updatedCount.incrementAndGet();
    					Log.e("test", "count:" + fbHelper.updatedCount);
        			}
            	}
            
            }
            
            // Reports that the background task finished
            this.task.handleDownloadState(DOWNLOAD_COMPLETE);

            // Catches exceptions thrown in response to a queued interrupt
        } catch (InterruptedException e1) {
            // Reports the task as finished
              this.task.handleDownloadState(DOWNLOAD_COMPLETE);

              // Catches all other Throwable exceptions
        } catch (Throwable thr) {
            // Reports the task as finished
                this.task.handleDownloadState(DOWNLOAD_COMPLETE);

                // Re-throws the error to the uncaught exception handler for the current thread
                throw thr;

            // Does the following no matter what
        } finally {
            // Clears the task's reference to this thread
            this.task.setDownloadThread(null);

            // doneCount is raised for every run that enters the try block, whatever its outcome,
            // and only after the task's thread reference is cleared.
            if (fbHelper != null) {
                fbHelper.countJobDone();
            }
            // Clears the thread's interrupt flag
            Thread.interrupted();

        }
    }

}

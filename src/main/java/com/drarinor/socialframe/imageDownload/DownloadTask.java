/*
 * Holds the request data for one image download or sync step and the FbRunnable that runs it.
 * DownloadManager.enqueue reuses or creates a task, fills it and executes the runnable. The
 * runnable's state reports are mapped and posted to the main-thread handler, which returns
 * finished tasks to the pool.
 */
package com.drarinor.socialframe.imageDownload;

import com.drarinor.socialframe.Facebook.FacebookSync;

public final class DownloadTask implements FbRunnable.TaskRunnableFbMethods {
	private static DownloadManager manager;
	private Runnable runnable;
	private String imageUrl;
	private String fileLocation;
	private String path;
	private FacebookSync fbHelper;
	private Thread downloadThread;

	DownloadTask() {
		// One runnable per task, kept across reuses from the pool.
		runnable = new FbRunnable(this);
		manager = DownloadManager.getInstance();
	}

	final void initializeDownloaderTask(DownloadManager manager, String imageUrl, String fileDest, String path, FacebookSync fbHelper) {
		DownloadTask.manager = manager;
		this.fileLocation = fileDest;
		this.imageUrl = imageUrl;
		this.path = path;
		this.fbHelper = fbHelper;
	}

	@Override
	public String getImageURL() {
		return imageUrl;
	}
	
	public String getFileLocation() {
		return fileLocation;
	}
	
    public String getPath() {
        return path;
    }

    public FacebookSync getFbHelper() {
		return fbHelper;
	}

    final Runnable getHTTPDownloadRunnable() {
		return runnable;
	}

	
	@Override
	public final void setDownloadThread(Thread thread) {
		synchronized(manager) {
			downloadThread = thread;
		}	
	}
	
	@Override
	public final void handleDownloadState(int state) {
		int outState;
		switch (state) {
		// FbRunnable reports completion as 1, which becomes DownloadManager's 2; any unlisted code
		// maps to STARTED.
		case FbRunnable.DOWNLOAD_COMPLETE:
			outState = DownloadManager.DOWNLOAD_COMPLETE;
			break;
			// If the downloading has failed
		case FbRunnable.DOWNLOAD_FAILED:
			outState = DownloadManager.DOWNLOAD_FAILED;
			break;
		default:
			outState = DownloadManager.DOWNLOAD_STARTED;
			break;

		}	
		
		manager.postMessage(this, outState);

	}
}

package com.drarinor.socialframe.imageDownload;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.drarinor.socialframe.Facebook.FacebookSync;

import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This class includes a thread pool manager that manages tasks for image download.
 */
public final class DownloadManager {

	// Sets the Time Unit to seconds
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

	// States posted to the handler
	static final int DOWNLOAD_FAILED = -1;
	static final int DOWNLOAD_STARTED = 1;
	static final int DOWNLOAD_COMPLETE = 2;

	// A queue of Runnables for downloading images.
	private final BlockingQueue<Runnable> taskQueue;

	// A managed pool of background download threads
	private final ThreadPoolExecutor imageDownloadThreadPool;

	// An object that manages Messages in a Thread
	private Handler handler;

	// A single instance of the class, since there's no need for more than one
	private static DownloadManager instance = null;

	/**
	 * Constructs the work queue and thread pool used to download images.
	 */
	private DownloadManager() {
		// Constructs the task queue and an executable thread pool; idle threads are kept for one second
		taskQueue = new LinkedBlockingQueue<Runnable>();

		// Core and maximum size are both 8 and taskQueue is unbounded, so at most 8 runnables run
		// at once and the rest wait in the queue. The keep-alive only affects threads above the
		// core size.
		imageDownloadThreadPool = new ThreadPoolExecutor(8, 8, 1L, KEEP_ALIVE_TIME_UNIT, taskQueue); 

		// The Handler runs on the UI thread
		handler = new DownloadHandler(this, Looper.getMainLooper());
	}
	/*
	 * A static block that sets class fields
	 */
	static {

		// Gets the number of available cores
		Runtime.getRuntime().availableProcessors(); 
		// The static fields above must stay declared before this block. Otherwise
		// KEEP_ALIVE_TIME_UNIT would still be null here, and an initializer of instance placed
		// below would overwrite the new instance.
		instance = new DownloadManager();
	}
	
	
	public static DownloadManager getInstance() {
		return instance;	
	}

	@SuppressLint("HandlerLeak")
	public final void postMessage(DownloadTask task, int state) {
		// Every state, known or not, is sent to the handler as what = state, obj = task, and is
		// handled on the main thread.
		switch (state) {
		case DOWNLOAD_FAILED:
		case DOWNLOAD_COMPLETE:			 
			handler.obtainMessage(state, task).sendToTarget();

			break;   

		default:
			handler.obtainMessage(state, task).sendToTarget();
			break;
		}

	}

	public static DownloadTask enqueue(String imageURL, String fileDest, String path, FacebookSync fbHelper) {

		// fbHelper must not be null. totalCount is raised before the runnable is queued, so it is
		// counted before that runnable's finally block can raise doneCount.
		fbHelper.totalCount.incrementAndGet();
		// Gets a task from the pool of tasks, returning null if the pool is empty
		DownloadTask downloadTask = instance.mDownloadTaskPool.poll();

		// If the queue was empty, create a new task instead.
		if (null == downloadTask) {
			// A new task creates its own FbRunnable, which is reused on every later enqueue of
			// this task.
			downloadTask = new DownloadTask();
		}

		//Initializes the task
		downloadTask.initializeDownloaderTask(DownloadManager.instance, imageURL, fileDest, path, fbHelper);

		// Executes the task in a thread pool
		instance.imageDownloadThreadPool.execute(downloadTask.getHTTPDownloadRunnable());
		
		// Returns a task object, either newly-created or one from the task pool
		return downloadTask;
	}

	/**
	 * Recycles tasks by putting them back into the task queue.
	 * @param downloadTask The task to recycle
	 */
	void recycle(DownloadTask downloadTask) {

		// Puts the task object back into the queue for re-use.
		mDownloadTaskPool.offer(downloadTask);
	}

	// A queue that manages Task objects
	private final Queue<DownloadTask> mDownloadTaskPool = new LinkedBlockingQueue<DownloadTask>();



}

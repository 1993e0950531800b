package com.drarinor.socialframe.imageDownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DownloadHandler extends Handler {
	private DownloadManager mDownloadManager;

	DownloadHandler(DownloadManager downloadManager, Looper looper) {
		super(looper);
		mDownloadManager = downloadManager;
	}
	/*
	 * handleMessage() defines the operations to perform when
	 * the Handler receives a new Message to process.
	 */
	@Override
	public final void handleMessage(Message inputMessage) {

		// Gets the download task from the incoming Message object.
		DownloadTask downloadTask = (DownloadTask) inputMessage.obj;
		
        // Runs on the main looper. Only FAILED and COMPLETE return the task to the pool for the
        // next enqueue(); STARTED needs no action.
        int outState = inputMessage.what;
		switch (outState) {

		case DownloadManager.DOWNLOAD_FAILED:
		case DownloadManager.DOWNLOAD_COMPLETE:
			// Returns the finished task to the pool for reuse
			mDownloadManager.recycle(downloadTask);

			break;

		case DownloadManager.DOWNLOAD_STARTED:
			break;

		// A plain Handler's handleMessage does nothing.
		default:
			// Otherwise, calls the super method
			super.handleMessage(inputMessage);
		}
	}
}

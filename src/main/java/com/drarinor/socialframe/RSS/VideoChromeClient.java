/*
 * Chrome client that plays a page's full-screen video as a native VideoView. When the page hands
 * over a FrameLayout whose focused child is a VideoView, it hides the activity's main layout,
 * makes the frame the content view and starts the video. When the video finishes, hits an error or
 * the page hides the view, the path leads to onHideCustomView. That method removes the video,
 * notifies the page through the callback and restores the main layout. A non-null videoView marks
 * that a video is showing.
 */
package com.drarinor.socialframe.RSS;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.drarinor.socialframe.R;

public final class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	/**
	 * This field is only stored; all layout and content view changes go through webviewActivity.
	 */
	private WebviewActivity              activity;
	private WebviewActivity              webviewActivity;
	private FrameLayout                  customViewContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	private VideoView                    videoView;
	private LinearLayout				 contentLayout;

	public VideoChromeClient(WebviewActivity activity, WebviewActivity webviewActivity)
	{
		this.activity = activity;
		this.webviewActivity = webviewActivity;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
	{
		if (view instanceof FrameLayout)
		{
			this.customViewContainer = (FrameLayout) view;
			this.customViewCallback = callback;
			this.contentLayout = (LinearLayout)this.webviewActivity.findViewById(R.id.webview_linearlayout);
			if (this.customViewContainer.getFocusedChild() instanceof VideoView)
			{
				this.videoView = (VideoView) this.customViewContainer.getFocusedChild();
				this.contentLayout.setVisibility(View.GONE);
				this.customViewContainer.setVisibility(View.VISIBLE);
				this.webviewActivity.setContentView(this.customViewContainer);

				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
				videoView.start();
			}
		}
	}

	@Override
	public void onHideCustomView()
	{
		// A null videoView means nothing is showing, so a second hide call, such as one after
		// onCompletion, returns at once.
		if (this.videoView == null)
		{
			return;
		}

		this.videoView.setVisibility(View.GONE);
		this.customViewContainer.removeView(this.videoView);
		this.videoView = null;
		this.customViewContainer.setVisibility(View.GONE);
		this.customViewCallback.onCustomViewHidden();
		this.contentLayout.setVisibility(View.VISIBLE);
		this.webviewActivity.setContentView(this.contentLayout);
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		mp.stop();
		this.customViewContainer.setVisibility(View.GONE);
		this.onHideCustomView();
		this.webviewActivity.setContentView(this.contentLayout);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		this.onHideCustomView();
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call
		// onCompletion.
		return true;
	}
}

package com.drarinor.socialframe.RSS;

import android.view.View;

import java.util.ArrayList;

final class RefreshClickListener implements View.OnClickListener {

	private SideFragmentRss fragment;

	RefreshClickListener(SideFragmentRss fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view){

		try {
			// Child 1 is the feed view: its list is cleared and shown empty before the reload.
			// Child 0 starts RssDownloadAllThread instead.
			if (fragment.viewFlipper.getDisplayedChild() == 1){
				// if it's the feed view, start loading...

				fragment.progressBar.setVisibility(View.VISIBLE);

				// empty the list
				fragment.items.clear();
				// A failure in either adapter must not stop the reload below.
				try{
					if (fragment.itemAdapter != null){
						fragment.itemAdapter.notifyDataSetChanged();
					}
					if (fragment.pagerAdapter != null){
						fragment.pagerAdapter.notifyDataSetChanged();
					}
				}catch(Exception e){				}

				// start the thread up
				ArrayList<RssFeedItem> channels = fragment.channelsByCategory.get(fragment.openedGroupIndex);
				// A negative openedChildIndex queues every channel of the category and then starts the
				// queue. Otherwise only the channel at openedChildIndex is fetched.
				if (fragment.openedChildIndex < 0){
					for (int i = 0; i < channels.size(); i++){
						RssFeedItem item = channels.get(i);
						fragment.enqueueDownload(item.feedUrl, item.feedId, item.title, true);
					}
					fragment.startNextDownload();
				}
				else{
					RssFeedItem item = channels.get(fragment.openedChildIndex);
					fragment.startRetrieve(item.feedUrl, item.feedId, item.title);
				}
			}
			else if (fragment.viewFlipper.getDisplayedChild() == 0){
				// start the thread up
				Thread downloadThread = new RssDownloadAllThread(fragment, "downloadRSS");
				downloadThread.start();
			}
		} catch (Exception e) {}
	}
}

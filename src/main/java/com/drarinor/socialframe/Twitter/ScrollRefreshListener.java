package com.drarinor.socialframe.Twitter;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PullToRefreshListView;

final class ScrollRefreshListener implements PullToRefreshListView.OnScroll2RefreshListener
{
	private SideFragmentTw fragment;
	ScrollRefreshListener(SideFragmentTw s) {
		fragment = s;
	}

	@Override
	public final void onScroll() 
	{
		try
		{
			// Read and reset the unread count, so the unread tweets trigger markAllRead only once.
			int offset = SideFragmentTw.unreadCount;
			SideFragmentTw.unreadCount = 0;
			
			if(offset != 0)
			{
				fragment.markAllRead();
				
				// Runs only when the activity is a MainActivity.
				if(fragment.mainActivity != null && fragment.mainActivity instanceof MainActivity)
					fragment.mainActivity.setTwitterUnreadCount(2, SideFragmentTw.unreadCount);
			}
		}
		catch(Exception e){}
	}
}

/*
 * On a pull-to-refresh scroll, marks all tweets read once there are unread ones and pushes the
 * cleared count to the main activity's Twitter menu item.
 */
package com.drarinor.socialframe.Twitter;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.PullToRefreshListView;
import com.drarinor.socialframe.menu.SideFrameMenu;

final class ScrollRefreshListener implements PullToRefreshListView.OnScroll2RefreshListener
{
	private SideFragmentTw fragment;
	ScrollRefreshListener(SideFragmentTw fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll() 
	{
		try
		{
			// Read and reset the unread count, so the unread tweets trigger markAllRead only once.
			int unread = SideFragmentTw.unreadCount;
			SideFragmentTw.unreadCount = 0;
			
			if(unread != 0)
			{
				fragment.markAllRead();
				
				// The count passed is the static field, already reset to zero above, so the menu
				// shows no unread tweets.
				if(fragment.mainActivity != null && fragment.mainActivity instanceof MainActivity)
					fragment.mainActivity.setTwitterUnreadCount(SideFrameMenu.MENU_ITEM_TW, SideFragmentTw.unreadCount);
			}
		}
		catch(Exception e){}
	}
}

/*
 * Drives a right-hand icon popup and the side fragment panel beside it. The constructor finds the
 * views and wires one click listener per icon, plus the gesture detectors. Those click listeners
 * and the fling handlers call openSideFrame and closeSideFrame, which compute the panel width from
 * the screen size, animate the combined menu-and-panel layout and flip the gesture arrows. The
 * fields are package-private and shared with those listener classes, which read and write
 * selectedItem and lastSelectedItem directly. If the constructor cannot find the popup or the side
 * fragment view it stops early, so the methods that touch those views first check them for null.
 */
package com.drarinor.socialframe.menu;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.socialframe.MainActivity;
import com.drarinor.socialframe.R;
import com.drarinor.socialframe.Utility;

import java.util.ArrayList;

/**
 * Right-hand popup icon menu that also opens and closes the side fragment panel beside it. The
 * static sideFrameState holds the panel state: 0 closed, 1 open.
 */
public final class SideFrameMenu extends CustomMenu implements CustomMenu.OnMenuItemSelectedListener
{
	/**
	 * The owning activity; the listeners reach its fragments and dismiss timer through this field.
	 */
	MainActivity activity;
	/**
	 * Display width in pixels, read in the constructor and in updateSideFrameWidth; it is static,
	 * so all instances share it and each new one resets it to 0.
	 */
	public static int screen_width = 0;
	/**
	 * Panel width in pixels, recomputed by openSideFrame, closeSideFrame and updateSideFrameWidth.
	 */
	public int sideFrameWidth = 0;
	/**
	 * Highlighted icon index: 0 Facebook, 1 Twitter, 2 RSS, 3 Settings. This numbering differs
	 * from the MENU_ITEM ids 1 to 4. It starts on Settings.
	 */
	int selectedItem = 3;
	/**
	 * Icon index of the last tap; a tap on the same icon while the panel is open closes it.
	 */
	int lastSelectedItem = 3;
	View sideFragment = null;
	View rightPopupMenu = null;
	View menuAndFragmentLayout = null;
	LinearLayout switcherRightLayout = null;
	ImageView fbIcon = null;
	ImageView twIcon = null;
	ImageView rssIcon = null;
	ImageView settingsIcon = null;
	/**
	 * Cleared by whichever comes first, SettingsClickListener or openSideFrame with Settings
	 * selected, so the delayed settings refresh is posted at most once per instance.
	 */
	boolean firstSettingsVisit = true;
	
	/**
	 * Ids given to the four menu items and matched by setUnreadCount.
	 */
	public static final int MENU_ITEM_FB = 1;
    public static final int MENU_ITEM_TW = 2;
    public static final int MENU_ITEM_RSS = 3;
    public static final int MENU_ITEM_SETTINGS = 4;
	
	private View.OnTouchListener touchListener = new MenuGestureTouchListener(this);	
	/**
	 * Used by both touch listeners; it stays null if the constructor returned early.
	 */
	public GestureDetector menuGestureDetector;
	public GestureDetector tapGestureDetector;
	
	/**
	 * Static, so every instance shares it. Opening and closing only step it between 0 and 1.
	 */
	public static int sideFrameState = 0;
	private ImageView arrow1 = null;
	private ImageView arrow2 = null;
	private ImageView arrow3 = null;
	/**
	 * Set to this menu in the constructor; it is public, so callers can replace it.
	 */
	public CustomMenu.OnMenuItemSelectedListener menuItemListener;
		
	public SideFrameMenu(MainActivity _activity, LayoutInflater _inflater)
	{
		super(_activity, _inflater);
		
		// Resetting the static state here means a new menu always starts with the panel closed,
		// whatever an earlier instance left behind.
		screen_width = 0;
		sideFrameState = 0;
		menuItemListener = this;
		
		activity = _activity;
				
		// The items are built in Facebook, Twitter, RSS, Settings order, with ids MENU_ITEM_FB to
		// MENU_ITEM_SETTINGS.
		ArrayList<androidx.appcompat.CustomMenuItem> menuItems = new ArrayList<androidx.appcompat.CustomMenuItem>();
		
		androidx.appcompat.CustomMenuItem item = new androidx.appcompat.CustomMenuItem();
    	item.setCaption("Facebook");
    	item.setImageResourceId(R.drawable.fb);
    	item.setId(MENU_ITEM_FB);
    	
    	menuItems.add(item);
    	
		item = new androidx.appcompat.CustomMenuItem();
    	item.setCaption("Twitter");
    	item.setImageResourceId(R.drawable.tw);
    	item.setId(MENU_ITEM_TW);
    	
    	menuItems.add(item);
    	
    	item = new androidx.appcompat.CustomMenuItem();
    	item.setCaption("RSS");
    	item.setImageResourceId(R.drawable.rss);
    	item.setId(MENU_ITEM_RSS);
    	
    	menuItems.add(item);
    	
    	item = new androidx.appcompat.CustomMenuItem();
    	item.setCaption("Settings");
    	item.setImageResourceId(R.drawable.settings);
    	item.setId(MENU_ITEM_SETTINGS);
    	
    	menuItems.add(item);
    	
    	 // Items are installed only while the menu is not showing; a failure is logged and
    	 // construction continues.
    	 if (!this.isShowing())
    	 {
    		 try 
    		 {
    			 this.setItems(menuItems);			 
    		 }
    		 catch (Exception ex)
    		 {
    			 Log.e("SocialFrame", "setMenu error:" + ex.getMessage());
    		 }
    	 }
    	 
    	 rightPopupMenu = _activity.findViewById(R.id.right_popup_menu);
    	 sideFragment = _activity.findViewById(R.id.side_fragment_layout);
    	 menuAndFragmentLayout = activity.findViewById(R.id.right_popup_menu_and_side_fragment_layout);
    	 switcherRightLayout = (LinearLayout)activity.findViewById(R.id.switcher_right_layout);
    	           	 
    	 // Without either view the constructor stops here, leaving the detectors, icons and
    	 // listeners null.
    	 if (rightPopupMenu == null || sideFragment == null)
    		 return;
    	 
    	 // Width in pixels of the default display, the base for every panel width calculation.
    	 screen_width = ((WindowManager) _activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    	           	
    	 menuGestureDetector = new GestureDetector(new SideGestureListener(this));
    	 tapGestureDetector = new GestureDetector(new SideTapGestureListener(this));
    	 // The popup background and the icons get separate touch listeners, because the icons must
    	 // still let taps through as clicks.
    	 rightPopupMenu.setOnTouchListener(new MenuTouchListener(this));
    	     	
    	 fbIcon = (ImageView)rightPopupMenu.findViewById(R.id.custom_menu_item_fb);    	 
    	 twIcon = (ImageView)rightPopupMenu.findViewById(R.id.custom_menu_item_tw);
    	 rssIcon = (ImageView)rightPopupMenu.findViewById(R.id.custom_menu_item_rss);
    	 settingsIcon = (ImageView)rightPopupMenu.findViewById(R.id.custom_menu_item_settings);
    	 
    	 fbIcon.setOnTouchListener(touchListener);
    	 fbIcon.setOnClickListener(new FbClickListener(this));    	 
    	 twIcon.setOnTouchListener(touchListener);
    	 twIcon.setOnClickListener(new TwClickListener(this));  
    	 rssIcon.setOnTouchListener(touchListener);
    	 rssIcon.setOnClickListener(new RssClickListener(this));
    	 settingsIcon.setOnTouchListener(touchListener);
    	 settingsIcon.setOnClickListener(new SettingsClickListener(this));
    	 
    	 this.setAutoDismiss(false);    		
	}
	
	/**
	 * Updates selected icon
	 */
	private void updateSelectorIcon()
	{		
		if (rightPopupMenu == null)
			return;
		
		// Switches only the selected icon to its highlighted _l drawable; the click listeners and
		// closeSideFrame reset the others.
		if (selectedItem == 0)
			fbIcon.setImageResource(R.drawable.fb_selector_l);
		else if (selectedItem == 1)
			twIcon.setImageResource(R.drawable.tw_selector_l);
		else if (selectedItem == 2)
			rssIcon.setImageResource(R.drawable.rss_selector_l);
		else if (selectedItem == 3)
			settingsIcon.setImageResource(R.drawable.settings_selector_l);
	}	
	
	@Override
	public synchronized void closeSideFrame()
	{
		try
		{
			// When the panel is already closed there is nothing to do, so repeated closes cannot
			// drive the state below 0.
			if (sideFrameState == 0)
	    	 	return;
			
			// The state drops before any view work, so the branch below tests the new value.
			sideFrameState--;
			
			if (menuAndFragmentLayout == null)
				menuAndFragmentLayout = activity.findViewById(R.id.right_popup_menu_and_side_fragment_layout);			
			
			if (rightPopupMenu == null || sideFragment == null)			
		    	 return;
			
			// The same side frame width rule as openSideFrame and updateSideFrameWidth: 3/10 of screen
			// width by default, 6/10 on normal screens, 4/10 on large and on xlarge in portrait,
			// and never below 350 px. Multiplying before dividing keeps integer precision. E.g.
			// 1080 px normal gives 648; 480 px normal gives 288, raised to 350.
			sideFrameWidth = screen_width * 3 / 10;
	    	Configuration config = activity.getResources().getConfiguration();
					
			if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{				
				sideFrameWidth = screen_width * 6 / 10;
			}			
			else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{				
				sideFrameWidth = screen_width * 4 / 10;
			}
			else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE && config.orientation == Configuration.ORIENTATION_PORTRAIT)
			{				
				sideFrameWidth = screen_width * 4 / 10;
			}
					    	
	    	if (sideFrameWidth < 350)
	    		sideFrameWidth = 350;
	    	
			// True only if the state was 2 on entry. It shows the activity's menu panel and
			// shrinks the side fragment to zero width with a 300 ms WidthAnimation.
			if (sideFrameState == 1)
			{
				if (activity.mMenuPanel != null)
				{				
					activity.mMenuPanel.show(activity.mSwitcher);					
				}
				
				rightPopupMenu.setVisibility(View.VISIBLE);
				WidthAnimation anim = new WidthAnimation(this, sideFragment, sideFrameWidth, false);
				anim.setDuration(300);
				anim.start();
		    	
				sideFragment.startAnimation(anim);
				sideFragment.setLayoutParams(new LinearLayout.LayoutParams(sideFrameWidth, LinearLayout.LayoutParams.MATCH_PARENT));
				
				// A split screen preference of '1' gives the switcher's right layout the panel
				// width; any other value collapses it to 0.
				if (Utility.getPreferenceWithDefault(activity, "pref_photo_split_screen", "0").equals("1"))
				{   									
			    	switcherRightLayout.setLayoutParams(new LinearLayout.LayoutParams(sideFrameWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			    }
				else
				{   										
			    	switcherRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
			    }
			}
			else
			{
				// Normal close path from state 1: the selected icon goes back to its plain
				// drawable because the panel no longer shows it.
				if (rightPopupMenu != null)
				{
					if (selectedItem == 0)
			    		 fbIcon.setImageResource(R.drawable.fb_selector);				    	 
			    	 else if (selectedItem == 1)
			    		 twIcon.setImageResource(R.drawable.tw_selector);
			    	 else if (selectedItem == 2)
			    		 rssIcon.setImageResource(R.drawable.rss_selector);
			    	 else if (selectedItem == 3)
			    		 settingsIcon.setImageResource(R.drawable.settings_selector);
				}
								
				// Slides the combined menu and panel layout right by the panel width over 300 ms;
				// SlideOutAnimationListener collapses the side fragment to 0 width once the slide
				// ends.
				Animation slide = new TranslateAnimation(0, sideFrameWidth, 0, 0);
		        slide.setDuration(300);
		        slide.setFillAfter(false);
		        slide.setAnimationListener(new SlideOutAnimationListener(this));
		        
		        switcherRightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));
		        
		        menuAndFragmentLayout.startAnimation(slide);					
			}
			
			// With the state now 0, this shows arrow_left on all three arrows, matching the
			// right-to-left fling that opens the panel.
			updateArrows();
		}
		catch (Exception ex)
		{
			// Errors are logged and the method returns; the state change already made is kept.
			Log.e("CustomMenuMainTapRight", "menuToRight error:" + ex.getMessage());
		}		    	
	}
	
	@Override
	public synchronized void openSideFrame()
	{
		try
		{
			if (menuAndFragmentLayout == null)
				menuAndFragmentLayout = activity.findViewById(R.id.right_popup_menu_and_side_fragment_layout);
				
			// Without the side fragment view the state is left untouched.
			if (sideFragment == null)
			{			
				return;
			}
				
			// Returning here when the panel is already open keeps sideFrameState at most 1.
			if (sideFrameState == 1)
				return;
			
			sideFrameState++;

			if (sideFrameState == 1)
	    	{												
	    		// Same width rule as closeSideFrame. For example, an xlarge landscape screen 1920
	    		// px wide matches no branch and keeps 1920*3/10 = 576, and a large screen 1280 px
	    		// wide gets 512.
	    		sideFrameWidth = screen_width * 3 / 10;
		    	Configuration config = activity.getResources().getConfiguration();
						
				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				{					
					sideFrameWidth = screen_width * 6 / 10;
				}				
				else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				{					
					sideFrameWidth = screen_width * 4 / 10;
				}
				else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE && config.orientation == Configuration.ORIENTATION_PORTRAIT)
				{					
					sideFrameWidth = screen_width * 4 / 10;
				}						
				
		    	if (sideFrameWidth < 350)
		    		sideFrameWidth = 350;
	    	            				
		    	// Highlights the current icon again, since closing reset it to the plain drawable.
		    	updateSelectorIcon();
		    	
		    	// When the panel first opens on Settings, the settings fragment is selected and
		    	// refreshed 100 ms later. When SettingsClickListener is the caller it clears the
		    	// flag first, so this runs at most once.
		    	if (selectedItem == 3 && firstSettingsVisit)
				{
		    		firstSettingsVisit = false;
		    		activity.selectSideFragment(MainActivity.SIDE_FRAGMENT_SETTINGS);
		    		
		    		/* Refresh the settings fragment after a short delay */
		    		if (activity != null && activity.mSettingsFragment != null)
		    		{
		    			new Handler().postDelayed(new DelayedRefreshRunnable(this), 100);
		    		}
		    	}
				
				// Starts the layout shifted right by the panel width and slides it into place over
				// 300 ms; SplitWidthAnimationListener sizes the switcher's right layout when the
				// slide ends.
				Animation slide = new TranslateAnimation(sideFrameWidth, 0, 0, 0);
		        slide.setDuration(300);
		        slide.setFillAfter(false);
		        slide.setAnimationListener(new SplitWidthAnimationListener(this, sideFrameWidth));			        
		        menuAndFragmentLayout.startAnimation(slide);
			
		        // The fragment gets its full width right away, so the layout has room for it while
		        // the slide plays.
		        sideFragment.setLayoutParams(new LinearLayout.LayoutParams(sideFrameWidth, LinearLayout.LayoutParams.MATCH_PARENT));
	    	}
			
	    	updateArrows();
		}
		catch (Exception ex)
		{
			Log.e("CustomMenuMainTapRight", "menuToLeft error:" + ex.getMessage());
		}
	}	
	
	/**
	 * Update gesture hints
	 */
    private void updateArrows()
    {  	  	
    	// State 0 (closed) shows left arrows; any other state shows right arrows.
    	if (sideFrameState == 0)
    	{
    		setArrowsLeft();
    	}
    	else
    	{
    		setArrowsRight();
    	}
    }
    
    private void setArrowsLeft()
    {    	
    	if (rightPopupMenu == null)
    		return;
    	
    	// Arrow views are found on first use and cached; the popup layout must contain all three.
    	if (arrow1 == null)
    		arrow1 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow1);
    	
    	if (arrow2 == null)
    		arrow2 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow2);
    	
    	if (arrow3 == null)
    		arrow3 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow3);
    	   	
    	arrow1.setImageResource(R.drawable.arrow_left);
    	arrow2.setImageResource(R.drawable.arrow_left);
    	arrow3.setImageResource(R.drawable.arrow_left);
    	
    	// Animations are loaded fresh on each call. fillAfter keeps each arrow at its final
    	// animated state, and reset rewinds it before it starts.
    	Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out1);
    	Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out2);
    	Animation animation3 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out3);
    	
    	animation1.setFillAfter(true);
    	animation1.reset();
    	animation2.setFillAfter(true);
    	animation2.reset();
    	animation3.setFillAfter(true);
    	animation3.reset();
    	
    	/* Reverse order animation */
    	arrow1.startAnimation(animation3);
    	arrow2.startAnimation(animation2);
    	arrow3.startAnimation(animation1);
    }
    
    private void setArrowsRight()
    {    	
    	if (rightPopupMenu == null)
    		return;
    	
    	if (arrow1 == null)
    		arrow1 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow1);
    	
    	if (arrow2 == null)
    		arrow2 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow2);
    	
    	if (arrow3 == null)
    		arrow3 = (ImageView)rightPopupMenu.findViewById(R.id.slide_arrow3);
    	   	
    	// Same as setArrowsLeft, but with arrow_right drawables, and each arrow N gets animation N
    	// instead of the reversed order.
    	arrow1.setImageResource(R.drawable.arrow_right);
    	arrow2.setImageResource(R.drawable.arrow_right);
    	arrow3.setImageResource(R.drawable.arrow_right);    	
    	
    	Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out1);
    	Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out2);
    	Animation animation3 = AnimationUtils.loadAnimation(activity, R.anim.fade_in_out3);
    	
    	animation1.setFillAfter(true);
    	animation1.reset();
    	animation2.setFillAfter(true);
    	animation2.reset();
    	animation3.setFillAfter(true);
    	animation3.reset();    	    	
    	
    	arrow1.startAnimation(animation1);
    	arrow2.startAnimation(animation2);
    	arrow3.startAnimation(animation3);
    }
    
    public synchronized void showMenu()
    {
    	if (rightPopupMenu == null)
			return;
    	
    	// The slide-in and the arrow refresh play only when the menu was hidden; calling again
    	// while showing just restarts the dismiss timer and sets it visible again.
    	if (!showing)
    	{
    		Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_left_show);
    		
    		rightPopupMenu.startAnimation(slide);    		
    		updateArrows();
    	}
    	    	
    	rightPopupMenu.setVisibility(View.VISIBLE);
    	showing = true;
    	    	    	
    	activity.scheduleDismissTimer();
    	activity.setStableLayout();
    }
    
    public synchronized void hideMenu()
    {
    	if (rightPopupMenu == null)
			return;
    	
    	// These steps run unconditionally, so the hide slide plays even if the menu is already
    	// hidden.
    	activity.setImmersiveMode();    	
    	showing = false;

    	Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_right_hide);    	
    	rightPopupMenu.startAnimation(slide);
    	
    	slide.setAnimationListener(new HideAnimationListener(this));    	
    	// INVISIBLE keeps the popup's layout space during the slide; HideAnimationListener
    	// switches it to GONE when the slide ends.
    	rightPopupMenu.setVisibility(View.INVISIBLE);
        	
    	activity.cancelDismissTimer();
    }

	/**
	 * Empty; as the default target of menuItemListener, it makes FbClickListener's report do
	 * nothing unless that field is replaced.
	 */
	@Override
	public void onMenuItemSelected(androidx.appcompat.CustomMenuItem item) 
	{		
	}
	
	@Override
	public synchronized void updateSideFrameWidth()
	{
		try
		{
			if (sideFragment == null)						
				return;
					    	 
	    	// Re-reads the display width so a rotation or resize is picked up; when the panel is
	    	// closed only screen_width changes, and the next openSideFrame uses it.
	    	screen_width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	    	    	    	    
	    	if (sideFrameState == 1)
	    	{
	    		sideFrameWidth = screen_width * 3 / 10;
		    	Configuration config = activity.getResources().getConfiguration();
						
				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
				{
					sideFrameWidth = screen_width * 6 / 10;
				}
				else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
				{
					sideFrameWidth = screen_width * 4 / 10;
				}
				else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE && config.orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					sideFrameWidth = screen_width * 4 / 10;
				}
						
    	    	if (sideFrameWidth < 350)
    	    		sideFrameWidth = 350;
	    		
    	    	updateSelectorIcon();
    	    	// For example, rotating a normal screen from 1080 to 1920 px wide resizes an open
    	    	// panel from 648 to 1152 px.
    	    	sideFragment.setLayoutParams(new LinearLayout.LayoutParams(sideFrameWidth, LinearLayout.LayoutParams.MATCH_PARENT));
	    	}	    	
		}
		catch (Exception ex)
		{
		}
	}

	@Override
	public void setUnreadCount(int itemId, int count)
	{
		try
		{
			if (rightPopupMenu == null)
				return;
						
			// Only Facebook and Twitter have badges, and other ids are ignored. A count of 0 hides
			// the badge; any other value, negative ones included, is shown as decimal text, so 12
			// shows '12'.
			if (itemId == MENU_ITEM_FB)
			{
				TextView fb = (TextView)rightPopupMenu.findViewById(R.id.custom_menu_item_fb_new);
				
				if (count != 0)
				{
					fb.setVisibility(View.VISIBLE);
					fb.setText("" + count);
				}
				else
				{
					fb.setVisibility(View.GONE);
				}
			}
			else if (itemId == MENU_ITEM_TW)
			{
				TextView tw = (TextView)rightPopupMenu.findViewById(R.id.custom_menu_item_tw_new);
				if (count == 0)
					tw.setVisibility(View.GONE);
				else
				{
					tw.setVisibility(View.VISIBLE);
					tw.setText("" + count);
				}
			}
		}
		catch (Exception ex)
		{
			
		}
	}
}

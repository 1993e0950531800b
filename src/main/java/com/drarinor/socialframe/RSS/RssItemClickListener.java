package com.drarinor.socialframe.RSS;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.drarinor.socialframe.R;

/** Bridge for OnItemClickListener() */
final class RssItemClickListener implements AdapterView.OnItemClickListener{

    SideFragmentRss fragment;

    /**
     * Opens the story pager at the tapped article and hides the clock and the other side frames
     * while it is open.
     */
    RssItemClickListener(SideFragmentRss fragment){
        this.fragment = fragment;
    } // end of Constructor

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){

        // hide the clock and pause the slideshow
        fragment.mainActivity.setClockVisible(false);
        fragment.mainActivity.mPhotoController.pauseSlideShow();

        // Each button is looked up and wired only while its field is null, so listeners are
        // attached once.
        if(fragment.closeButton == null){
            fragment.closeButton = (ImageButton) fragment.mainActivity.findViewById(
                    R.id.btn_rss_close);

            fragment.closeButton.setOnClickListener(new RssCloseClickListener(this));
        }

        if(fragment.resizeButton == null){
            fragment.resizeButton = (ImageButton) fragment.mainActivity.findViewById(
                    R.id.btn_rss_resize);

            fragment.resizeButton.setOnClickListener(new RssResizeClickListener(this));
        }

        if(fragment.themeButton == null){
            fragment.themeButton = (ImageButton) fragment.mainActivity.findViewById(
                    R.id.btn_rss_day_night);

            fragment.themeButton.setOnClickListener(new RssDayNightClickListener(this));
        }

        // previousButton and nextButton step back and forward through stories.
        // RssPageChangeListener enables and disables them at the ends.
        if(fragment.previousButton == null){
            fragment.previousButton = (ImageButton)fragment.mainActivity.findViewById(
                    R.id.btn_rss_previous);

            fragment.previousButton.setOnClickListener(new RssPreviousClickListener(this));
        }

        if(fragment.nextButton == null){
            fragment.nextButton = (ImageButton)fragment.mainActivity.findViewById(
                    R.id.btn_rss_next);

            fragment.nextButton.setOnClickListener(new RssNextClickListener(this));
        }
        
        // On the first click the pager is looked up and gets an RssPageChangeListener. Every click
        // passes pagerAdapter to it, and later clicks also refresh pagerAdapter.
        if(fragment.itemPager == null){
            fragment.itemPager = (ViewPager) fragment.mainActivity.findViewById(
                    R.id.pager_webview);
            fragment.itemPager.addOnPageChangeListener(
                    new RssPageChangeListener(this));

            fragment.itemPager.setAdapter(fragment.pagerAdapter);
        }else{
            
            fragment.itemPager.setAdapter(fragment.pagerAdapter);
            fragment.pagerAdapter.notifyDataSetChanged();

        }

        if(fragment.otherSideLayout == null){
            fragment.otherSideLayout = (LinearLayout) fragment.mainActivity.findViewById(
                    R.id.otherside_fragment_layout);
        }

        // findViewById returns null when the layout is not in the activity's view tree, so it is
        // checked first.
        if(fragment.otherSideLayout != null){
            fragment.otherSideLayout.setVisibility(View.VISIBLE);
            fragment.otherSideLayout.setClickable(true);
            fragment.otherSideLayout.setFocusable(true);
        }

        // showing the story now
        fragment.itemPager.setCurrentItem(position);
    
    } // end of onItemClick
} // end of RssItemClickListener

package com.drarinor.socialframe.RSS;

import androidx.viewpager.widget.ViewPager;

/** Bridge for OnPageChangeListener() */
final class RssPageChangeListener implements ViewPager.OnPageChangeListener{

    private RssItemClickListener myListener;

    RssPageChangeListener(RssItemClickListener linkedListener){
        this.myListener = linkedListener;
    } // end of Constructor

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
        
    } // end of onPageScrolled

    /**
     * Keeps the step buttons in line with the page. nextButton moves forward and previousButton
     * moves back, so each is disabled at its own end. Exceptions leave the buttons as they were.
     */
    @Override
    public final void onPageSelected(int currentStory){
        try{
        if(currentStory == 0){
            // first
            myListener.fragment.nextButton.setEnabled(true);
            myListener.fragment.previousButton.setEnabled(false);
        }else if(currentStory == myListener.fragment.items.size() - 1){
            // last
            myListener.fragment.nextButton.setEnabled(false);
            myListener.fragment.previousButton.setEnabled(true);
        }else{
            // any other
            myListener.fragment.nextButton.setEnabled(true);
            myListener.fragment.previousButton.setEnabled(true);
        }
        }catch(Exception ignored){}
        
    } // end of onPageSelected

    @Override
    public void onPageScrollStateChanged(int state){
        
    } // end of onPageScrollStateChanged

} // end of RssPageChangeListener

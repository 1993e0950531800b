/*
 * Reorders the slide manager's shared photo path list in place on its own thread, either shuffling
 * it or sorting it with one of the manager's comparators picked by a mode string.
 */
package com.drarinor.socialframe;

import java.util.Collections;

final class PhotoSortThread extends Thread
 {
	 private PhotoSlideManager manager;
   	 /**
   	  * The "pref_animation_order" value that the manager passes in.
   	  */
   	 private String mode;
   	 
   	 PhotoSortThread(PhotoSlideManager slideManager, String name, String mode) 
	 {
		 super(name);
		 this.manager = slideManager;
		 this.mode = mode;
	 }
	   
	   /**
	    * Orders the manager's photo list by the given mode: shuffled, or sorted with one of the
	    * manager's comparators.
	    */
	   @Override
	   public final void run() {
			try {
				// "2", "3" and "4" sort by the name, date and folder-date comparators. "1" and any
				// other value shuffle. A null mode throws here and leaves the list as it was.
				if(this.mode.equals("1")) 
				{
					// The manager's current index is not moved, so after reordering it may name a
					// different photo.
					Collections.shuffle(this.manager.photoPaths);
				} else if(this.mode.equals("2")) 
				{
					Collections.sort(this.manager.photoPaths, this.manager.nameComparator);
				} else if(this.mode.equals("3")) 
				{
					Collections.sort(this.manager.photoPaths, this.manager.dateComparator);
				} else if(this.mode.equals("4")) {
					Collections.sort(this.manager.photoPaths, this.manager.folderDateComparator);
				} else {
					Collections.shuffle(this.manager.photoPaths);
				}
			}
			catch(Exception e) {}
		    
	   }
 }

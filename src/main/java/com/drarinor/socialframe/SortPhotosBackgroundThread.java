package com.drarinor.socialframe;

import java.util.Collections;

/**
 * Reorders manager.photoPaths in place with the same mode rules as SortPhotosThread: "1" shuffles,
 * "2" and "3" sort by the name comparators, and "4" sorts by date.
 */
final class SortPhotosBackgroundThread extends Thread
{
    // Members
    private PhotoSlideManager manager;
    private String mode;


    /**
     * Constructor
     *
     * @param initPhotoSlideManager Photo Slide Manager
     * @param threadName New thread name
     * @param initMode Sort mode
     */
    SortPhotosBackgroundThread(final PhotoSlideManager initPhotoSlideManager,
                               final String threadName,
                               final String initMode)
    {
        // New thread
        super(threadName);

        // Set members
        manager = initPhotoSlideManager;
        mode = initMode;
    }


    @Override
    public final void run() {
        // Unknown modes also shuffle. A null mode throws on equals before any change; that and any
        // other exception are swallowed.
        try {
            // Check for random
            if (mode.equals("1")) {
                // Random shuffle
                Collections.shuffle(manager.photoPaths);
            }
            else if (mode.equals("2")) {
                // Sort asc
                Collections.sort(manager.photoPaths, manager.nameComparator);
            } else if (mode.equals("3")) {
                // Sort desc
                Collections.sort(manager.photoPaths, manager.dateComparator);
            } else if (mode.equals("4")) {
                // Sort by date
                Collections.sort(manager.photoPaths, manager.folderDateComparator);
            }
            else {
                // Default -- exit function
                Collections.shuffle(manager.photoPaths);
            }
        }
        catch (Exception e) {
            // Do nothing
        }
    }
}

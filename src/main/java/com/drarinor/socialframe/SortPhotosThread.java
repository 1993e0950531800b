/*
 * Reorders the manager's photoPaths list in place on its own thread by a mode string: "1"
 * shuffles, "2" sorts with nameComparator, "3" with dateComparator, "4" with folderDateComparator,
 * and any other value shuffles.
 */
package com.drarinor.socialframe;

import java.util.Collections;

final class SortPhotosThread extends Thread
{
    private PhotoSlideManager manager;

    private String mode;


    SortPhotosThread(final PhotoSlideManager slideManager,
                            final String threadName,
                            final String sortMode)
    {
        super(threadName);

        // The manager's photoPaths list is changed directly by run, not through a copy.
        manager = slideManager;
        mode = sortMode;
    }


    @Override
    public final void run()
    {
        // A null mode or an exception thrown while sorting ends the run silently, with nothing
        // logged.
        try
        {
            // Check for random
            if (mode.equals("1"))
            {
                // Random shuffle
                Collections.shuffle(manager.photoPaths);
            }
            else if (mode.equals("2"))
            {
                // Sort asc
                Collections.sort(manager.photoPaths, manager.nameComparator);
            }
            else if (mode.equals("3"))
            {
                // Sort desc
                Collections.sort(manager.photoPaths, manager.dateComparator);
            }
            else if (mode.equals("4"))
            {
                // Sort by date
                Collections.sort(manager.photoPaths, manager.folderDateComparator);
            }
            else
            {
                // Default
                Collections.shuffle(manager.photoPaths);
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }
    }
}

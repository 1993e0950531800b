package com.drarinor.socialframe;

import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

/**
 * Comparator for ordering photos by folder date
 */
final class FolderDateComparator implements Comparator
{
    private PhotoSlideManager manager;


    FolderDateComparator(final PhotoSlideManager photoSlideManager)
    {
        manager = photoSlideManager;
    }


    /**
     *
     * @param lhsObj First compare object
     * @param rhsObj Second compare object
     * @return Comparison result
     */
    @Override
    public final int compare(final Object lhsObj, final Object rhsObj)
    {
        return compareFolderDate((String) lhsObj, (String) rhsObj);
    }


    /**
     * Orders photo paths by parent folder, then each photo by its EXIF date, or else its
     * last-modified time. If either file is missing, or any step throws, the pair compares as
     * equal.
     */
    private int compareFolderDate(final String lhs, final String rhs)
    {
        File fileLhs = new File(lhs);
        File fileRhs = new File(rhs);

        if (fileLhs.exists() && fileRhs.exists())
        {
            try
            {
                // Get folder paths
                String pathLhs = fileLhs.getParent();
                String pathRhs = fileRhs.getParent();

                if (pathLhs != null && pathRhs != null)
                {
                    // Different folders - sort alphabetically ascending
                    if (!pathLhs.equals(pathRhs))
                    {
                        // Plain String order on the folder path, so "/a" sorts before "/b" and
                        // upper case before lower case.
                        return pathLhs.compareTo(pathRhs);
                    }
                }

                // A path with a parent folder sorts after one without.
                if(pathLhs != null && pathRhs == null)
                {
                    // lhs after rhs
                    return 1;
                }

                if(pathLhs == null && pathRhs != null)
                {
                    // lhs before rhs
                    return -1;
                }

                // Same folder or both without folder - compare dates

                // File exif info
                ExifInterface lhsExif = null;
                ExifInterface rhsExif = null;

                // Try get exif info of images
                try
                {
                    lhsExif = new ExifInterface(lhs);
                    // If the first read throws, rhsExif also stays null, so both sides fall
                    // through to file times.
                    rhsExif = new ExifInterface(rhs);
                }
                catch (IOException e)
                {
                    Log.e("SocialFrame", "mSortDate failed! ", e);
                }

                // Make sure we got exif info
                if (lhsExif != null && rhsExif != null)
                {
                    // Retrieve date times
                    long timeLhs = manager.parseDateToMillis(lhsExif.getAttribute(ExifInterface.TAG_DATETIME));
                    // A -1 from parseDateToMillis means no usable date; that side takes its file
                    // time, so each photo keeps the same key whichever photo it is compared with.
                    long timeRhs = manager.parseDateToMillis(rhsExif.getAttribute(ExifInterface.TAG_DATETIME));

                    if (timeLhs == -1)
                    {
                        timeLhs = fileLhs.lastModified();
                    }
                    if (timeRhs == -1)
                    {
                        timeRhs = fileRhs.lastModified();
                    }
                    // signum on the long difference keeps the result at -1, 0 or 1 without
                    // narrowing the gap to int.
                    return Long.signum(timeLhs - timeRhs);
                }

                // Compare last modified dates
                return Long.signum(fileLhs.lastModified() - fileRhs.lastModified());
            }
            catch (Exception e)
            {
                Log.e("SocialFrame", "mSortFolderDate failed!2", e);
            }
        }

        // Default
        return 0;
    }
}

package com.drarinor.socialframe;

import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;

/**
 * Comparator for ordering photos by date
 *
 */
final class DateComparator implements Comparator
{
    private PhotoSlideManager manager;


    DateComparator(final PhotoSlideManager photoSlideManager)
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
        return compareDate((String) lhsObj, (String) rhsObj);
    }


    /**
     * Orders each photo by its EXIF date, or else its last-modified time; unlike
     * FolderDateComparator, folders are ignored. Returns 0 when the fallback finds either file
     * missing or anything throws.
     */
    private int compareDate(final String lhs, final String rhs)
    {
        try
        {
            // File exif info
            ExifInterface lhsExif = null;
            ExifInterface rhsExif = null;

            // Try get exif info of images
            try
            {
                lhsExif = new ExifInterface(lhs);
                // If the first read throws, rhsExif also stays null and both sides use file times.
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
                // A -1 from parseDateToMillis on either side means no usable date.
                long timeRhs = manager.parseDateToMillis(rhsExif.getAttribute(ExifInterface.TAG_DATETIME));

                // A photo without a usable date takes its file time, so each photo keeps the
                // same key whichever photo it is compared with.
                if (timeLhs == -1)
                {
                    timeLhs = new File(lhs).lastModified();
                }
                if (timeRhs == -1)
                {
                    timeRhs = new File(rhs).lastModified();
                }
                return Long.signum(timeLhs - timeRhs);
            }

            // Exif info is not available - lets try compare files
            File fileLhs = new File(lhs);
            File fileRhs = new File(rhs);

            if (fileLhs.exists() && fileRhs.exists())
            {
                // signum keeps the result at -1, 0 or 1 without narrowing the long gap to int.
                return Long.signum(fileLhs.lastModified() - fileRhs.lastModified());
            }
        }
        catch (Exception e)
        {
            Log.e("SocialFrame", "mSortDate failed!2", e);
        }

        // Default
        return 0;
    }
}

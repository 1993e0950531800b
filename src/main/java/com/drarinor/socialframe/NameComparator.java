package com.drarinor.socialframe;

import java.util.Comparator;

/**
 * Comparator for ordering photos by name
 */
final class NameComparator implements Comparator
{
    private PhotoSlideManager manager;


    NameComparator(final PhotoSlideManager photoSlideManager)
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
        return compareNames((String) lhsObj, (String) rhsObj);
    }


    /**
     * Case-sensitive String order by char value, so "B.jpg" sorts before "a.jpg". A null on either
     * side throws inside the try and compares as equal.
     */
    private static int compareNames(final String lhs, final String rhs)
    {
        try
        {
            // Just compare both strings
            return lhs.compareTo(rhs);
        }
        catch (Exception e)
        {
            // Error occured - return 0
            return 0;
        }
    }
}

/*
 * Compares File objects by last-modified time so that sorting puts the newest first;
 * sortByMostRecent uses it, and any element that is not a File fails the cast.
 */
package com.ibm.sysmgtlib.unix.command.base.etc;

import java.io.File;
import java.util.Comparator;

/**
 * Sorts a vector an file date.
 * 
 */

class DistCommandFileManagerSort implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        File s1 = (File) o1;
        File s2 = (File) o2;
        if (s1.lastModified() < s2.lastModified())
        {
            // Returns a positive value when s1 is older, which places older files after newer
            // ones.
            return 1;
        }
        else if (s1.lastModified() > s2.lastModified())
        {
            return -1;
        }
        else
            return 0;
    }
}

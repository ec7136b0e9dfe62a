package com.ibm.sysmgtlib.unix.command.base.etc;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 
 * THIS CLASS ACCEPTS ONLY FILE NAMES WHICH CONTAIN THE FILTER STRING.
 * USAGE :-
 * 
 * <PRE>
 * DirectoryFilter fileFilter = new DirectoryFilter(".xml");
 * File[] files = directory.listFiles(fileFilter);
 * </PRE>
 *  
 */
class DirectoryFilter implements FilenameFilter
{        
	String filterString;
    /**
     * Constructor
     */
    DirectoryFilter(String filterS)
    {
        filterString = filterS;            
    }        
    // accept :-
    // Tests if a specified file should be included in a file list.
    public boolean accept(File dir, String name)
    {                                 
        // Only the last path component of name is tested, so text in any directory part of name
        // never causes a match.
        String f = new File(name).getName();            
        // This is a substring test, not a suffix test, so ".xml" also accepts "a.xml.bak".
        if (f.indexOf(filterString) != -1)
        { return true; }
        else
        { return false; }                                            
    }        
}

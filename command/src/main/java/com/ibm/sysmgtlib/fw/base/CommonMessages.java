/*
 * Holds the framework's shared message texts as a list resource bundle; getMessage loads that
 * bundle by this class's name and returns the text for a tag.
 */
package com.ibm.sysmgtlib.fw.base;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Messages shared by the framework classes.
 */
public class CommonMessages extends ListResourceBundle
{
	static final Object[][] _contents = {
		{"INVALID_ARGUMENT", "An argument is not valid."}
	};

	public Object[][] getContents()
	{
		return _contents;
	}

	public static String getMessage(String pTag)
	{
		return ResourceBundle.getBundle(CommonMessages.class.getName()).getString(pTag);
	}
}

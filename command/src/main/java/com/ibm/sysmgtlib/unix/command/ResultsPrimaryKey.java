/*
 * Names a results report by a single string key held by DefaultPrimaryKey; the agent service's
 * report methods take it.
 */
package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.DefaultPrimaryKey;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;

public class ResultsPrimaryKey extends DefaultPrimaryKey
        implements ISvlPrimaryKey
{

    public ResultsPrimaryKey(String key)
    {
        super(key);
    }
}

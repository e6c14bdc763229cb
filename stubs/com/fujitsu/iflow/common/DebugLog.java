package com.fujitsu.iflow.common;

/**
 * Stand-in for the workflow engine's debug log (the engine is a host program, not part of this
 * project): prints named lines to standard error. Levels 0 and 1 are always printed, higher levels
 * only while TRACE_INF is set.
 */
public class DebugLog
{
    public static boolean TRACE_INF = false;

    private String name;

    public DebugLog(String name)
    {
        this.name = name;
    }

    public void prn(String message)
    {
        System.err.println("[" + name + "] " + message);
    }

    public void prn(int level, String message)
    {
        if (level <= 1 || TRACE_INF)
        {
            prn(message);
        }
    }
}

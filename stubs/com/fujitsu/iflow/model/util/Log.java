package com.fujitsu.iflow.model.util;

/**
 * Stand-in for the plan editor's log (the editor is a host program, not part of this project):
 * prints to standard error.
 */
public class Log
{
    public static void println(int level, String message)
    {
        System.err.println("[" + level + "] " + message);
    }
}

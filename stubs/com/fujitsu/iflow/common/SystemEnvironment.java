package com.fujitsu.iflow.common;

/**
 * Stand-in for the workflow engine's system environment (the engine is a host program, not part of
 * this project): the settings the server fills in at start-up, set here by whoever starts the
 * plug-in.
 */
public class SystemEnvironment
{
    /** Root URL of the workflow server. */
    public static String vTWFServerRoot = "";

    /** Comma-separated document repository folders. */
    public static String vDMSRoot = "";

    /** "LE" for the lightweight edition, anything else for a full server. */
    public static String vServerType = "";
}

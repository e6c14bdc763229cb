package com.fujitsu.iflow.server.customize.intf;

/**
 * Stand-in for the workflow server's notification context error (the engine is a host program, not
 * part of this project).
 */
public class GNContextException extends Exception
{
}

package com.fujitsu.iflow.server.intf;

/**
 * Stand-in for the workflow server's enactment context type (the engine is a host program, not
 * part of this project): the form in which the server hands a java action its context.
 */
public interface IflowEnactmentContextIntf
{
}

package com.fujitsu.iflow.server.customize.intf;

/**
 * Stand-in for the workflow server's notification context (the engine is a host program, not part
 * of this project): the node and plan a notification is about.
 */
public interface IflowGNContextInterface
{
    public String getNodeName() throws GNContextException;

    public String getPlanName() throws GNContextException;
}

package com.fujitsu.iflow.server.impl;

import com.fujitsu.iflow.server.intf.IflowEnactmentContextIntf;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

/**
 * Stand-in for the workflow server's legacy enactment context (the engine is a host program, not
 * part of this project): wraps the server context a java action reads and writes.
 */
public class LegacyIEC implements IflowEnactmentContextIntf
{
    public ServerEnactmentContext sec;

    public LegacyIEC(ServerEnactmentContext sec)
    {
        this.sec = sec;
    }
}

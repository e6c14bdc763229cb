package com.fujitsu.iflow.server.intf;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the workflow server's enactment context (the engine is a host program, not part of
 * this project): the attributes of the running process, by name.
 */
public class ServerEnactmentContext
{
    private Map<String, String> attributes = new HashMap<String, String>();

    public String getProcessAttribute(String name)
    {
        return attributes.get(name);
    }

    public void setProcessAttribute(String name, String value)
    {
        attributes.put(name, value);
    }
}

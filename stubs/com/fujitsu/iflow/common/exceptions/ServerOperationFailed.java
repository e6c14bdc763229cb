package com.fujitsu.iflow.common.exceptions;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the workflow engine's server error (the engine is a host program, not part of this
 * project): an error code, a text and numbered parameters, all shown in the message.
 */
public class ServerOperationFailed extends Exception
{
    private int code;

    private Map<Integer, String> params = new TreeMap<Integer, String>();

    public ServerOperationFailed(int code, Exception cause, String message)
    {
        super(message, cause);
        this.code = code;
    }

    public ServerOperationFailed(int code, String message)
    {
        this(code, null, message);
    }

    public ServerOperationFailed(int code, Exception cause)
    {
        this(code, cause, String.valueOf(cause));
    }

    public void setParam(int index, String value)
    {
        params.put(index, value);
    }

    public String getMessage()
    {
        return "Error " + code + ": " + super.getMessage() + (params.isEmpty() ? "" : " " + params);
    }
}

package com.fujitsu.iflow.common.locale;

/**
 * Stand-in for the engine's message catalog (the engine is a host program, not part of this
 * project): it has none of the engine's catalogs, so a message is its own key.
 */
public class MessageCatalog
{
    public MessageCatalog(String catalogName)
    {
    }

    public String getMsg(String key)
    {
        return key;
    }
}

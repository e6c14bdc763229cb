package com.fujitsu.iflow.model.workflow;

/**
 * Stand-in for the engine's reference to a form of a node (the engine is a host program, not part
 * of this project).
 */
public class FormRef
{
    private String name;

    public FormRef(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}

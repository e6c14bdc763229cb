package com.fujitsu.iflow.model.workflow;

/**
 * Stand-in for the engine's plan node (the engine is a host program, not part of this project): a
 * named activity of a plan and the forms attached to it.
 */
public class Node
{
    private String name;

    private FormRef[] forms;

    public Node(String name, FormRef[] forms)
    {
        this.name = name;
        this.forms = forms;
    }

    public String getName()
    {
        return name;
    }

    public FormRef[] getForms()
    {
        return forms;
    }
}

package com.fujitsu.iflow.model.workflow;

/**
 * Stand-in for the engine's node instance (the engine is a host program, not part of this project):
 * a plan node as reached by a running process, with that node's name and forms.
 */
public class NodeInstance
{
    private Node node;

    public NodeInstance(Node node)
    {
        this.node = node;
    }

    public String getName()
    {
        return node.getName();
    }

    public FormRef[] getForms()
    {
        return node.getForms();
    }
}

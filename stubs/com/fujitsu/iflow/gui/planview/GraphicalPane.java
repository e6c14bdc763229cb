package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;

import javax.swing.JPanel;

/**
 * Stand-in for the plan editor's drawing pane (the editor is a host program, not part of this
 * project): holds the plan's node components and the process instance being viewed, if any.
 */
public class GraphicalPane extends JPanel
{
    private WFApp parentApplet;

    private Object currentProcessInstance;

    public GraphicalPane(WFApp parentApplet)
    {
        super(null);
        this.parentApplet = parentApplet;
    }

    public WFApp getParentApplet()
    {
        return parentApplet;
    }

    /** Null while a plan is edited, the viewed instance while a running process is shown. */
    public Object getCurrentProcessInstance()
    {
        return currentProcessInstance;
    }

    public void setCurrentProcessInstance(Object processInstance)
    {
        currentProcessInstance = processInstance;
    }
}

package com.fujitsu.iflow.gui.planview;

import java.awt.Point;

import javax.swing.JLabel;

/**
 * Stand-in for the plan editor's activity node (the editor is a host program, not part of this
 * project): a labelled component placed on a GraphicalPane, standing for a plan node or a node
 * instance, its model object.
 */
public class UIActivity extends JLabel
{
    protected GraphicalPane gPane;

    private Object modelObject;

    public UIActivity(Point p, GraphicalPane inGPane)
    {
        gPane = inGPane;
        setLocation(p);
        gPane.add(this);
    }

    public void setObjectName(String name)
    {
        setText(name);
        setSize(getPreferredSize());
    }

    public Object getModelObject()
    {
        return modelObject;
    }

    public void setModelObject(Object modelObject)
    {
        this.modelObject = modelObject;
    }
}

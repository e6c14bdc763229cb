package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;

import java.awt.Point;

/**
 * Provide a representation of an Arrow. Instances of this class cannot be
 * instantiated explicitly but will instead be returned by the Engine Interface API. In the case of the iFlow implementation,
 * an instance of this class maintains a reference to an instance of com.fujitsu.iflow.model.workflow.Arrow.
 * <p>
 **/

public class ArrowImpl implements Arrow
{
    /**
     * Wrapped iFlow arrow; every getter delegates to it. The constructor is package-private, so
     * only this package creates instances.
     */
    private com.fujitsu.iflow.model.workflow.Arrow arrow;

    /*
     * constructor
     */
    ArrowImpl(com.fujitsu.iflow.model.workflow.Arrow arrow)
    {
        this.arrow = arrow;
    }

    public Point getStartPoint()
    {
        return arrow.getStartPoint();
    }

    public Point getEndPoint()
    {
        return arrow.getEndPoint();
    }

    public Point[] getPoints()
    {
       return arrow.getPoints();
    }

    public Node getTargetNode()
    {
        // Returns null when the arrow has no target. A new NodeImpl is built on each call, so
        // results must not be compared by identity.
        Object object = arrow.getTargetNode();
        Node node = null;
        if (object != null)
        {
        	node = new NodeImpl((com.fujitsu.iflow.model.workflow.Node)object);
        }

        return node;
    }

    public String getName()
    {
        return arrow.getName();
    }
}

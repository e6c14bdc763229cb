package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Point;
import java.text.MessageFormat;

/**
 * Provide a representation of an Node. Instances of this class cannot be
 * instantiated explicitly but will instead be returned by the Engine Interface API. In the case of the iFlow implementation,
 * an instance of this class maintains a reference to an instance of com.fujitsu.iflow.model.workflow.Node
 * @see com.fujitsu.iflow.model.workflow.Node
 * <p>
 **/

public class NodeImpl implements Node
{
    /**
     * Wrapped iFlow node; the getters delegate to it.
     */
    private com.fujitsu.iflow.model.workflow.Node node;

    /*
     * constructor
     */
    NodeImpl(com.fujitsu.iflow.model.workflow.Node node)
    {
        this.node = node;
    }

    public Point getPosition()
    {
        return node.getPosition();
    }

    public int getType()
    {
        return node.getType();
    }

    public Arrow[] getOutgoingArrows()
    {
		// Never returns null: no arrows give an empty array. Each call builds new ArrowImpl
		// wrappers.
		Object[] objects = node.getOutgoingArrows();
		Arrow[] arrows = new Arrow[0];

	    if (objects != null)  
		{
	    	arrows = new Arrow[objects.length];
	    	for (int i=0; i<objects.length; i++)
	    	{
	    		arrows[i] = new ArrowImpl((com.fujitsu.iflow.model.workflow.Arrow)objects[i]);
	    	}
			
			return arrows;
	    } else
			return arrows;
    }

    /**
     * Package access, so other classes here can reach the underlying iFlow node.
     */
    com.fujitsu.iflow.model.workflow.Node getNode()
    {
        return node;
    }

    public String getName()
    {
        return node.getName();
    }

    public boolean isSupportRole()
    {
        return node.supportRole();
    }

    public String getRole() throws WFException
    {
        try
        {
            // Any failure is rethrown as WFException carrying the node name.
            return node.getRole();
        }
        catch (Exception e)
        {
            Object[] args = { getName() };
            String message = MessageFormat.format(Resources.get("ERROR_GETTING_NODE_ROLE"), args);
            throw new WFException(message, e);
        }
    }

}

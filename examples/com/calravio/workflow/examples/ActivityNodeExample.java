package com.calravio.workflow.examples;

import com.calravio.workflow.iflowcustom.SSAUIActivity;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.ActivityPropertiesDlg;
import com.fujitsu.iflow.gui.planview.CustomNodeType;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does the plan editor's part for the SSA activity node: shows it on a plan pane for a node with
 * two forms and asks it for its properties dialog on the form tab. With the argument "instance"
 * the pane shows a running process and the node stands for a node instance.
 */
public class ActivityNodeExample
{
    /**
     * Runs with no argument or "instance"; any other first argument shows the plan node.
     */
    public static void main(final String[] args) throws Exception
    {
        final boolean instance = args.length > 0 && args[0].equals("instance");
        final JFrame frame = new JFrame("Plan editor");
        // Everything is built on the event dispatch thread. invokeAndWait keeps main waiting until
        // the dialog has closed and the frame is disposed.
        SwingUtilities.invokeAndWait(() -> {
            GraphicalPane pane = new GraphicalPane(new WFApp());
            SSAUIActivity activity = new SSAUIActivity(new Point(40, 40), pane, new CustomNodeType());
            Node node = new Node("Approve Order", new FormRef[] { new FormRef("Order Form"), new FormRef("Approval Form") });
            if (instance)
            {
                // With a current process instance set, the activity reads its model object as a
                // node instance, so the two settings must agree.
                pane.setCurrentProcessInstance("Order process 42");
                activity.setModelObject(new NodeInstance(node));
            }
            else
            {
                activity.setModelObject(node);
            }
            frame.getContentPane().add(pane);
            frame.setSize(600, 400);
            frame.setVisible(true);
            // Blocks until the modal dialog is closed; only then is the frame disposed.
            activity.invokeDlg(ActivityPropertiesDlg.FORM_TAB);
            frame.dispose();
        });
    }
}

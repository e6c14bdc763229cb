/*
 * A plan-view activity node whose invokeDlg opens a properties dialog for the node's model object.
 * When the graphical pane has no current process instance, it opens a plan-level dialog for a
 * Node; otherwise it opens an instance-level dialog for a NodeInstance. Both dialogs are nested
 * subclasses of the base dialogs that set a localized title and supply an SSAFormTab as their form
 * tab panel. The dialog is centered, shown, and disposed after the node repaints, and any failure
 * is logged and reported in an error dialog.
 */
package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.locale.MessageCatalog;
import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.ActivityInstancePropertiesDlg;
import com.fujitsu.iflow.gui.planview.ActivityPropertiesDlg;
import com.fujitsu.iflow.gui.planview.BasePropertyTabPane;
import com.fujitsu.iflow.gui.planview.CustomNodeType;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.gui.planview.UIActivity;
import com.fujitsu.iflow.gui.util.WindowUtil;
import com.fujitsu.iflow.model.util.Log;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import java.awt.Dialog;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Activity node for SSA plans.
 */
public class SSAUIActivity extends UIActivity
{
    /**
     * Built once in the constructor and used only to localize the title of the error dialog in
     * invokeDlg.
     */
    private MessageCatalog msgCat;

	//-------------------------------------------------------------------------
	/**
	 * Constructor.
	 * @param p Point
	 * @param inGPane GraphicalPane
	 * @param node CustomNodeType
	 */

    public SSAUIActivity(Point p, GraphicalPane inGPane, CustomNodeType node)
    {
        // The node argument is not passed on to the superclass.
        super(p, inGPane);
        // The displayed object name comes from the TAB_TITLE resource.
        setObjectName(Resources.get("TAB_TITLE"));
        msgCat = new MessageCatalog("com.fujitsu.iflow.common.locale.DevMgrStrings"); //$NON-NLS-1$

    }
	/**
	 * Invoke dialog box to set property values. 
	 * @param  tabName Tab name
	 */

    public void invokeDlg(String tabName)
    {
        try
        {
            JFrame parent = WindowUtil.getFrame(this);
            Dialog dialog;

            // Without a current process instance the plan itself is shown.
            if(gPane.getCurrentProcessInstance() == null)
            {
                // The model object must be a Node here and a NodeInstance in the other branch. A
                // mismatch throws ClassCastException, which the catch below reports.
                dialog = new SSAActivityPropertiesDlg(parent, (Node) getModelObject(), gPane.getParentApplet(), tabName);
            }
            else
            {

                dialog = new SSAActivityInstancePropertiesDlg(parent, (NodeInstance) getModelObject(), gPane.getParentApplet(), tabName);
            }

            WindowUtil.center(dialog);
            // The node is repainted after setVisible returns, so edits made in the dialog show on
            // the node.
            dialog.setVisible(true);
            repaint();
            dialog.dispose();
        }
        catch(Exception e)
        {
            // Any failure, from building or showing either dialog, is logged at level 0 and then
            // shown to the user with a localized title.
            Log.println(0, "UIActivity.invokeDlg: " + e); //$NON-NLS-1$
            WindowUtil.errDlg(msgCat.getMsg("Activity Properties"), e); //$NON-NLS-1$
        }
    } /* end of invokeDlg(..) */

	//** SSAActivityPropertiesDlg class. */
    private static class SSAActivityPropertiesDlg extends ActivityPropertiesDlg
    {
        public SSAActivityPropertiesDlg(JFrame frame, Node activity, WFApp wfApp, String tabName) throws Exception
        {

            super(frame, activity, wfApp, tabName);
            // The title is set after the superclass constructor has run, replacing whatever title
            // it set.
            setTitle(Resources.get("SSA_ACTIVITY_NODE_TITLE"));
        }


        /**
         * Returns a form tab built for the plan node, in place of the base dialog's form tab.
         */
        protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, Node activity)
        {
            return new SSAFormTab(frame, wfApp, activity);
        }
    } /* end of SSAActivityPropertiesDlg class */


	//** SSAActivityInstancePropertiesDlg class. */
    private static class SSAActivityInstancePropertiesDlg extends ActivityInstancePropertiesDlg
    {
        public SSAActivityInstancePropertiesDlg(JFrame frame, NodeInstance activity, WFApp wfApp, String tabName)
                throws Exception
        {
            super(frame, activity, wfApp, tabName);
            // The instance dialog gets its own resource key, so plan and instance titles can
            // differ.
            setTitle(Resources.get("SSA_ACTIVITY_INSTANCE_TITLE"));
        }
        protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, NodeInstance activity)
        {
           // This builds the same SSAFormTab type as the plan dialog, but from a NodeInstance.
           return new SSAFormTab(frame, wfApp, activity);
        }
    } /* end of SSAActivityInstancePropertiesDlg class */

} /* end of SSAUIActivity class */

package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Stand-in for the plan editor's activity instance properties dialog (the editor is a host
 * program, not part of this project): the same tabs as ActivityPropertiesDlg, for a node instance
 * of a running process.
 */
public class ActivityInstancePropertiesDlg extends JDialog
{
    public ActivityInstancePropertiesDlg(JFrame frame, NodeInstance activity, WFApp wfApp, String tabName) throws Exception
    {
        super(frame, "Activity Instance Properties", true);
        ActivityPropertiesDlg.addTabs(this, activity.getName(), getFormTabPanel(frame, wfApp, activity), tabName);
    }

    protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, NodeInstance activity)
    {
        return new BasePropertyTabPane(frame, wfApp);
    }
}

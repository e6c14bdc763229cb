package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.model.workflow.Node;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Stand-in for the plan editor's activity properties dialog (the editor is a host program, not
 * part of this project): a modal dialog with a general tab and the form tab that
 * getFormTabPanel supplies, opened on the tab named tabName.
 */
public class ActivityPropertiesDlg extends JDialog
{
    public static final String GENERAL_TAB = "General";

    public static final String FORM_TAB = "Forms";

    public ActivityPropertiesDlg(JFrame frame, Node activity, WFApp wfApp, String tabName) throws Exception
    {
        super(frame, "Activity Properties", true);
        addTabs(this, activity.getName(), getFormTabPanel(frame, wfApp, activity), tabName);
    }

    protected BasePropertyTabPane getFormTabPanel(JFrame frame, WFApp wfApp, Node activity)
    {
        return new BasePropertyTabPane(frame, wfApp);
    }

    static void addTabs(JDialog dialog, String name, BasePropertyTabPane formTab, String tabName)
    {
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(GENERAL_TAB, new JLabel("Name: " + name));
        tabs.addTab(FORM_TAB, formTab);
        if (tabs.indexOfTab(tabName) >= 0)
        {
            tabs.setSelectedIndex(tabs.indexOfTab(tabName));
        }
        dialog.getContentPane().add(tabs);
        dialog.setSize(420, 300);
    }
}

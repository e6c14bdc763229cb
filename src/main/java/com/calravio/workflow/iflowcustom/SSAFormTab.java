package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.BasePropertyTabPane;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Form tab of the SSA activity dialogs: lists the name of each form of the plan node or node
 * instance.
 */
public class SSAFormTab extends BasePropertyTabPane
{
    /**
     * Both public constructors hand their forms to the private one, so plan nodes and node
     * instances are listed the same way.
     */
    public SSAFormTab(JFrame frame, WFApp wfApp, Node activity)
    {
        this(frame, wfApp, activity.getForms());
    }

    public SSAFormTab(JFrame frame, WFApp wfApp, NodeInstance activity)
    {
        this(frame, wfApp, activity.getForms());
    }

    private SSAFormTab(JFrame frame, WFApp wfApp, FormRef[] forms)
    {
        super(frame, wfApp);
        // Names are shown in form order as given, with duplicates kept.
        DefaultListModel formNames = new DefaultListModel();
        // A node without forms may return null, as engineimpl/FormImpl allows.
        if (forms != null)
        {
            for (int i = 0; i < forms.length; i++)
            {
                formNames.addElement(forms[i].getName());
            }
        }
        // The scroll pane in the centre fills the tab, so a long list of forms scrolls.
        setLayout(new BorderLayout());
        add(new JScrollPane(new JList(formNames)), BorderLayout.CENTER);
    }
}

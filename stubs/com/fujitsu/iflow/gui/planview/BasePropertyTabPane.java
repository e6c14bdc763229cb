package com.fujitsu.iflow.gui.planview;

import com.fujitsu.iflow.gui.api.WFApp;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the plan editor's property tab (the editor is a host program, not part of this
 * project): a panel shown as one tab of a property dialog.
 */
public class BasePropertyTabPane extends JPanel
{
    public BasePropertyTabPane(JFrame frame, WFApp wfApp)
    {
    }
}

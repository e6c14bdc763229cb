package com.fujitsu.iflow.gui.util;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the plan editor's window helpers (the editor is a host program, not part of this
 * project).
 */
public class WindowUtil
{
    /** The frame holding the component, or null when it is in none. */
    public static JFrame getFrame(Component component)
    {
        Window window = SwingUtilities.getWindowAncestor(component);
        return window instanceof JFrame ? (JFrame) window : null;
    }

    public static void center(Window window)
    {
        window.setLocationRelativeTo(null);
    }

    /** Shows the error in a modal error dialog with the given title. */
    public static void errDlg(String title, Exception e)
    {
        JOptionPane.showMessageDialog(null, e.toString(), title, JOptionPane.ERROR_MESSAGE);
    }
}

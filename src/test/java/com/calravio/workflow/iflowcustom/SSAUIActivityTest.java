/*
 * Opens the SSA activity's properties dialog on the form tab as the plan editor does, and checks
 * which dialog appears. invokeDlg shows a modal dialog on the event thread and blocks it, so a
 * second thread waits for the dialog and then hides it. It also keeps any option pane the dialog
 * holds for the error case. The tests cover a plan node, a node instance with a process instance
 * set, and a plain node with a process instance set.
 */
package com.calravio.workflow.iflowcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fujitsu.iflow.gui.api.WFApp;
import com.fujitsu.iflow.gui.planview.ActivityPropertiesDlg;
import com.fujitsu.iflow.gui.planview.GraphicalPane;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.Node;
import com.fujitsu.iflow.model.workflow.NodeInstance;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SSAUIActivityTest
{
    /**
     * The node has two forms, and both dialog tests expect their names in this order.
     */
    private static final Node NODE = new Node("Approve", new FormRef[] { new FormRef("Order Form"), new FormRef("Review Form") });

    /** The option pane of the last dialog closed, taken while it showed: closing an error dialog empties it. */
    private static JOptionPane shownOptionPane;

    /** Asks the activity for its dialog as the editor does, and closes the modal dialog it opens. */
    private static JDialog invokeDlg(final Object processInstance, final Object modelObject) throws Exception
    {
        final AtomicReference<JDialog> shown = new AtomicReference<JDialog>();
        // The closer checks every 50 ms for a showing JDialog. It must run on a thread other than
        // the event thread, because that thread stays inside the modal dialog until the dialog is
        // hidden.
        Thread closer = new Thread(() -> {
            while (shown.get() == null)
            {
                for (Window window : Window.getWindows())
                {
                    if (window instanceof JDialog && window.isShowing())
                    {
                        shown.set((JDialog) window);
                    }
                }
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
            // The option pane is looked up and the dialog hidden on the event thread. Hiding the
            // dialog ends the modal loop, so invokeDlg returns and invokeAndWait below can finish.
            SwingUtilities.invokeLater(() -> {
                shownOptionPane = find(shown.get().getContentPane(), JOptionPane.class);
                shown.get().setVisible(false);
            });
        });
        closer.start();
        SwingUtilities.invokeAndWait(() -> {
            GraphicalPane pane = new GraphicalPane(new WFApp());
            // Setting the process instance before the model object decides which dialog the
            // activity opens; null stands for editing a plan.
            pane.setCurrentProcessInstance(processInstance);
            SSAUIActivity activity = new SSAUIActivity(new Point(10, 10), pane, null);
            activity.setModelObject(modelObject);
            activity.invokeDlg(ActivityPropertiesDlg.FORM_TAB);
        });
        // Joining the closer makes sure shown and shownOptionPane are set before the test reads
        // them.
        closer.join();
        return shown.get();
    }

    /**
     * This searches depth first in component order and returns the first component of the
     * requested type, or null when there is none.
     */
    private static <T extends Component> T find(Container container, Class<T> type)
    {
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child))
            {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * The selected tab must be an SSAFormTab, since FORM_TAB was requested; its list model is then
     * copied into a List for comparison.
     */
    private static List<Object> formNames(JDialog dialog)
    {
        JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class);
        assertTrue(tabs.getSelectedComponent() instanceof SSAFormTab);
        JList list = find((SSAFormTab) tabs.getSelectedComponent(), JList.class);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            names.add(list.getModel().getElementAt(i));
        }
        return names;
    }

    @Test
    public void planNodeOpensNodeDialogListingItsForms() throws Exception
    {
        // With no process instance and a plan node, the activity opens the node dialog.
        JDialog dialog = invokeDlg(null, NODE);

        assertEquals("SSA Activity Properties", dialog.getTitle());
        assertEquals(List.of("Order Form", "Review Form"), formNames(dialog));
    }

    @Test
    public void nodeInstanceOpensInstanceDialogListingItsForms() throws Exception
    {
        JDialog dialog = invokeDlg("process 1", new NodeInstance(NODE));

        assertEquals("SSA Activity Instance Properties", dialog.getTitle());
        assertEquals(List.of("Order Form", "Review Form"), formNames(dialog));
    }

    @Test
    public void modelObjectOfWrongKindEndsInErrorDialog() throws Exception
    {
        // A process instance is set, but the model is a plain Node rather than a NodeInstance. The
        // result is an "Activity Properties" dialog whose message starts with ClassCastException.
        JDialog dialog = invokeDlg("process 1", NODE);

        assertEquals("Activity Properties", dialog.getTitle());
        String message = (String) shownOptionPane.getMessage();
        assertTrue(message, message.startsWith("java.lang.ClassCastException"));
    }
}

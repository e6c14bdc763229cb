/*
 * Tests SSAGNEmailCustomization against a stub context whose node-name call fails when given null.
 * The tests check the subject with good names and with a failing context, and the worklist link
 * placed in the body.
 */
package com.calravio.workflow.iflowcustom;

import static org.junit.Assert.assertEquals;

import com.fujitsu.iflow.server.customize.intf.GNContextException;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;

import org.junit.Test;

public class SSAGNEmailCustomizationTest
{
    private SSAGNEmailCustomization customizer = new SSAGNEmailCustomization();

    /**
     * A null node makes getNodeName throw GNContextException, which lets a test force the context
     * to fail; the plan name is returned as given.
     */
    private static IflowGNContextInterface context(final String node, final String plan)
    {
        return new IflowGNContextInterface()
        {
            public String getNodeName() throws GNContextException
            {
                if (node == null)
                {
                    throw new GNContextException();
                }
                return node;
            }

            public String getPlanName()
            {
                return plan;
            }
        };
    }

    @Test
    public void subjectCarriesNodeAndPlanNames()
    {
        assertEquals("Work item for Approve in process plan Orders", customizer.getSubject(context("Approve", "Orders"), "default"));
    }

    @Test
    public void subjectIsBuiltWithEmptyNamesWhenContextFails()
    {
        // Even though the plan name is available, both names come out empty when the node name
        // fails, which leaves two spaces after "for" and a trailing space.
        assertEquals("Work item for  in process plan ", customizer.getSubject(context(null, "Orders"), "default"));
    }

    @Test
    public void bodyLinksWorklistCutAtHashPart()
    {
        String text = "A new work item is waiting for you. Open your worklist at ";
        // Both links give the same body: a link ending in "/#wi=7" loses the hash part, and a link
        // with neither a slash nor a hash gets "/" added before Worklist.htm.
        assertEquals(text + "http://h/app/Worklist.htm", customizer.getMessageBody(context("n", "p"), "http://h/app/#wi=7"));
        assertEquals(text + "http://h/app/Worklist.htm", customizer.getMessageBody(context("n", "p"), "http://h/app"));
    }
}

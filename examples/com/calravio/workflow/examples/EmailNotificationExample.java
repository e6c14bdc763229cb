/*
 * Runs the e-mail customizer outside the workflow server for one notification. A stub context
 * supplies fixed node and plan names, each customizer question is asked once, and its answer is
 * printed. The second argument of each call is the default offered to the customizer, which may
 * keep it or replace it.
 */
package com.calravio.workflow.examples;

import com.calravio.workflow.iflowcustom.SSAGNEmailCustomization;
import com.fujitsu.iflow.server.customize.intf.GNEmailCustomizerInterface;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;

import java.util.Arrays;

/**
 * Does the workflow server's part for one e-mail notification of a work item: asks the customizer
 * whether to send it and with which recipients, subject, MIME type and body.
 */
public class EmailNotificationExample
{
    public static void main(String[] args)
    {
        // The stub answers only the node and plan names, and SSAGNEmailCustomizationTest shows
        // that both end up in the subject.
        IflowGNContextInterface context = new IflowGNContextInterface()
        {
            public String getNodeName()
            {
                return "Approve Order";
            }

            public String getPlanName()
            {
                return "Order Handling";
            }
        };
        GNEmailCustomizerInterface customizer = new SSAGNEmailCustomization();

        System.out.println("send:    " + customizer.isOkToSendEmail(context));
        // The customizer gets the server's recipients as a default list and returns the array
        // actually used, which Arrays.toString prints element by element.
        System.out.println("to:      " + Arrays.toString(customizer.getToList(context, new String[] { "clerk@example.com", "manager@example.com" })));
        System.out.println("cc:      " + Arrays.toString(customizer.getCCList(context)));
        System.out.println("bcc:     " + Arrays.toString(customizer.getBCCList(context)));
        System.out.println("subject: " + customizer.getSubject(context, "Work item"));
        System.out.println("mime:    " + customizer.getMimeType(context, "text/plain"));
        // As SSAGNEmailCustomizationTest shows, the body drops everything from the hash on in this
        // link and points at Worklist.htm instead.
        System.out.println("body:    " + customizer.getMessageBody(context, "http://localhost:8080/console/#workitem=42"));
    }
}

package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.server.customize.intf.GNContextException;
import com.fujitsu.iflow.server.customize.intf.GNEmailCustomizerInterface;
import com.fujitsu.iflow.server.customize.intf.IflowGNContextInterface;

import java.text.MessageFormat;

public class SSAGNEmailCustomization implements GNEmailCustomizerInterface 
{
	
	private static final String[] EMPTY_STRING_ARRAY = new String[0];
	
	/**
	 * Tells whether it is OK to send this email in which case this method
	 * should return true. If this method returns false then this e-mail will
	 * NOT be sent.
	 */
	public boolean isOkToSendEmail(IflowGNContextInterface context) {
		// Every notification is sent.
		return true;
	}
	
	public String[] getToList(IflowGNContextInterface context, String[] defaultToList) {
		return defaultToList;
	}
	
	public String[] getCCList(IflowGNContextInterface context) {
		// The shared zero-length array means no CC or BCC recipients.
		return EMPTY_STRING_ARRAY;
	}
	
	public String[] getBCCList(IflowGNContextInterface context) {
		return EMPTY_STRING_ARRAY;
	}
	
	public String getSubject(IflowGNContextInterface context, String defaultSubject) {
		String nodeName = "";
		String planName = "";
		
		// On GNContextException the names stay empty and the subject is still built.
		try {
			nodeName = context.getNodeName();
			planName = context.getPlanName();		
		} catch (GNContextException e) {
			e.printStackTrace();
			System.out.println(e);
		}
		
		// EMAIL_SUBJECT receives the node name as {0} and the plan name as {1}.
		Object [] args = { nodeName, planName };
		return MessageFormat.format(Resources.get("EMAIL_SUBJECT"), args );
    }
	
	public String getMimeType(IflowGNContextInterface context, String defaultMimeType) {
		return defaultMimeType;
	}

	public String getMessageBody(IflowGNContextInterface context, String workItemUrl)
	{
		//Strip everything from "/#" on to get the iflow URL
		int hashIndex = workItemUrl.indexOf("/#");
		// Example: "base/app/#wi=7" becomes "base/app/Worklist.htm". Without "/#" the suffix is
		// appended to the whole URL.
		if(hashIndex >= 0){
			workItemUrl = workItemUrl.substring(0, hashIndex);
		}
		workItemUrl = workItemUrl+"/Worklist.htm";
		Object [] args = { workItemUrl };
		return MessageFormat.format(Resources.get("EMAIL_BODY"), args );
		
	}
	
	
}

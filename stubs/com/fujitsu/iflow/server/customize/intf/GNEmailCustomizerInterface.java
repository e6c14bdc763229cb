package com.fujitsu.iflow.server.customize.intf;

/**
 * Stand-in for the workflow server's e-mail notification customizer type (the engine is a host
 * program, not part of this project): what the server asks a plug-in for each notification.
 */
public interface GNEmailCustomizerInterface
{
    public boolean isOkToSendEmail(IflowGNContextInterface context);

    public String[] getToList(IflowGNContextInterface context, String[] defaultToList);

    public String[] getCCList(IflowGNContextInterface context);

    public String[] getBCCList(IflowGNContextInterface context);

    public String getSubject(IflowGNContextInterface context, String defaultSubject);

    public String getMimeType(IflowGNContextInterface context, String defaultMimeType);

    public String getMessageBody(IflowGNContextInterface context, String workItemUrl);
}

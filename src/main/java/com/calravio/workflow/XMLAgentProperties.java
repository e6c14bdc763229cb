/*
 * Presents the agent configuration XML as a table of seven text columns and writes such a table
 * back. The base constructor loads the file from the derived path into xmlConfigDoc. getXMLValues
 * turns every ActionAgent element into one row of its child element texts, in document order.
 * saveXMLValues rebuilds the whole file from the rows, one ActionAgent per row. getXMLColNames
 * gives seven headers in the same order as the columns that saveValues writes.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLAgentProperties extends XMLProcessor implements XMLDataIntf
{
	/**
	 * Base name without extension: the constructor and saveValues append ".xml" to it, while
	 * getXMLFileName returns it bare.
	 */
	private static String AGENTS_CONFIG_FILE_NAME = "agentsConfig";

	static String fs = File.separator;

	public XMLAgentProperties(String xmlFilePath)
	{
		// The config path is built from the directory part of the given path, cut at the last
		// file separator. For example, "/app/x.jsp" becomes
		// "/app/WEB-INF/Server/agents/agentsConfig.xml". A path with no separator makes
		// lastIndexOf return -1, and substring then throws.
		super(xmlFilePath.substring(0,xmlFilePath.lastIndexOf(fs))+fs+"WEB-INF"+fs+"Server"+fs+"agents"+fs + AGENTS_CONFIG_FILE_NAME + ".xml");
	}

	/**
	 * Rebuilds the whole file from dsData rather than editing it. Columns 0 to 6 become Name,
	 * Description, RetryInterval, EscalationInterval, ClassName, ClassPath and ConfigFile. An
	 * empty dsData writes an ActionAgentList with no children. A short row or a non-String cell
	 * throws before the write, so nothing is saved; that error, like a failed write, is rethrown
	 * unchecked.
	 */
	public void saveValues(Vector dsData, String saveFilePath)
	{
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        Document wfDocument = null;
        String fileName = null;
        try
        {
         DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         // A fresh document whose root is ActionAgentList; nothing from the loaded file is carried
         // over, so rows left out of dsData are gone from the saved file.
         wfDocument = dBuilder.getDOMImplementation().createDocument(null,"ActionAgentList",null);
         Element actionAgent = null;
         for (int row = 0; row < dsData.size(); row++)
         {
             actionAgent = wfDocument.createElement("ActionAgent");
             Element agentElement = wfDocument.createElement("Name");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(0)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("Description");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("RetryInterval");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("EscalationInterval");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("ClassName");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("ClassPath");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(5)));
             actionAgent.appendChild(agentElement);
             
             agentElement = wfDocument.createElement("ConfigFile");
             agentElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(6)));
             actionAgent.appendChild(agentElement);
             
             
             // The row is attached only after its seven children, and their order matches the
             // column order, since reading back takes child texts by position, not by name.
             wfDocument.getDocumentElement().appendChild(actionAgent);
             
         }
         fileName = AGENTS_CONFIG_FILE_NAME + ".xml";
         // saveFilePath names a directory; for example "/data" gives "/data/agentsConfig.xml" on a
         // system whose separator is "/".
         String filePath = saveFilePath + fs + fileName;
         createXMLFile(filePath, wfDocument);
     } 
        catch (Exception e) 
        { 
         throw new RuntimeException(e);
     }
	}
	
	/**
	 * Collects every ActionAgent element anywhere in the document, one row each, whatever tagName
	 * is passed; an element with no text gives "" in that column.
	 */
	private Vector getAgentValues(Document xmlDoc, String tagName)
	{
		return super.getAllValues(xmlDoc,"ActionAgent");
	}
	/**
	 * The document parsed by the base constructor, or null if that file was missing or could not
	 * be parsed.
	 */
	public Document getXMLDocument() 
	{
		return xmlConfigDoc;
	}
	public String getConfigDescription()
	{
		return Resources.get("Action_Agent_Description");
	}
	/**
	 * Reads the document passed in, which need not be the stored one.
	 */
	public Vector getXMLValues(Document xmlDoc)
	{
		return getAgentValues(xmlDoc,"ActionAgentList");
	}
	public Vector getXMLColNames()
	{
		Vector colNames = new Vector();
		colNames.add(Resources.get("Name"));
		colNames.add(Resources.get("Description"));
		colNames.add(Resources.get("Retry_Interval"));
		colNames.add(Resources.get("Escalation_Interval"));
		colNames.add(Resources.get("Class_Name"));
		colNames.add(Resources.get("Class_Path"));
		colNames.add(Resources.get("Config_File_Name"));
		return colNames;
	}
	
	public void saveXMLValues(Vector dsData, String saveFilePath)
	{
		saveValues(dsData, saveFilePath);
	}
	/**
	 * Agent rows may be added, updated and deleted, unlike the file listener, which allows only
	 * updates.
	 */
	public boolean isAddAllowed()
		{
			return true;
		}	
		
		public boolean isUpdateAllowed()
		{
			return true;
		}
		
		public boolean isDeleteAllowed()
		{
			return true;
		}
		
		/**
		 * Returns the name without the ".xml" extension.
		 */
		public String getXMLFileName()
		{
			return AGENTS_CONFIG_FILE_NAME;
		}
}

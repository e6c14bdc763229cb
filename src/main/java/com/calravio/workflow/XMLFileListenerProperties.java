/*
 * Presents a file-listener XML file as a table of eight columns and writes its first row back. The
 * constructor calls the no-argument base constructor, so filePath and xmlConfigDoc stay null, and
 * parses the given path into its own xmlDoc. Reading picks each Directory element and maps its
 * Path, ScanInterval, StabilizationPeriod and FileHandlerClass texts to four columns. It then maps
 * each onSuccess and onError outcome to a Boolean delete flag and a move path. Saving writes a
 * FileListener root holding one Directory, and adding or deleting rows is reported as not allowed.
 */
package com.calravio.workflow;

import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLFileListenerProperties extends XMLProcessor implements XMLDataIntf
{
	/**
	 * Null when the file is missing or fails to parse, as getXMLDocument returns null in those
	 * cases.
	 */
	private Document xmlDoc = null;
	
	public XMLFileListenerProperties(String xmlFilePath)
	{
		super();
		try
		{
			xmlDoc = getXMLDocument(xmlFilePath);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only row 0 of dsData is written, and any further rows are dropped. Columns 4 and 6 must be
	 * Boolean and the rest String. An empty dsData or a wrong type throws before the write, so
	 * nothing is saved; that error, like a failed write, is rethrown unchecked. Here saveFilePath
	 * is the full file path, not a directory.
	 */
	public void saveValues(Vector dsData, String saveFilePath)
	{
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        Document wfDocument = null;
        try
        {
         DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         // The root name is the tag getXMLValues searches for when reading back.
         wfDocument = dBuilder.getDOMImplementation().createDocument(null,"FileListener",null);
         Element directory = wfDocument.createElement("Directory");
         Element dirElement = wfDocument.createElement("Path");
         dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(0)));
         directory.appendChild(dirElement);
         dirElement = wfDocument.createElement("ScanInterval");
         dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(1)));
         directory.appendChild(dirElement);
         dirElement = wfDocument.createElement("StabilizationPeriod");
         dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(2)));
         directory.appendChild(dirElement);
         dirElement = wfDocument.createElement("FileHandlerClass");
         dirElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(3)));
         directory.appendChild(dirElement);
         // PostProcessing gets onSuccess and then onError, the order in which the reader appends
         // their flag and path columns.
         dirElement = wfDocument.createElement("PostProcessing");
         
         Element outcomeElement = wfDocument.createElement("onSuccess");
         Element actionElement = null;
         // Column 4 chooses the success outcome: TRUE writes an empty Delete element and column 5
         // is ignored, while FALSE writes Move holding column 5. For example TRUE, "x", FALSE,
         // "/err" in columns 4 to 7 gives onSuccess Delete and onError Move "/err".
         if(((Boolean)((Vector)dsData.elementAt(0)).elementAt(4)).booleanValue())
         {
        	 actionElement = wfDocument.createElement("Delete");
             outcomeElement.appendChild(actionElement);
             dirElement.appendChild(outcomeElement);
         }
         else
         {
        	 actionElement = wfDocument.createElement("Move");
             actionElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(5)));
             outcomeElement.appendChild(actionElement);
             dirElement.appendChild(outcomeElement);
         }
         
         outcomeElement = wfDocument.createElement("onError");                  
         // Same choice for errors, using column 6 as the flag and column 7 as the path.
         if(((Boolean)((Vector)dsData.elementAt(0)).elementAt(6)).booleanValue())
         {
        	 actionElement = wfDocument.createElement("Delete");
             outcomeElement.appendChild(actionElement);
             dirElement.appendChild(outcomeElement);
         }
         else
         {
        	 actionElement = wfDocument.createElement("Move");
             actionElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(0)).elementAt(7)));
             outcomeElement.appendChild(actionElement);
             dirElement.appendChild(outcomeElement);
         }                 
         directory.appendChild(dirElement);         
         wfDocument.getDocumentElement().appendChild(directory);
         
         // saveFilePath is used as the whole file name, with nothing appended.
         createXMLFile(saveFilePath, wfDocument);
     } 
        catch (Exception e) { throw new RuntimeException(e); }
	}
	
	/**
	 * Each Directory child of the first tagName element becomes one row, and columns are appended
	 * in the order the elements appear, so a file in another order yields shifted columns. Each
	 * outcome fills two columns: Delete adds TRUE and "", Move adds FALSE and its text. So
	 * <onSuccess><Delete/></onSuccess><onError><Move>/err</Move></onError> gives TRUE, "", FALSE,
	 * "/err".
	 */
	private Vector getXMLFileListener(Document xmlDoc, String tagName)
	{
		Vector rowData = new Vector();
		NodeList rootList = xmlDoc.getElementsByTagName(tagName);
		// Checked after the lookup; if the document has nodes but no tagName element, item(0)
		// below is null and a NullPointerException leaves this method.
		if(!xmlDoc.hasChildNodes())
			return null;
		for(Node i = rootList.item(0).getFirstChild(); i!=null; i = i.getNextSibling())
		{
			// Skips whitespace text between elements and any element other than Directory.
			if(!i.getNodeName().equals("Directory"))
				continue;
			Vector colData = new Vector();
			for(Node x = i.getFirstChild(); x!=null; x=x.getNextSibling())
			{
				if(x.getNodeName().equals("Path") || x.getNodeName().equals("ScanInterval") 
					|| x.getNodeName().equals("StabilizationPeriod") || x.getNodeName().equals("FileHandlerClass"))
				{
					Node subNode = x.getFirstChild();
					// A value saved as "" leaves the element empty and reads back as "".
					if(subNode == null)
						colData.add("");
					else if(subNode.getNodeType() == Node.TEXT_NODE)
						colData.add(subNode.getNodeValue());
				}
				else if(x.getNodeName().equals("PostProcessing"))
				{
					for(Node y=x.getFirstChild();y!=null;y=y.getNextSibling())
					{
						if(y.getNodeName().equals("onSuccess"))
						{
							for(Node z=y.getFirstChild();z!=null;z=z.getNextSibling())
							{
								if(z.getNodeName().equals("Delete"))
								{
									colData.add(Boolean.TRUE);
									// The empty string keeps the path column present, so a Delete
									// outcome occupies two columns like a Move.
									colData.add("");									
								}
								else if(z.getNodeName().equals("Move"))
								{
									colData.add(Boolean.FALSE);
									// An empty Move element gives "" as the path.
									if(z.getFirstChild() == null)
										colData.add("");
									else if(z.getFirstChild().getNodeType() == Node.TEXT_NODE)
										colData.add(z.getFirstChild().getNodeValue());
								}
							}
						}
						else if(y.getNodeName().equals("onError"))
						{
							for(Node z=y.getFirstChild();z!=null;z=z.getNextSibling())
							{
								if(z.getNodeName().equals("Delete"))
								{
									colData.add(Boolean.TRUE);
									colData.add("");									
								}
								else if(z.getNodeName().equals("Move"))
								{
									colData.add(Boolean.FALSE);
									if(z.getFirstChild() == null)
										colData.add("");
									else if(z.getFirstChild().getNodeType() == Node.TEXT_NODE)
										colData.add(z.getFirstChild().getNodeValue());
								}
							}
						}
					}
				}
			}
			// saveValues writes a single Directory, so a saved file reads back as one row.
			rowData.add(colData);
		}		
		return rowData;
	}
	
	public Document getXMLDocument() 
	{
		return xmlDoc;
	}
	public String getConfigDescription()
	{
		return Resources.get("File_Listener_Description");
	}
	public Vector getXMLValues(Document xmlDoc)
	{
		return getXMLFileListener(xmlDoc,"FileListener");
	}
	/**
	 * Columns 4 and 6 hold Boolean flags and the others hold text, matching the casts in
	 * saveValues.
	 */
	public Vector getXMLColNames()
	{
		Vector colNames = new Vector();
		colNames.add(Resources.get("Directory_Path"));
		colNames.add(Resources.get("Scan_Interval"));
		colNames.add(Resources.get("Stabilize_Period"));
		colNames.add(Resources.get("File_Class"));
		colNames.add(Resources.get("On_Success_Delete"));
		colNames.add(Resources.get("On_Success_Path"));
		colNames.add(Resources.get("On_Error_Delete"));
		colNames.add(Resources.get("On_Error_Path"));
		return colNames;
	}
	public void saveXMLValues(Vector dsData, String saveFilePath)
	{
		saveValues(dsData,saveFilePath);
	}	
	/**
	 * Only updating is allowed here; add and delete return false.
	 */
	public boolean isAddAllowed()
	{
		return false;
	}	
	
	public boolean isUpdateAllowed()
	{
		return true;
	}
	
	public boolean isDeleteAllowed()
	{
		return false;
	}
}

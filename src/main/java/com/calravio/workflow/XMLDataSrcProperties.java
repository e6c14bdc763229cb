/*
 * Presents the data source definitions file as a table of five columns (name, user, password, URL
 * and driver class) and writes such a table back. The constructor parses the file in the given
 * directory twice, once through the base class into xmlConfigDoc and once into its own xmlDoc,
 * which getXMLDocument returns. Reading walks the children of the root element, taking each one's
 * name attribute and then the text of each property child in document order. Saving rebuilds the
 * whole file, one DataSource per row.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLDataSrcProperties extends XMLProcessor implements XMLDataIntf
{
	/**
	 * Null when the file is missing or fails to parse, because getXMLDocument returns null in
	 * those cases rather than throwing.
	 */
	private Document xmlDoc =  null;
	
	static String fs = File.separator;
	
	public XMLDataSrcProperties(String xmlFile)
	{
		// xmlFile is a directory: "/cfg" becomes "/cfg/DataSourceDefinition.xml".
		super(xmlFile+fs+"DataSourceDefinition.xml");
		try
		{
			xmlDoc = getXMLDocument(xmlFile+fs+"DataSourceDefinition.xml");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void saveValues(Vector dsData, String saveFilePath)
	{
		
		
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        dbFactory.setValidating(false);
        Document wfDocument = null;
        String fileName = null;
        try
        {
         DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
         // The root is written as DataSources, the spelling getXMLValues tries first.
         wfDocument = dBuilder.getDOMImplementation().createDocument(null,"DataSources",null);
         Element eDataSource = null;
         for (int row = 0; row < dsData.size(); row++)
         {
             eDataSource = wfDocument.createElement("DataSource");
             // Column 0 goes into the name attribute rather than a child element, which is where
             // the reader looks for it; columns 1 to 4 follow as property elements in that order.
             eDataSource.setAttribute("name", (String)((Vector)dsData.elementAt(row)).elementAt(0));
             
             Element item1 = wfDocument.createElement("property");
             item1.setAttribute("name", "UserName");
             item1.setAttribute("type", "String");
             item1.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
             eDataSource.appendChild(item1);
             
             Element item2 = wfDocument.createElement("property");
             item2.setAttribute("name", "Password");
             item2.setAttribute("type", "String");
             item2.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
             eDataSource.appendChild(item2);
             
             Element item3 = wfDocument.createElement("property");
             item3.setAttribute("name", "URL");
             item3.setAttribute("type", "String");
             item3.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
             eDataSource.appendChild(item3);
             
             Element item4 = wfDocument.createElement("property");
             item4.setAttribute("name", "DriverClassName");
             item4.setAttribute("type", "String");
             item4.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
             eDataSource.appendChild(item4);
             
             wfDocument.getDocumentElement().appendChild(eDataSource);
             
         }
         fileName = "DataSourceDefinition.xml";
         // The separator here is File.separator, as in the agent file path.
         String filePath = saveFilePath + fs + fileName;
         createXMLFile(filePath, wfDocument);
     } 
        catch (Exception e) { e.printStackTrace(); throw new RuntimeException(e); }
	}
	
	
	/**
	 * Uses only the first element named tagName; if there is none, item(0) returns null and the
	 * NullPointerException reaches getXMLValues. Text between elements is skipped, so only element
	 * children become rows.
	 */
	private Vector getDataSourceValues(Document xmlDoc, String tagName)
	{
		Vector rowData = new Vector();
		NodeList rootList = xmlDoc.getElementsByTagName(tagName);		
		// A document with no nodes at all yields null rather than an empty Vector.
		if (!xmlDoc.hasChildNodes())
			return null;
		for (Node i = rootList.item(0).getFirstChild(); i != null; i = i.getNextSibling())
		{
			Vector colData =  new Vector();
			if (i.getNodeType() == Node.ELEMENT_NODE)
			{
			NamedNodeMap nnMap = i.getAttributes();
			if (nnMap != null)
			{
				Node item = nnMap.getNamedItem("name");
				colData.add(item.getNodeValue());
			}
			for (Node x = i.getFirstChild(); x != null; x = x.getNextSibling())
			{
				try
				{
					// An empty property element, or one with no name attribute, throws
					// NullPointerException inside this try, and the catch enters "" for that
					// column; a password saved as "" therefore reads back as "".
					if (x.getNodeType() == Node.ELEMENT_NODE)
					{	
					NamedNodeMap nMap = x.getAttributes();
					Node elem = nMap.getNamedItem("name");
					Node elemItem = x.getFirstChild();
                    String elemName = elem.getNodeValue();
                    if(elemName.equals("URL"))
                    {
						colData.add(elemItem.getNodeValue());
                    }
                    else
                    {
                    	colData.add(elemItem.getNodeValue());
                    }
					}
				}
				catch(NullPointerException npe)
				{
					colData.add("");
				}
			}
			// Pads by one column only: a DataSource with a name and three properties gives four
			// columns, made five here.
			if (colData.size() < 5)
				colData.add("");	// fill in a blank column if no driver is specified.
			rowData.add(colData);
		  }
		}
		return rowData;
	}
	
	public Document getXMLDocument() 
	{
		return xmlDoc;
	}
	public String getConfigDescription()
	{	
		return Resources.get("Data_Source_Description");
	}
	/**
	 * If no DataSources element exists, the first call throws NullPointerException and the
	 * lower-case Datasources root is tried; a failure there is not caught.
	 */
	public Vector getXMLValues(Document xmlDoc)
	{
		try
		{
			return getDataSourceValues(xmlDoc,"DataSources");
		}
		catch(NullPointerException ex_npe)
		{
			return getDataSourceValues(xmlDoc,"Datasources");
		}
	}
	/**
	 * Header order matches the column order written and read above.
	 */
	public Vector getXMLColNames()
	{
		Vector colNames = new Vector();
		colNames.add(Resources.get("Data_Source"));
		colNames.add(Resources.get("User_ID"));
		colNames.add(Resources.get("Password"));
		colNames.add(Resources.get("URL"));
		colNames.add(Resources.get("Class_Driver"));
		return colNames;
	}
	
	public void saveXMLValues(Vector dsData, String saveFilePath)
	{
		saveValues(dsData, saveFilePath);
	}
	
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
}

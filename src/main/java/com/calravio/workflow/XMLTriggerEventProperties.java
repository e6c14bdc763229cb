package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLTriggerEventProperties extends XMLProcessor  implements XMLDataIntf {

	private Document xmlDoc = null;

	static String fs = File.separator;

	public XMLTriggerEventProperties(String xmlFilePath) {
		
		super(xmlFilePath+fs+"TriggerEventDef.xml");	

		try {
			// On failure the exception is only printed and xmlDoc stays null.
			xmlDoc = getXMLDocument(xmlFilePath+fs+"TriggerEventDef.xml");		
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Writes the trigger event rows to TriggerEventDef.xml in the given directory.
	 */
	public void saveValues(Vector dsData, String saveFilePath) {

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setValidating(false);
		DocumentBuilder dBuilder;
		Document wfDocument=null;
		String fileName=null;

		try {

			dBuilder = dbFactory.newDocumentBuilder();
			wfDocument = dBuilder.getDOMImplementation().createDocument(null, "TriggerEvents", null);
			
			Element triggerEvent=null;
			for(int row=0;row<dsData.size();row++)
			{			
				triggerEvent=wfDocument.createElement("TriggerEventType");
				
				//Set Trigger ID
				Element triggerElement = wfDocument.createElement("Id");
				// Each row must hold at least eight Strings, in the order given by
				// getXMLColNames().
				triggerElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(0)));
				triggerEvent.appendChild(triggerElement);
				
				//Set Trigger Name
				triggerElement = wfDocument.createElement("Name");
				triggerElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(1)));
				triggerEvent.appendChild(triggerElement);				
				
				//Set UI Panel Class Name
				triggerElement = wfDocument.createElement("UiPanelClassName");
				triggerElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(2)));
				triggerEvent.appendChild(triggerElement);
				
				//Set default Trigger Data Source
				triggerElement = wfDocument.createElement("DataSourceName");
				triggerElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(3)));
				triggerEvent.appendChild(triggerElement);
				
				//Set EventDataFilter 
				triggerElement = wfDocument.createElement("EventDataFilter");
				//set Product
				Element filterElement = wfDocument.createElement("Product");
				filterElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(4)));
				triggerElement.appendChild(filterElement);					
				//set Host
				filterElement = wfDocument.createElement("Host");
				filterElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(5)));
				triggerElement.appendChild(filterElement);				
				//Append EventDataFilter
				triggerEvent.appendChild(triggerElement);
				
				//Add Listener (RuleFile and Data Source)
				Element listenerElement = wfDocument.createElement("Listener");
				//Rule File
				boolean isRule =false;
				// Columns 6 and 7 must be non-null; an empty string leaves that element out, and
				// the Listener is written only if at least one is set.
				if(((String)((Vector)dsData.elementAt(row)).elementAt(6)).length()>0)
				{
					filterElement = wfDocument.createElement("RuleFileClassName");
					filterElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(6)));
					listenerElement.appendChild(filterElement);
					isRule =true;
				}
				//Data Source for the listener
				if(((String)((Vector)dsData.elementAt(row)).elementAt(7)).length()>0)
				{				
					filterElement = wfDocument.createElement("DataSourceName");
					filterElement.appendChild(wfDocument.createTextNode((String)((Vector)dsData.elementAt(row)).elementAt(7)));
					listenerElement.appendChild(filterElement);
					isRule =true;
				}				
				//Add Listener node only if user has specified some value.
				if(isRule)
					triggerEvent.appendChild(listenerElement);
				
				//Append the Trigger Event
				wfDocument.getDocumentElement().appendChild(triggerEvent);
			}
			fileName="TriggerEventDef.xml";
			String filePath = saveFilePath+fs+fileName;
			// Any exception while building the rows skips this write, and the catch below rethrows
			// it unchecked.
			createXMLFile(filePath, wfDocument);
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads each TriggerEventType under the given tag into a row of eight columns.
	 */
	private Vector getTriggerDefValues(Document xmlDoc, String tagName) {
		
		Vector rowData = new Vector();	

		NodeList rootList=xmlDoc.getElementsByTagName(tagName);
		// Tests the document, not the tag, so it only catches a document with no content at all.
		if (!xmlDoc.hasChildNodes()) {
			return null;
		}
		
		Node eventNode=null;

		// Assumes the tag exists; item(0) is null otherwise.
		for( Node i = rootList.item(0).getFirstChild() ; i != null ; i = i.getNextSibling() ) {
			
			if ( i.getNodeName().equals("TriggerEventType") ) {
	
				Vector colData = new Vector();
		

				for( Node x = i.getFirstChild() ; x != null ; x = x.getNextSibling() ) {
					
					// Values are appended in document order, so an element's position decides its
					// column, not its name; the top-level DataSourceName only becomes column 3
					// when it follows Id, Name and UiPanelClassName.
					if( x.getNodeName().equals("Id") ||  x.getNodeName().equals("Name") ||x.getNodeName().equals("UiPanelClassName") || x.getNodeName().equals("DataSourceName") ) {
						
						Node subNode=x.getFirstChild();
						// An empty element (a value saved as "") adds an empty column, so later
						// columns keep their places; a first child that is not text adds no column.
						if(subNode==null)
							colData.add("");
						else if(subNode.getNodeType()==Node.TEXT_NODE){			
							colData.add(subNode.getNodeValue());							
						}						
					}
					//process datafilter
					if( x.getNodeName().equals("EventDataFilter") || x.getNodeName().equals("Listener") ) {

						for( Node y = x.getFirstChild() ; y != null ; y = y.getNextSibling() ) {
							
							// A Listener without RuleFileClassName leaves column 6 empty, so its
							// DataSourceName still lands in column 7.
							if( y.getNodeName().equals("DataSourceName") && colData.size() == 6 )
								colData.add("");
							if( y.getNodeName().equals("Product") ||  y.getNodeName().equals("Host") || y.getNodeName().equals("RuleFileClassName")||  y.getNodeName().equals("DataSourceName")) {
								eventNode=y.getFirstChild();
								if(eventNode==null)
									colData.add("");
								else if(eventNode.getNodeType()==Node.TEXT_NODE){			
									colData.add(eventNode.getNodeValue());							
								}							
							}
						}
					}					
				}
				
				// Pads to eight columns so callers can index 0..7; only trailing gaps are filled,
				// so a missing earlier value shifts later ones left.
				for(int index=colData.size();index<8;index++)
					colData.add("");
				
				rowData.add(colData);
			}
		}
		return rowData;
	}	

	@Override
	public Document getXMLDocument() {
		return xmlDoc;
	}

	@Override
	public String getConfigDescription() {
		
		return Resources.get("Trigger_Event_Description");
	}
	
	@Override
	public Vector getXMLValues(Document xmlDoc) {
		// Same root name that saveValues creates, so a saved file reads back.
		return getTriggerDefValues(xmlDoc,"TriggerEvents");	
	}

	@Override
	public Vector getXMLColNames() {

		Vector colNames = new Vector();

		// This order must match the column indices used in saveValues and getTriggerDefValues.
		colNames.add(Resources.get("Trigger_ID"));
		colNames.add(Resources.get("Trigger_Name"));
		colNames.add(Resources.get("UI_Panel_Class"));
		colNames.add(Resources.get("Data_Source"));
		colNames.add(Resources.get("ERP_Product"));
		colNames.add(Resources.get("ERP_Host"));
		colNames.add(Resources.get("Rule_File_Class"));
		colNames.add(Resources.get("Rule_File_Data_Source"));

		return colNames;
	}

	@Override
	public void saveXMLValues(Vector dsData, String saveFilePath) {

		saveValues(dsData, saveFilePath);
	}
	
	// methods to control the functionality for this xml type

	@Override
	public boolean isAddAllowed() {return true;}
	
	@Override
	public boolean isUpdateAllowed() {return true;}

	@Override
	public boolean isDeleteAllowed() {return true;}
	
	

}

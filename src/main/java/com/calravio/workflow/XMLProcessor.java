/*
 * Shared XML helpers for the configuration classes: parse a file into a DOM Document, flatten
 * repeated elements into rows of text, and write a Document back to disk with indentation. The
 * path constructor stores filePath and parses that file into xmlConfigDoc, while the no-argument
 * constructor leaves both null. saveAllValues writes to filePath, so it relies on the path
 * constructor having been used.
 */
package com.calravio.workflow;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLProcessor 
{
	/**
	 * Null when no path was given or the file could not be parsed.
	 */
	public Document xmlConfigDoc =  null;
	public String filePath;
		
	public XMLProcessor()
	{
		;
	}
	
	public XMLProcessor(String xmlFilePath)
	{
		filePath = xmlFilePath;
		try
		{
			xmlConfigDoc = getXMLDocument(xmlFilePath);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Each element named tagMain, anywhere in the document, becomes one row holding the
	 * first-child value of each of its element children in document order. A child with no content
	 * throws inside the inner try and adds "", so
	 * <ActionAgent><Name>A</Name><Description/></ActionAgent> gives ["A", ""]. A null xmlDoc is
	 * caught by the outer handler and yields an empty Vector.
	 */
	public Vector getAllValues(Document xmlDoc, String tagMain)
	{
		Vector vectorValues = new Vector();
		try
		{
			NodeList rootList = xmlDoc.getElementsByTagName(tagMain);
			for (int index=0;index < rootList.getLength();index++)
			{
				NodeList propList = rootList.item(index).getChildNodes();
				Vector tagValues = new Vector(rootList.getLength());
				for(int propIdx=0;propIdx<propList.getLength();propIdx++)
				{
					try
					{
						// Whitespace and other non-element children are skipped, so the
						// indentation written by createXMLFile adds no columns.
						if (propList.item(propIdx).getNodeType() == Node.ELEMENT_NODE)
						{
							tagValues.add(propList.item(propIdx).getFirstChild().getNodeValue());
						}
					}
					catch(Exception e)
					{
						tagValues.add("");
					}
				}
				vectorValues.add(tagValues);
			}
			return vectorValues;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return vectorValues;
	}
	
	/**
	 * Parses without validation and with namespaces on. When the parser cannot be configured or
	 * the file cannot be read or parsed, it prints the message and returns null, so callers see
	 * null rather than an exception.
	 */
	protected Document getXMLDocument(String xmlFile) throws Exception
	{
		Document xmlDoc = null;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		dbFactory.setValidating(false);
		dbFactory.setNamespaceAware(true);
		dbFactory.setIgnoringElementContentWhitespace(false);
		DocumentBuilder db = null;
		try
		{
			// external entities are not resolved
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbFactory.newDocumentBuilder();
		}
		catch(javax.xml.parsers.ParserConfigurationException pce)
		{
			System.out.println(pce.getMessage());
			return null;
		}
		try 
		{
			// parse(String) treats its argument as a URI.
			xmlDoc = db.parse(xmlFile);
		}
		catch(Exception e) 
		{
			System.out.println(e.getMessage());
			return null;
		}
		return xmlDoc;
	}
	
	/**
	 * Failures are printed and rethrown unchecked, so callers learn that the file was not written.
	 */
	protected void createXMLFile(String fileName, Document xmlDocument)
	{
		
		try
		{
			File xmlFile = new File(fileName);
			// Creates the file if it is absent; the transform then writes the content.
			xmlFile.createNewFile();
			TransformerFactory trFactory = TransformerFactory.newInstance();
			Transformer output = trFactory.newTransformer();
			// Indented output places whitespace text between elements, which the readers skip by
			// node type.
			output.setOutputProperty("indent","yes");
			output.transform(new DOMSource(xmlDocument),new StreamResult(xmlFile.toURI().getPath()));
		}
		catch(RuntimeException re)
		{
			re.printStackTrace();
			System.err.println(re.getMessage());
			throw re;
		}
		catch(java.lang.Exception e)
		{
			e.printStackTrace();
			System.err.println(e.getMessage());
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Each row becomes a headerTagName element whose children are named from tagNames by column
	 * index, so tagNames needs an entry for every column and every cell must be a String. Newline
	 * and tab text nodes are inserted around each column and row for layout, and the file is
	 * written to filePath.
	 */
	protected void saveAllValues(Vector tagData, Vector tagNames, String documentName, String headerTagName)
	{
		Document wfDocument = null;
	         DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	         DocumentBuilder dBuilder = null;
	         try 
	         {
	             dBuilder = dbFactory.newDocumentBuilder();
	         } 
	         catch (javax.xml.parsers.ParserConfigurationException e) 
	         { e.printStackTrace(); }
	         wfDocument = dBuilder.getDOMImplementation().createDocument(null, documentName, null);
	         Element rowElement = null;
	         for(int row=0;row < tagData.size();row++)
	         {
	             rowElement = wfDocument.createElement(headerTagName);
	             Vector colVector = (Vector)tagData.elementAt(row);
	             for(int col=0;col<colVector.size();col++)
	             {
	                 Element columnElement = wfDocument.createElement((String)tagNames.elementAt(col));
	                 rowElement.appendChild(wfDocument.createTextNode("\n\t\t"));
	                 columnElement.appendChild(wfDocument.createTextNode((String)colVector.elementAt(col)));
	                 rowElement.appendChild(columnElement);
	             }
                 rowElement.appendChild(wfDocument.createTextNode("\n\t"));
	             wfDocument.getDocumentElement().appendChild(rowElement);
                 // The indentation text goes before the row just appended, so each row starts on
                 // its own line.
                 wfDocument.getDocumentElement().insertBefore(wfDocument.createTextNode("\n\t"), rowElement);
	         }
	         createXMLFile(filePath, wfDocument);
	}
}

package com.calravio.workflow;

import java.util.Vector;

import org.w3c.dom.Document;

/**
 * A config table the admin page can show and edit: its document, description, column names and
 * rows, how rows are saved back, and which edits it allows.
 */
public interface XMLDataIntf
{
	public Document getXMLDocument();

	public String getConfigDescription();

	/**
	 * Each row is a Vector of column values in getXMLColNames order. The tests compare saved and
	 * reopened rows with equals.
	 */
	public Vector getXMLValues(Document xmlDoc);

	public Vector getXMLColNames();

	/**
	 * saveFilePath is a folder for the agent, data source and trigger tables, and the file itself
	 * for the file listener.
	 */
	public void saveXMLValues(Vector dsData, String saveFilePath);

	public boolean isAddAllowed();

	public boolean isUpdateAllowed();

	public boolean isDeleteAllowed();
}

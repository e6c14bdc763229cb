/*
 * Resolves a named form of a work item to a repository path and reads its HTML. The constructor
 * scans the form references of the work item's node instance and takes the first exact name match,
 * rewriting its path to point into the QuickForms folder. getHTML checks that path out of the
 * document repository and returns its text. Failures in either step become a WFException with a
 * localized message naming the form.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.FormRef;
import com.fujitsu.iflow.model.workflow.NodeInstance;
import com.fujitsu.iflow.model.workflow.WorkItem;
import com.calravio.workflow.engineintf.Form;
import com.calravio.workflow.engineintf.WFException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.MessageFormat;

class FormImpl implements Form {
	private String name;
	private String path;
	private DocRepository docRepository;
	
	private static final String FORMS_REPOSITORY_SUBPATH = "FormsRepository";	// Application Constants 
    private static final String QUICKFORMS_SUBPATH = "QuickForms";

	
	FormImpl(String p_name, DocRepository p_docRepository, WorkItem workItem) throws WFException {
		this.name = p_name;
		this.docRepository = p_docRepository;
		
		//find the path for this form
		try {
			NodeInstance nodeInstance = workItem.getNodeInstance(); //the forms are read from the node instance of the work item
			FormRef[] formReference = nodeInstance.getForms();
			if(formReference != null) {
				// The first reference whose name equals p_name exactly wins. If none match, or
				// getForms returns null, path stays null.
				for (int i=0; i<formReference.length;i++) {
					if(formReference[i].getName().equals(p_name)) {
						this.path = formReference[i].getPath();
						// The form HTML is read from the "QuickForms" folder, so the first
						// "FormsRepository" in the path is replaced by "QuickForms".
	                    if (this.path.indexOf(FORMS_REPOSITORY_SUBPATH) != -1)
	                    {
	                        // replaceFirst takes a regex, but "FormsRepository" has no special
	                        // characters, so it matches literally. For example,
	                        // "a/FormsRepository/b/FormsRepository/f.html" becomes
	                        // "a/QuickForms/b/FormsRepository/f.html".
	                        this.path = this.path.replaceFirst(FORMS_REPOSITORY_SUBPATH, QUICKFORMS_SUBPATH);
	                    }
    					

	                    break;
					}
				}
			}
		} catch (Exception e) {
			Object[] args = { p_name };
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_FORM_PATH"), args);
			throw new WFException(message, e);
		}
	}

	public String getName() {
		return this.name;
	}

	public String getPath() {
		return this.path;
	}

	public String getHTML() throws WFException {
		
		try {
			File f;
			InputStream is;
			Reader       r;
			BufferedReader reader;			
			// The check-out is non-locking, so reading a form does not reserve it.
			f = this.docRepository.checkOut(this.path, false);
			is = new FileInputStream(f);
			// The file is decoded as UTF-8 whatever the platform default is.
			r  = new InputStreamReader(is,"UTF-8");
			reader = new BufferedReader(r);
			try {
				StringBuffer buffer = new StringBuffer();
				while (true) 
				{
					String line = reader.readLine();
					if (line == null)
						break;		
					
					// readLine strips line terminators, and none are added back, so the lines "a"
					// and "b" come out as "ab".
					buffer.append(line);
				}
				return buffer.toString();
			} finally {
				// Closing the reader also closes the file stream under it.
				reader.close();
			}
		} catch (Exception e) {
			// Check-out, decode and read failures all give the ERROR_READING_FORM message.
			Object[] args = { this.name };
			String message = MessageFormat.format(Resources.get("ERROR_READING_FORM"), args);
			throw new WFException(message, e);
		}
	}
}

/*
 * Keeps a list of sub-sessions in the workflow model and gives indexed, validated access to it.
 * The mySubSessions field is the same object the workflow holds as its SUBSESSIONS, so any edit
 * made here lands in the model. Construction attaches an empty list. Loading XML adopts the loaded
 * list when there is one, or attaches a new empty one otherwise. Checks scan the list for blank,
 * over-long and duplicate IDs, and activity start options exclude CONTINUE.
 */
package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.SUBSESSION;
import com.calravio.workflow.baan.model.xml.SUBSESSIONS;
import com.calravio.workflow.baan.model.xml.types.ACTIVITYSTARTOPTIONType;
import com.calravio.workflow.baan.model.xml.types.SUBSESSIONAUTHORIZATIONTYPEType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class BaanERPModel extends GenericBaanModel {

	/**
	 * Set only by initSubSessions or loadModel, and always to the list the current workflow holds.
	 */
	private SUBSESSIONS mySubSessions;
	/**
	 * Filled lazily, once, from the authorization type of a newly constructed SUBSESSION.
	 */
	private SUBSESSIONAUTHORIZATIONTYPEType myDefaultSubSessionAuthorizationType;

	public BaanERPModel() {
		super();

		initSubSessions();
	}

	public BaanERPModel(String a_xml) {
		// this() attaches an empty list first; loadModel then swaps in the loaded list if the XML
		// has one.
		this();
		loadModel(a_xml);
	}

	public SUBSESSION addSubSession() {
		SUBSESSION subSession = new SUBSESSION();

		mySubSessions.addSUBSESSION(subSession);

		return subSession;
	}

	public void removeSubSession(int a_index) {
		SUBSESSION subSession = mySubSessions.getSUBSESSION(a_index);

		mySubSessions.removeSUBSESSION(subSession);
	}

	public String getSubSessionID(int a_index) {
		return mySubSessions.getSUBSESSION(a_index).getID();
	}

	public void setSubSessionID(int a_index, String a_id) {
		mySubSessions.getSUBSESSION(a_index).setID(a_id);
	}

	public void setSubSessionAuthorizationType(int a_index, LocaleMap authorizationType) {
		// The LocaleMap key must be the name of a defined authorization type, because it goes
		// through valueOf.
		mySubSessions.getSUBSESSION(a_index).setAUTHORIZATIONTYPE(SUBSESSIONAUTHORIZATIONTYPEType.valueOf(authorizationType.getKey()));
	}

	public String getSubSessionAuthorizationTypeKey(int a_index) {
		return mySubSessions.getSUBSESSION(a_index).getAUTHORIZATIONTYPE().toString();
	}

	public String getDefaultSubSessionAuthorizationTypeKey() {
		if(myDefaultSubSessionAuthorizationType == null){
			SUBSESSION subSession = new SUBSESSION();
			myDefaultSubSessionAuthorizationType = subSession.getAUTHORIZATIONTYPE();	
		}
		

		return myDefaultSubSessionAuthorizationType.toString();
	}

	public List getSubSessionAuthorizationTypeKeys() {
		List keys = new ArrayList();
        SUBSESSIONAUTHORIZATIONTYPEType type = null;
		
		for(Enumeration e = SUBSESSIONAUTHORIZATIONTYPEType.enumerate();e.hasMoreElements();) {
			type = (SUBSESSIONAUTHORIZATIONTYPEType) e.nextElement();
			keys.add(type.toString());
		}
		
		return keys;
	}

	public SUBSESSION[] getSubSessions() {
		SUBSESSION[] subSessions = new SUBSESSION[mySubSessions.getSUBSESSIONCount()];

		// The array is sized from the count of the same list that is enumerated, so every slot is
		// filled in list order.
		int i = 0;
		for(Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();) {
			subSessions[i++] = (SUBSESSION)e.nextElement();
		}

		return subSessions;
	}

	public boolean getSubSessionCodeIsEmpty() {
		for(Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();) {
			String id = ((SUBSESSION)e.nextElement()).getID();
			if(id == null || id.trim().length() == 0) {
				return true;
			}
		}

		return false;
	}

	public boolean getSubSessionCodeIsTooLong() {
		for(Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();) {
			String id = ((SUBSESSION)e.nextElement()).getID();
			// IDs are trimmed first, so a padded 13-character ID passes while 14 non-blank
			// characters fail.
			if(id != null && id.trim().length() > 13) {
				return true;
			}
		}

		return false;
	}

	public boolean hasSubSessions() {
		for(Enumeration e = mySubSessions.enumerateSUBSESSION(); e.hasMoreElements();) {
			// Returns on the first element, so this only tests whether the list is non-empty.
			return true;
		}

		return false;
	}

	public boolean hasDuplicateSessionID() {
		
		List sessions = Collections.list(mySubSessions.enumerateSUBSESSION());
		
		final int size = sessions.size();
		// Each pair is compared once: j starts after i, so i stops at size-2. With IDs A, B, A,
		// the check i=0, j=2 returns true.
		for(int i = 0; i < size -1; ++i) {
			final SUBSESSION outerSubSession = (SUBSESSION)sessions.get(i);
			for(int j = i + 1; j < size; ++j) {
                final SUBSESSION innerSubSession = (SUBSESSION)sessions.get(j);
				if(outerSubSession.getID().equals(innerSubSession.getID())) {
					return true;
				}
			}
		}
        
		return false;
	}

	@Override
	final List getActivityStartOptions(String a_authorizationKey) {
		List keys = super.getActivityStartOptions(a_authorizationKey);

		keys.remove(ACTIVITYSTARTOPTIONType.CONTINUE);
      
		return keys;
	}

	@Override
	public void loadModel(String modelXML) {
        
		super.loadModel(modelXML);

		// This reads the workflow that super.loadModel has just built, so it must come after that
		// call.
		final SUBSESSIONS subSessions = getMyWorkflow().getSUBSESSIONS();
		if(subSessions != null) {
			mySubSessions = subSessions;
		}
		else {
			initSubSessions();
		}
	}
	
	@Override
	final void createBaseModel() {
		super.createBaseModel();
		// The new base workflow gets its own empty list, replacing any earlier one.
		initSubSessions();
	}


	private void initSubSessions() {
		mySubSessions = new SUBSESSIONS();

		getMyWorkflow().setSUBSESSIONS(mySubSessions);
	}
}

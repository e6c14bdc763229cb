/*
 * Fetches product metadata over HTTP and caches what it parses in static tables: a package list
 * from a servlet, each package's modules and sessions from an XML file, and each session's fields
 * from another XML file. All state is static and shared by every caller: the language data folder,
 * the session-info folder built from the product type, the server URLs and the two caches. Most
 * public methods first set dataFldr through getDataFldr; getSessionFields does not. Every method
 * then builds a URL and, on a cache miss, unmarshals the XML into PACKAGE or SESSIONFIELDS
 * objects. If a language folder cannot be reached, the loaders switch to the English folder and
 * retry, and that folder stays selected for later calls.
 */
package com.calravio.workflow.baan.model;

import com.calravio.workflow.baan.model.xml.FIELD;
import com.calravio.workflow.baan.model.xml.MODULE;
import com.calravio.workflow.baan.model.xml.PACKAGE;
import com.calravio.workflow.baan.model.xml.SESSION;
import com.calravio.workflow.baan.model.xml.SESSIONFIELDS;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class BaanFieldsModel {


  /**
   * Prefix for message keys: for example, ResourceKey + "PackageInfoError" is the key that
   * Resources.get looks up.
   */
  private static final String ResourceKey = "BaanModel.ERRORMESSAGE_";
  /**
   * While false, every debug print below is skipped.
   */
  private static final boolean debug = false;
  // The folders and the servlet are parts of HTTP URLs, so they are joined with '/' on every
  // platform.
  private static final String BaanInfoFolder = "/SessionInfo/";
  /**
   * Rebuilt from the product type and dataFldr before each request.
   */
  private static String sessInfoFldr = "";
  /**
   * Passed as lang by internal calls, so getDataFldr keeps the data folder chosen by the outer
   * public call.
   */
  private static final String initialized = "false";
  /**
   * Set by getDataFldr and by the English fallback; every value set there ends with '/', unlike
   * this starting value.
   */
  private static String dataFldr = "/data";
  private static String pckgList = null;
  /**
   * Key is product type plus trimmed package name; value is a Hashtable from module ID to that
   * module's SESSION array.
   */
  private static Hashtable PckgModSesTable = new Hashtable();
  /**
   * Cache of session code to its ArrayList of FIELD objects.
   */
  private static Hashtable SesFldTable = new Hashtable();
  private static String servletUrl = "/GetBaanFolderInfo";
  /**
   * Overwritten by getPckgList and getModulesFromFile from myModel's server info.
   */
  private static String serverUrl = null;
  private static String serverBase = null;
  
  /**
   * Constructor for the class.
   */ 
  public BaanFieldsModel(){
    // The tables are static, so constructing an instance drops every cached entry for all callers.
    PckgModSesTable= new Hashtable();
    SesFldTable = new Hashtable();  
  }
  
  /**
   * Asks the folder servlet for the package list of the product's session-info folder and returns
   * the response body unchanged; descSearch splits it on ':' into package names. The call also
   * sets the shared dataFldr, serverBase, serverUrl and sessInfoFldr.
   */
  public static String getPckgList(String lang, GenericBaanModel myModel) throws BaanModelException{
	  getDataFldr(lang);
	  serverBase = (String)myModel.getServerInfo("SERVERBASE");
	  serverUrl = (String)myModel.getServerInfo("SERVERURL");
	  String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
	  // The folder is built before the checks below. getFldr returns "" for a null or unknown
	  // product type. Example: "Client.SSA_LN." with lang "de" gives
	  // "/SessionInfo/ERPLN/data_de/".
	  sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;
	  // serverBase, serverUrl and the product type must all be non-empty; any missing one gives
	  // the MissingServerInformation message.
	  if(serverBase == null || serverBase.length() <=0){
		  throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
	  }
	  if(serverUrl == null || serverUrl.length() <=0){
		  throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
	  }
	  if(prodType == null || prodType.length() <=0){
		  throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
	  }	  
	  // Example: serverUrl S and serverBase B give
	  // S/GetBaanFolderInfo?serverBase=B&productFolder=/SessionInfo/ERPLN/data_de/.
	  String surl = serverUrl + servletUrl + "?serverBase=" + serverBase + "&productFolder="+ sessInfoFldr;

		  URL url = null;
	      URLConnection con = null;
	      try{
	    	  url = new URL(surl);
	    	  con = null;
	      }catch(MalformedURLException me){
	    	  // A malformed URL for a non-English language is retried with lang "", which resets
	    	  // dataFldr to "/data/". The retry's own failure then throws, because its lang is
	    	  // empty.
	    	  if(lang.length() > 0 && !lang.equalsIgnoreCase("en")){
	    		  return getPckgList("", myModel);
	    	  }
	    	  throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + surl);
	      }try{
	    	  con = url.openConnection();
	    	  con.setDoOutput(true);
	          con.setUseCaches(false);
	    	  
	      }catch(IOException ie){
	    	  // The same English fallback applies when the connection cannot be opened.
	    	  if(lang.length() > 0 && !lang.equalsIgnoreCase("en")){
	    		  return getPckgList("", myModel);
	    	  }else{
	    		  throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + surl);
	    	  }
	    	  
	      }try{
	    	  // A failure while reading is not retried in English. Each byte is appended as one
	    	  // char, with no charset decoding.
	    	  StringBuffer response = new StringBuffer();
	          int chr;
	          InputStream in = con.getInputStream();
	          try{
	              while ((chr = in.read()) != -1)
	                  response.append((char) chr);
	          }finally{
	              in.close();
	          }
	          return response.toString();
	      }catch(IOException ie){
	    	  throw new BaanModelException(Resources.get(ResourceKey + "PackageInfoError") + "::" + surl);
	      }	
  }
  
  /**
   * Returns the package's module IDs, each followed by ':', for example "m1:m2:". The order
   * follows Hashtable key enumeration, not the order in the file. An empty package name gives "".
   * The cache flag only decides whether a fresh load is stored.
   */
  public static String getModules(String pckg, boolean cache, String lang, GenericBaanModel myModel) throws BaanModelException{
    getDataFldr(lang);
    String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
    pckg = pckg.trim();
    ArrayList modList = new ArrayList();
    Hashtable mTable = new Hashtable();
    String modListStr = "";
    if(pckg == null || pckg.length() <=0 || pckg.equals("")) return modListStr;
    // While the cache is empty, the file is always read; the keyed lookup below is used only once
    // something is cached.
    if(PckgModSesTable == null || PckgModSesTable.isEmpty()){
    	modList = getModulesFromFile(pckg, myModel);
    	mTable  = getModuleTable(modList);
    	if(cache)
    		PckgModSesTable.put(prodType + pckg, mTable);
    }else{
    	if(PckgModSesTable.containsKey(prodType + pckg)){
    		mTable = (Hashtable) PckgModSesTable.get(prodType + pckg);
    	}else{
    		modList = getModulesFromFile(pckg, myModel);
    		mTable  = getModuleTable(modList);
    		if(cache)
    			PckgModSesTable.put(prodType + pckg, mTable);
    	}
    }
    // Builds the ':'-terminated ID string from the keys of whichever table was chosen above.
    Enumeration enumModKeys = mTable.keys();
    StringBuffer sb = new StringBuffer();
    while(enumModKeys.hasMoreElements()){
      sb = sb.append((String)enumModKeys.nextElement());
      sb = sb.append(":");
    }
    modListStr = sb.toString();
    return modListStr;
  }
  
  /**
   * Returns one module's SESSION objects in a new list; a null or empty package or module gives an
   * empty list.
   */
  public static ArrayList getSessions(String pckg,String mod, String lang, GenericBaanModel myModel) throws BaanModelException{
    getDataFldr(lang);
    String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
    ArrayList sl = new ArrayList();
    
    if(pckg == null || pckg.length() <= 0) return sl;
    if(mod == null || mod.length() <= 0) return sl;
    
    // On a miss, the package is loaded through getModules with cache true and lang "false". That
    // fills the table entry read below and keeps the data folder that getDataFldr(lang) set above.
    if(PckgModSesTable.isEmpty() || !PckgModSesTable.containsKey(prodType + pckg.trim())){
      //get sessions for this package-module combination from file
      getModules(pckg, true, initialized, myModel);
    }
    Hashtable modTable = (Hashtable) PckgModSesTable.get(prodType + pckg.trim());
    if(debug) System.out.println (pckg + " " + mod);
    // modTable maps module ID to SESSION[], as built by getModuleTable.
    SESSION[] sa = (SESSION[])modTable.get(mod);
    // A module that the package does not hold has no sessions.
    if(sa == null) return sl;
    
    for(int scount = 0; scount < sa.length; scount++){
      sl.add(sa[scount]);
    }
    return sl;
  }
 
    /**
     * Maps each module ID to its SESSION array; if an ID repeats, the last module with that ID
     * wins.
     */
    private static Hashtable getModuleTable(ArrayList modList){
      Hashtable ht = new Hashtable();
      Iterator itr = modList.iterator();
      while(itr.hasNext()){
        MODULE mod = (MODULE)itr.next();
        ht.put(mod.getID(), mod.getSESSION());
      }
      return ht;
  }

  /**
   * Returns a list of modules in the designated package.
   *
   */
   
  private static ArrayList getModulesFromFile(String pckg, GenericBaanModel myModel) throws BaanModelException{
	pckg = pckg.trim();
    ArrayList ml = new ArrayList();
    // Server URL and product type are read again from myModel and sessInfoFldr is rebuilt, so the
    // path reflects the current dataFldr.
    serverUrl = (String)myModel.getServerInfo("SERVERURL");
    String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
    sessInfoFldr = BaanInfoFolder + getFldr(prodType) + dataFldr;
    if(serverUrl == null || serverUrl.length() <=0 || serverUrl.equals("")){
    	throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
    }
    if(prodType == null || prodType.length() <=0 || prodType.equals("")){
    	throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
    }	  
    String fileUrl = serverUrl + sessInfoFldr + "/" + pckg + ".xml";

    if (debug) System.out.println(fileUrl);
    URL url = null;
    URLConnection con;
    try{
    	url = new URL(fileUrl);
    	con = null;
    }catch(MalformedURLException me){
    	// An underscore past the first character marks a language folder such as "/data_de/". In
    	// that case the loader switches dataFldr to "/data/" and retries. "/data/" has no
    	// underscore, so a second failure throws instead of recursing again, and the switch stays
    	// in the shared field for later calls.
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getModulesFromFile(pckg, myModel);
    	}
    	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + fileUrl);
    }try{
    	con = url.openConnection();
    }catch(IOException ie){
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getModulesFromFile(pckg, myModel);
    	}
	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + fileUrl);
    }
    InputStreamReader isr = null;
    try{
    	isr = new InputStreamReader(con.getInputStream());
    }catch(IOException ie){
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getModulesFromFile(pckg, myModel);
    	}
	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "ModuleInfoError") + "::" + fileUrl);
    }
    PACKAGE pck = new PACKAGE();
    try{
      // A Castor parse error and a validation error both map to the XMLFileInvalid message.
      pck = (PACKAGE)PACKAGE.unmarshal(isr);
    }catch(MarshalException me){
	System.out.println("BaanFieldsModel.getModulesFromFile::Could not unmarshal the file at url::" + fileUrl); 
      	throw new BaanModelException(Resources.get(ResourceKey + "XMLFileInvalid") + "::" + fileUrl);
    }catch(ValidationException ve){
	System.out.println("BaanFieldsModel.getModulesFromFile::Could not validate XML file::" + fileUrl); 
      	throw new BaanModelException(Resources.get(ResourceKey + "XMLFileInvalid") + "::" + fileUrl);
    }finally{
    	// Closing the reader also closes the connection's stream.
    	try{ isr.close(); }catch(IOException ie){}
    }
    // Modules are copied into the list in file order.
    MODULE[] modArray = pck.getMODULE();
    for(int fCount = 0; fCount < modArray.length; fCount ++){
      ml.add(modArray[fCount]);
    }
    return ml;
  }
  
  
  /* Searches for matching descriptions in specified packages/modules.
   * The search is case-insensitive. If pckg is 
   * not specified it searches in all packages for the product
   * the search matches all session descriptions with the string 
   * argument "searchTxt" passed to it. The search is not case
   * sensitive.
   */
 
  public static ArrayList descSearch(String searchTxt, String p, String m, String lang, GenericBaanModel myModel) throws BaanModelException{
    // lang selects the data folder once, before any search; the helpers then run with that folder.
    getDataFldr(lang);
    p = p.trim();
    m = m.trim();
    ArrayList sl = new ArrayList();
    
    boolean pset = true;
    boolean mset = true;
    
    if(p!=null && p.length() > 0){
      pset = true;
    }
    else
    {
      pset = false;
    }
    
    if(m!=null && m.length() > 0){
      mset = true;
    }
    else{
      mset = false;
    }
    
    // A package and module search one module, and a package alone searches all its modules.
    // Otherwise every package from getPckgList is searched, so a module given without a package is
    // ignored.
    if(pset && mset){
      sl = srchPkgModDesc(searchTxt, p, m, myModel);
    }
    else if(pset){
      sl = srchPkgDesc(searchTxt, p, myModel);
    }
    else{ // search through all packages in the given product
      String pckgString = null;
      try{
      pckgString = getPckgList(lang, myModel);
      }catch (BaanModelException be){
    	  throw be;
      }
      // Each ':'-separated piece of the servlet response is searched as a package name, and
      // matches from all packages are added to one list.
      String []pckgs = pckgString.split(":");
      int countSessions = 0;
      for(int i=0; i<pckgs.length;i++){
      	ArrayList tempList = srchPkgDesc(searchTxt, pckgs[i], myModel);
        if((tempList != null) && !tempList.isEmpty()){
          Iterator itr = tempList.iterator();
          while(itr.hasNext()){
          	sl.add(itr.next());
		countSessions++;
          }
        }
      }
      if(debug) System.out.println("No. of matching sessions ****** " + countSessions);
    }
    return sl;
  }
  
  /**
   * Searches every module of package p; getSessionList appends each module's matches to ret.
   */
  private static ArrayList srchPkgDesc(String searchTxt, String p, GenericBaanModel myModel) throws BaanModelException{

    ArrayList moduleList = new ArrayList();
    ArrayList ret = new ArrayList();
    String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
    
    if(PckgModSesTable.contains(prodType + p)){
      Hashtable modTable = (Hashtable)PckgModSesTable.get(prodType + p);
      Enumeration modEnum = modTable.elements();
      while(modEnum.hasMoreElements()){
        SESSION sess = (SESSION) modEnum.nextElement();
        moduleList.add(sess);
      }
    }
    else{
      moduleList = getModulesFromFile(p, myModel);
    }
    Iterator itr = moduleList.iterator();
    while(itr.hasNext()){
      MODULE mod = (MODULE)itr.next();
      getSessionList(mod, searchTxt, ret);
    }
    return ret;
  }
    
  /**
   * Searches one module; getSessions gets "false" as lang, so the folder chosen in descSearch
   * stays in use.
   */
  private static ArrayList srchPkgModDesc(String searchTxt, String p, String m, GenericBaanModel myModel)throws BaanModelException{
    ArrayList temp = null;
    try{
    	temp = getSessions(p, m, initialized, myModel);
    }catch (BaanModelException be){
    	throw be;
    }

    Iterator itr = temp.iterator();
    ArrayList ret = new ArrayList();
    while(itr.hasNext()){
      SESSION ses = (SESSION)itr.next();
      String desc = ses.getDESC();
      // A description shorter than the search text cannot contain it, so it is skipped before
      // lowercasing. An empty search text matches every non-null description. Example: "Print
      // Orders" with "ORDER" matches, but "Order" with "Orders" does not.
      if ((desc != null) && desc.length() >= searchTxt.length()){
        desc = desc.toLowerCase();
        searchTxt = searchTxt.toLowerCase();
        if(desc.indexOf(searchTxt) >= 0)
          ret.add(ses);
      }
    }
    return ret;
 
  }
  
  /**
   * Appends matches to tmpRetList in place and returns that same list, using the same
   * case-insensitive substring rule as srchPkgModDesc.
   */
  private static ArrayList getSessionList(MODULE mod, String searchTxt, ArrayList tmpRetList){
    ArrayList retList = tmpRetList;
    SESSION[] sa = mod.getSESSION();
    for(int j=0; j < sa.length; j++){
      SESSION ses = sa[j];
      String desc = ses.getDESC();
      
      if ((desc != null) && desc.length() >= searchTxt.length()){
        desc = desc.toLowerCase();
        searchTxt = searchTxt.toLowerCase();
        if(desc.indexOf(searchTxt) >= 0)
          retList.add(ses);
      }
    }
    return retList;
  }
  


  /**
   * Returns a session's FIELD objects, either from SesFldTable or from the session's XML file. It
   * does not call getDataFldr, so the folder is whatever the last call left.
   */
  public static ArrayList getSessionFields(String sessionCode, GenericBaanModel myModel) throws BaanModelException{
	sessionCode = sessionCode.trim();
	String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
	ArrayList fieldList = new ArrayList();
	if(sessionCode == null || sessionCode.length() <=0 ) return fieldList;
	// Only codes of exactly 13 characters after trimming are looked up; any other length returns
	// an empty list without a request.
	if(sessionCode.length() != 13 ) return fieldList;
	if(SesFldTable == null || SesFldTable.isEmpty()){
		try{
	    	fieldList = getFieldsFromFile(sessionCode, myModel);
	    }catch (BaanModelException be){
	    	throw be;
	    }
		SesFldTable.put(sessionCode, fieldList);
	}else{
		// Once the cache holds entries, lookups and stores use product type plus session code as
		// the key.
		if(SesFldTable.containsKey(prodType + sessionCode)){
			fieldList = (ArrayList) SesFldTable.get(prodType + sessionCode);
			if(debug) System.out.println("Getting fields from hash table:: ");
		}else{

			fieldList = getFieldsFromFile(sessionCode, myModel);
			SesFldTable.put(prodType + sessionCode, fieldList);
		}
	}
	return fieldList;
}
 
   
  private static ArrayList getFieldsFromFile(String sessionCode, GenericBaanModel myModel) throws BaanModelException{
    sessionCode = sessionCode.trim();
    ArrayList fl = new ArrayList();
    // A local variable, so the shared serverUrl is left as it was.
    String serverUrl = (String)myModel.getServerInfo("SERVERURL");
    String prodType = (String) myModel.getServerInfo("PRODUCTTYPE");
    if(serverUrl == null || serverUrl.length() <=0 || serverUrl.equals("")){
    	throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
    }
    if(prodType == null || prodType.length() <=0 || prodType.equals("")){
    	throw new BaanModelException(Resources.get(ResourceKey + "MissingServerInformation"));
    }	  
    sessInfoFldr =  BaanInfoFolder + getFldr(prodType) + dataFldr;
    // No separator is added because dataFldr ends with '/'. For example, with "/data/" and
    // "Client.BAANIV." the URL is serverUrl + "/SessionInfo/BaanIV/data/" + code + ".xml".
    String fileUrl = serverUrl + sessInfoFldr + sessionCode + ".xml";
    if (debug) System.out.println("getFieldsFromFile::" + fileUrl);
    URL url = null;
    URLConnection con;
    try{
    	url = new URL(fileUrl);
    	con = null;
    }catch(MalformedURLException me){
    	// Same English fallback as in getModulesFromFile: at most one retry with "/data/".
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getFieldsFromFile(sessionCode, myModel);
    	}
    	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + fileUrl);
    }try{
    	con = url.openConnection();
    }catch(IOException ie){
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getFieldsFromFile(sessionCode, myModel);
    	}
    	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + fileUrl);
    }
    InputStreamReader isr = null;
    try{
    	isr = new InputStreamReader(con.getInputStream());
    }catch(IOException ie){
    	if(dataFldr.indexOf("_") > 0){
    		getDataFldr("en");
    		return getFieldsFromFile(sessionCode, myModel);
    	}
    	System.out.println("BaanFieldsModel.getModulesFromFile::URL for XML file is not good::" + fileUrl); 
    	throw new BaanModelException(Resources.get(ResourceKey + "FIELDINFOERROR") + "::" + fileUrl);
    }
    
    SESSIONFIELDS sf = new SESSIONFIELDS();
    try{
		// A parse error and a validation error both map to the FieldsXMLFileInvalid message.
		sf = (SESSIONFIELDS)SESSIONFIELDS.unmarshal(isr);
    }catch(MarshalException me){
    	System.out.println("BaanFieldsModel.getFieldsFromFile::Could not unmarshal the file at url::" + fileUrl);
    	throw new BaanModelException(Resources.get(ResourceKey + "FieldsXMLFileInvalid") + "::" + fileUrl);
    }catch(ValidationException ve){
    	System.out.println("BaanFieldsModel.getFieldsFromFile::Could not validate XML file::" + fileUrl);
    	throw new BaanModelException(Resources.get(ResourceKey + "FieldsXMLFileInvalid") + "::" + fileUrl);
    }finally{
    	try{ isr.close(); }catch(IOException ie){}
    }
    FIELD[] fieldArray = sf.getFIELD();
    for(int fCount = 0; fCount < fieldArray.length; fCount ++){
      fl.add(fieldArray[fCount]);
    }
    return fl;
  }

  /**
   * Maps the three known product-type strings to folder names. Any other value, null included,
   * gives "", which leaves the product segment empty in the path.
   */
  private static String getFldr(String prodName){
	String product ="";
	if(prodName != null && prodName.length() > 0){
		if(prodName.equals("Client.BAANV.")){			
			product = "BaanERP";
		}else if(prodName.equals("Client.BAANIV.")){
			product = "BaanIV";
		}else if(prodName.equals("Client.SSA_LN.")){
			product = "ERPLN";
		}
	}	
	return product;	  
  }
    
  private static void getDataFldr(String lang){
	    // "en" or "" selects "/data/", and any other code selects "/data_<lang>/" ("de" gives
	    // "/data_de/"). "false", passed by internal calls, keeps the current folder. lang
	    // must not be null.
	    if(lang.length() > 0 && !lang.equalsIgnoreCase("en") && !lang.equalsIgnoreCase("false")){
	    	dataFldr = "/data";
	    	dataFldr = dataFldr + "_" + lang + "/";
	    }else if(lang.length() ==0 || lang.equalsIgnoreCase("en")){
	    	dataFldr = "/data";
	    	dataFldr = dataFldr + "/";
	    }else if(lang.equalsIgnoreCase("false")){
	    	// keep the current data folder
	    }		
	}

}

package com.calravio.workflow.iflowcustom;

import com.fujitsu.iflow.common.DebugLog;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.IflowEnactmentContextIntf;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This global 'pluggable' java action can be used within a process to 
 * execute a SQL statement in the Database and retrieve results into process attributes
 *
 * Reads information about database login details etc and 
 * executes SQL calls on the database. Results are then 
 * stored in process attributes.
 */
public class CustomDBActions 
{
	/**
	 * Appended to SystemEnvironment.vTWFServerRoot to build the URL used when no local definition
	 * file is found.
	 */
	private static final String DATASOURCE_CONFIG_FILE = 
		"/Config/DataSourceDefinition.xml";
    // Class Fields
	private static final String TYPE_BOOLEAN = "BOOLEAN";  
	private static final String TYPE_INTEGER = "INTEGER"; 
	private static final String TYPE_FLOAT = "FLOAT"; 
	private static final String TYPE_STRING = "STRING"; 
	private static final String TYPE_LONG = "LONG"; 
	private static final String TYPE_BIGDECIMAL = "BIGDECIMAL"; 
	private static final String TYPE_DATE = "DATE";
	/**
	 * Statement types are compared case-sensitively after trimming, so only these lowercase forms
	 * select a branch in executeQuery.
	 */
	private static final String SELECT_STATEMENT = "select"; 
	private static final String UPDATE_STATEMENT = "update"; 
	private static final String DELETE_STATEMENT = "delete"; 
	private static final String INSERT_STATEMENT = "insert"; 

	/**
	 * Replaced on every getConnection call with the parameters of the data source last used.
	 */
	private Hashtable dsDetails = new Hashtable();

	/**
	 * Set by getConnection when it loads the driver from lib/ext; executeQuery closes it with the
	 * connection.
	 */
	private URLClassLoader urlClassLoader = null;

	private static DebugLog dLog = new DebugLog("DBActions");

	/** Calls the overloaded function.
	 * 
	 * Executes a SQL select statement and obtains results, storing them in 
	 * process attributes. 
	 * 
	 * @param sqlQuery SQL statement to run
	 * @param dataMappings xml containing arguments to custom java actions
	 * @param dataSource name of datasource as in DataSourceDefinition.xml file
	 * @param iec enactment context, expected to be a LegacyIEC
	 * @return always true
	 */
	public boolean executeQuery(String sqlQuery,
								String dataMappings,
								String dataSource,
								IflowEnactmentContextIntf iec)
								  throws Exception
	{
	    // Throws ClassCastException for any context that is not a LegacyIEC; its sec field
	    // supplies the server context used for attribute access.
	    LegacyIEC liec = (LegacyIEC)iec;
		return executeQuery( sqlQuery, dataMappings, dataSource,SELECT_STATEMENT,liec.sec);
	}
	
		
	/** Calls the overloaded function.
	 * 
	 * Executes a SQL statement and obtains results, storing them in 
	 * process attributes. 
	 * 
	 * @param sqlQuery SQL statement to run
	 * @param dataMappings xml containing arguments to custom java actions
	 * @param dataSource name of datasource as in DataSourceDefinition.xml file
	 * @param statType statement type: select, update, insert or delete
	 * @param iec enactment context, expected to be a LegacyIEC
	 * @return always true
	 */
	public boolean executeQuery(String sqlQuery,
	        					String dataMappings,
				        		String dataSource,
				        		String statType,
				        		IflowEnactmentContextIntf iec)
				  throws Exception
	{
	    LegacyIEC liec = (LegacyIEC)iec;
		return executeQuery( sqlQuery, dataMappings, dataSource, statType, liec.sec);
	}
	
	/** Calls the overloaded function.
	 * 
	 * Executes a SQL select statement and obtains results, storing them in 
	 * process attributes. 
	 * 
	 * @param sqlQuery SQL statement to run
	 * @param dataMappings xml containing arguments to custom java actions
	 * @param dataSource name of datasource as in DataSourceDefinition.xml file
	 * @param sec instance of the EnactmentContext
	 * @return always true
	 */
	public boolean executeQuery(String sqlQuery,
			        			String dataMappings,
								String dataSource,
								ServerEnactmentContext sec)
								  throws Exception
	{
		return executeQuery( sqlQuery, dataMappings, dataSource,SELECT_STATEMENT,sec);
	}

	
	
	/** Executes a SQL statement and obtains results, storing them in 
	 * process attributes. 
	 * 
	 * @param sqlQuery SQL statement to run
	 * @param dataMappings xml containing arguments to custom java actions
	 * @param dataSource name of datasource as in DataSourceDefinition.xml file
	 * @param statType statement type: select, update, insert or delete
	 * @param sec instance of the EnactmentContext
	 * @return always true
	 */
	public boolean executeQuery(String sqlQuery,
			        			String dataMappings,
								String dataSource,
								String statType,
								ServerEnactmentContext sec)
								  throws Exception
	{
		Connection con = null;
		try
		{		
			   // Only surrounding whitespace is removed; values are bound later to '?'
			   // placeholders by position.
			   String sqlQueryUp =sqlQuery.trim(); 
		    	
			   log("Orginal Sql Query: "+sqlQuery);
				log("Updated Sql Query: "+sqlQueryUp);
		   	   //Getting connection of data source
	            con =getConnection(dataSource);
	               PreparedStatement pstmtQ = con.prepareStatement(sqlQueryUp);

	            Hashtable queryParam = getMappings(dataMappings);
	            // size counts INPUT and OUTPUT entries together, so it is only an upper bound for
	            // either numbering. Example: two inputs and two outputs give size 4; INPUT3 and
	            // INPUT4 are then null and skipped.
	            int size=queryParam.size();
	     
					for (int i = 0; i < size; i++)
					{ 
						// INPUTk binds the k-th '?' placeholder, since JDBC parameter indexes
						// start at 1.
						int k = i + 1;							
	                    Hashtable ip = (Hashtable)queryParam.get("INPUT"+k);
	                    
						if(ip!=null)	
	                    {
	                        // Each table holds one pair: data type as key, process attribute name
	                        // as value. Type matching ignores case, so "Integer" in the mappings
	                        // selects TYPE_INTEGER.
	                        Enumeration sElements = ip.keys();

	                        while (sElements.hasMoreElements())
	                        {
	                            String type = (String) sElements.nextElement();
	                            String udaName = (String)ip.get(type);
	                            
	                            if(type.equalsIgnoreCase(TYPE_STRING)&&udaName!=null)
	                             {pstmtQ.setString(k,sec.getProcessAttribute(udaName));}
		                            
	                            if(type.equalsIgnoreCase(TYPE_INTEGER)&&udaName!=null)
	                     	    {
									// A value that does not parse throws here; it is caught below
									// and rethrown as ServerOperationFailed 18142.
									pstmtQ.setInt(k,Integer.parseInt(sec.getProcessAttribute(udaName)));
									}
	                            if(type.equalsIgnoreCase(TYPE_FLOAT)&&udaName!=null)
	                         	{pstmtQ.setFloat(k,Float.parseFloat(sec.getProcessAttribute(udaName)));}
	                            
	                            if(type.equalsIgnoreCase(TYPE_LONG)&&udaName!=null)
	                            {pstmtQ.setLong(k,Long.parseLong(sec.getProcessAttribute(udaName)));}	                            
	                            
	                            // The attribute must be in the yyyy-[m]m-[d]d form that
	                            // Date.valueOf accepts, otherwise IllegalArgumentException.
	                            if(type.equalsIgnoreCase(TYPE_DATE)&&udaName!=null)
	                           {pstmtQ.setDate(k,java.sql.Date.valueOf(sec.getProcessAttribute(udaName)));}	                            
	                            
	                            // Binds true only for "true" in any case; any other text,
	                            // including null, binds false.
	                            if(type.equalsIgnoreCase(TYPE_BOOLEAN)&&udaName!=null)
	                            {pstmtQ.setBoolean(k,Boolean.parseBoolean(sec.getProcessAttribute(udaName)));}	                            
	                            
	                            // Non-numeric text throws NumberFormatException.
	                            if(type.equalsIgnoreCase(TYPE_BIGDECIMAL)&&udaName!=null)
	                            {pstmtQ.setBigDecimal(k,new java.math.BigDecimal(sec.getProcessAttribute(udaName)));}     
	                        }
	                    }	                   
	                 }	

					
					// statType is matched exactly after trimming. Update uses executeUpdate,
					// insert and delete use execute; row counts are discarded. Any other value
					// runs nothing and the method still returns true.
					if(statType.trim().equals(UPDATE_STATEMENT))
					{
			            pstmtQ.executeUpdate();			        		 
			        	
					}
					else if (statType.trim().equals(INSERT_STATEMENT)) 
					{
			            pstmtQ.execute();
					}
					else if (statType.trim().equals(DELETE_STATEMENT)) 
					{
				          pstmtQ.execute();
			        	  
					}
					else if (statType.trim().equals(SELECT_STATEMENT)) 
					{
						ResultSet rs = pstmtQ.executeQuery();
						// Only the first row is read; OUTPUTk takes column k of that row.
						rs.next();
						
						for (int i = 0; i < size; i++)
						{ 
							int k = i + 1;
		                    Hashtable ip = (Hashtable)queryParam.get("OUTPUT"+k);	
		                   
		                    if(ip!=null)
		                    {	                    
		    		            Enumeration sElements = ip.keys();

		    		            while (sElements.hasMoreElements())
		    		            {
		    		                String type = (String) sElements.nextElement();
		    		                String udaName = (String)ip.get(type);
		    		                
		    		                if(type.equalsIgnoreCase(TYPE_STRING)&&udaName!=null)
		    		                {                   
		    		                	String res = rs.getString(k);
		    		                	
		    		                	// SQL NULL is stored as an empty string.
		    		                	if (rs.wasNull())
		    		                	{
		    		                		res="";	                    	
		    		                	}
		    		                    
		    		                    log("UDAName: " + udaName + ", "+"STRING"+", Result " + res);
		    
		    		                    sec.setProcessAttribute(udaName,res); 
		    			       			                    
		    		                }                       
		    		             
		    		                // getInt returns 0 for SQL NULL, so a NULL column stores "0";
		    		                // the long, float and boolean branches likewise store "0",
		    		                // "0.0" and "false".
		    		                if(type.equalsIgnoreCase(TYPE_INTEGER)&&udaName!=null)
		    		           	    {
		    		           		  int res = rs.getInt(k);
		    		                                       
		    		                    log("UDAName: " + udaName + ", "+"Integer"+", Result " + res);
		    		                 
		    		                    sec.setProcessAttribute(udaName, String.valueOf(res)); 
		    			                                        
		    		               }
		    		                
		    		               if(type.equalsIgnoreCase(TYPE_LONG)&&udaName!=null)
		    		               {
		    		            	  long res = rs.getLong(k);
		    		                                      
		    		                   log("UDAName: " + udaName + ", "+"Long "+", Result " + res);
		    		                 
		    		                   sec.setProcessAttribute(udaName,String.valueOf(res)); 
		    			    			                                        
		    		              }
		    		                 
		    		                if(type.equalsIgnoreCase(TYPE_FLOAT)&&udaName!=null)
		    		                {
		     		            	   float res = rs.getFloat(k);
		    		                                       
		    		                    log("UDAName: " + udaName + ", "+"Float"+", Result " + res);
		    		                  
		    		                    sec.setProcessAttribute(udaName,String.valueOf(res)); 
		    			                                   
		    		                }                    
		    		                
		    		                if(type.equalsIgnoreCase(TYPE_DATE)&&udaName!=null)
		    		                {
		    		                	java.sql.Date res = rs.getDate(k);
		    		                                  
		    		                    log("UDAName: " + udaName + ", "+"Date"+", Result " + res);
		    		                    
		    		                    // A NULL date stores "0"; otherwise Date.toString gives
		    		                    // yyyy-mm-dd.
		    		                    if (rs.wasNull())
		    		                    {
		    		                    	sec.setProcessAttribute(udaName,"0");
		    		                    	
		    		                    }
		    		                    else
		    		                    {
		    		                    sec.setProcessAttribute(udaName,res.toString()); 
		    		                    }
		    			                                        
		    		                 }        
		    		 	        
		    		                if(type.equalsIgnoreCase(TYPE_BIGDECIMAL)&&udaName!=null)
		    		                {
		    		                	java.math.BigDecimal res = rs.getBigDecimal(k);
		    		                                     
		    		                    log("UDAName: " + udaName + ", "+"BigDecimal"+", Result " + res);
		    		                 
		    		                    // A NULL decimal stores "0", matching the date branch.
		    		                    if (rs.wasNull())
		    		                    {
		    		                    	
		    		                    	sec.setProcessAttribute(udaName,"0");
		    		                    }
		    		                    else
		    		                    {
		    		                    sec.setProcessAttribute(udaName,res.toString()); 
		    		                    }
		    			                                       
		    		                }          
		    		 	             
		    		                if(type.equalsIgnoreCase(TYPE_BOOLEAN)&&udaName!=null)
		    		                {
		    		                 boolean res = rs.getBoolean(k);
		    		                                      
		    		                    log("UDAName: " + udaName + ", "+"Boolean"+", Result " + res);
		    		                 
		    		                    sec.setProcessAttribute(udaName, String.valueOf(res)); 
		    			                                       
		    		                }		    		                
		    		             }
		    		          }
			              }
				        
		    		}
					return true;
			}
			catch(Exception e)
			{
				// post custom error.
				ServerOperationFailed sof = new ServerOperationFailed(18142,e);

				// Logged at level 0 whether or not TRACE_INF is set. Every failure above,
				// including those from getConnection and getMappings, leaves as
				// ServerOperationFailed 18142 with the query as param 0 and the data source as
				// param 1.
				dLog.prn(0, "executeQuery: " + sof );

				// set parameters in the custom error
				sof.setParam(0, sqlQuery);
				sof.setParam(1, dataSource);

				throw sof;
			}
			finally
			{
				// Closing the connection also closes its statement and result set.
				if (con != null) con.close();
				if (urlClassLoader != null) {
					urlClassLoader.close();
					urlClassLoader = null;
				}
			}
	}
	
			
	
  /**
	 * getConnection method opens a db connection using the details from
	 * $DM/Config/DataSourceDefinition.xml.
	 * 
	 * @param dataSource
	 *            the data source name.
	 * @return the Connection associated to the data source given.
	 * @exception Exception
	 */

	private Connection getConnection(String dataSource) throws Exception
	{
		Connection con=null;
		// An unknown data source name yields an empty table, so the driver check below fails with
		// error 14700.
		dsDetails = getDetails(dataSource);
		
		// Obtain name of JDBC driver - from Datasource deifinition
		String driverClassName = (String)dsDetails.get("DriverClassName");
		String dbURL = (String)dsDetails.get("URL");
		String userName = (String)dsDetails.get("UserName");
		String password = (String)dsDetails.get("Password");
		
		log("DriverClassName:"+driverClassName);
		log("DBURL:"+dbURL);
		log("UserName:"+userName);
		// The password is only ever logged masked here.
		log("Password:"+(password == null ? null : "********"));
		
		// Thrown before any class loading is attempted.
		if (driverClassName == null ) {
			log("CONFIGURATION ERROR - DataSource configuration incorrect or incomplete.");
			ServerOperationFailed sof = new ServerOperationFailed(14700, "CONFIGURATION ERROR - DataSource configuration missing driver class");
			throw sof;
		}
		
		Class drvrClass = null;
        
		// On a LE the driver is loaded with Class.forName(); on a server it is
		// loaded through a class loader built from the server's lib/ext jars
        if ( SystemEnvironment.vServerType.equals("LE") ) {
        	
                // The server type is compared case-sensitively with "LE".
                drvrClass = Class.forName( driverClassName );
                
        } else {
        	
        	// Building the classpath
                URL[] urlList = buildJavaActionClassPathUrls(SystemEnvironment.vTWFServerRoot, null);
                // buildJavaActionClassPathUrls is called with no action class path, so the list
                // holds only lib/ext jars; it is empty when the server root is empty or has no
                // lib/ext directory, and the system class loader is used instead.
                if (urlList != null && urlList.length > 0) {
                	// Now that we have the class paths, we can build a classLoader
                        urlClassLoader = new URLClassLoader(urlList);
                        // And create Class from the driver
                        drvrClass = urlClassLoader.loadClass(driverClassName);
                        log("Loading Driver using URL class LOADER ");
                } else {
                	// failing above, try System ClassLoader
                	drvrClass = Class.forName(driverClassName, true, ClassLoader.getSystemClassLoader());
                	log("Loading Driver using System class LOADER ");
                }
                
        }
		
		try {
			// newInstance needs a public no-argument constructor. Failures here and in connect are
			// rethrown as 14700 naming the driver class.
			Driver drvr = (Driver) drvrClass.newInstance();
			log("Constructed the Driver");
			
			Properties props = new Properties();
			// Without a user name the connection is tried with empty properties; the password is
			// sent only with a user and defaults to "".
			if (userName == null) {
				dLog.prn(1, "CONFIGURATION ERROR - DataSource configuration missing 'user name'");
			} else {
				props.put("user", userName);
				if ( password == null ) {
					password = "";
				}
				props.put("password", password);
			}        				
				
			// Driver.connect is used instead of DriverManager, which only hands out drivers
			// visible to the caller's class loader and so would not find one loaded by the
			// URLClassLoader above. Per JDBC, connect returns null when the driver does not accept
			// the URL, and that null is returned as is.
			con=drvr.connect(dbURL, props);
		} catch (Exception e) {
			log("ERROR - loading the jdbc driver."+e.getMessage());
			ServerOperationFailed sof = new ServerOperationFailed(14700, e, new StringBuilder("Error loading JDBC driver for SQL Java Action. Driver:").append(driverClassName).toString());
			throw sof;
		}
		return con;
	} 
	
	
	
	/**
	 * Builds a Hashtable of mappings from process attributes to incoming mappings xml
	 * 
	 * @param dataMappings
	 *            - mappings xml
	 * @return Hashtable of mappings
	 */

	protected Hashtable getMappings(String dataMappings) throws Exception
	{
	     Hashtable ht = new Hashtable();
	      try		{
			log("DataMappings:"+dataMappings);

			Document doc=null;

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities in the mappings xml
        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        docFactory.setExpandEntityReferences(false);
        DocumentBuilder builder = docFactory.newDocumentBuilder();
        doc = builder.parse(new InputSource(new StringReader(dataMappings)));

			Element element = doc.getDocumentElement();
			// Matches the root and any descendant with the same tag. Expected layout: root, then
			// group elements whose type attribute is "1" (inputs) or "2" (outputs), then one
			// element per position whose type is the data type and value the process attribute
			// name. Example: a type "1" group holding a position with type="Integer" value="empno"
			// gives INPUT1 = {Integer=empno}.
			NodeList nl = doc.getElementsByTagName(element.getTagName());
			int length = nl.getLength();
			
			for (int i = 0; i < length; i++)
			{
				Node node = nl.item(i);
				NodeList childnl = node.getChildNodes();
				int len = childnl.getLength();
				
				for (int j = 0; j < len; j++)
				{
					// Param name and value
					Node childNode = childnl.item(j);
					
					if (childNode.getNodeType() == Node.ELEMENT_NODE)
					{
						Element elem2 = (Element) childNode;
						String type = elem2.getAttribute("type");
						
						
						// Groups with any other type attribute are ignored.
						if(type.equals("1"))
						{
							NodeList positionList = childNode.getChildNodes();
							int len1 = positionList.getLength();
							int count =0;
							for (int k = 0; k < len1; k++)
							{
								String dtype ="";
								String value ="";
								Hashtable inputs = new Hashtable();
								Node positionNode = positionList.item(k);
								
								if (positionNode.getNodeType() == Node.ELEMENT_NODE)
								{
									count=count+1;								
									Element elem1 = (Element) positionNode;
									dtype = elem1.getAttribute("type");
									value = elem1.getAttribute("value");
									// Keyed by data type, so the table holds a single pair.
									inputs.put(dtype,value); 
									log("Added: INPUT"+count+"  "+inputs);
									ht.put("INPUT"+count,inputs);
								}
							}
						}	
						
						if(type.equals("2"))
						{
							NodeList positionList = childNode.getChildNodes();
							int len1 = positionList.getLength();
							int count =0;
							for (int k = 0; k < len1; k++)
							{
								String dtype ="";
								String value ="";
								Hashtable outputs = new Hashtable();
								Node positionNode = positionList.item(k);
								  
								if (positionNode.getNodeType() == Node.ELEMENT_NODE)
								{
									count=count+1;
									Element elem1 = (Element) positionNode;
									dtype = elem1.getAttribute("type");
									value = elem1.getAttribute("value");
									outputs.put(dtype,value);
									log("Added: OUTPUT"+count+"  "+outputs);
									ht.put("OUTPUT"+count,outputs);
								}
							}
						} 
					}  
				}    
			}
	      }
		  catch(Exception e)
		 {
			  // Any parse failure is rethrown as 14700 with the mappings text appended to the
			  // message.
			  log(e.toString());	
				// post custom error.
				ServerOperationFailed sof = new ServerOperationFailed(14700, e, new StringBuilder("Error parsing datamaping xml").append(dataMappings).toString());
				throw sof;
			}
			return ht;
		} 
		
	 
	  
	/**
	 * fetchs the db connection details from
	 * $DM/Config/DataSourceDefinition.xml.
	 * 
	 * @param DataSource
	 *            the data source name.
	 * @return Hashtable of the parameter names and values of the data source given.
	 * @exception Exception
	 */
	protected Hashtable getDetails(String DataSource) throws Exception
	{

		log("in getDetails() DataSourceName: "+ DataSource);
		Hashtable ht = new Hashtable();

		Document doc = getXMLDocument();

		// Every DataSource element whose name attribute matches contributes; with duplicate names,
		// later parameters overwrite earlier ones.
		NodeList nl = doc.getElementsByTagName("DataSource");

		int length = nl.getLength();

		for (int i = 0; i < length; i++)
		{
			Node node = nl.item(i);

			Element elem = (Element) node;
			String dsname = elem.getAttribute("name");

			if (dsname.equals(DataSource))
			{
				NodeList childnl = node.getChildNodes();
				int len = childnl.getLength();

				for (int j = 0; j < len; j++)
				{
					// Param name and value
					String name = "";
					String value = "";
					Node childNode = childnl.item(j);

					if (childNode.getNodeType() == Node.ELEMENT_NODE)
					{
						Element elem1 = (Element) childNode;
						// The parameter name comes from the name attribute, the value from the
						// trimmed first child text. getConnection reads DriverClassName, URL,
						// UserName and Password.
						name = elem1.getAttribute("name");

						Node cn = childNode.getFirstChild();
						// Elements with no content are skipped, so their key is absent and a
						// lookup returns null.
						if (cn != null) {
							value = cn.getNodeValue().trim();
							log(" Param name  : "+ name);
							log(" Param value : "+ value);
							// fill hashmap
							ht.put(name, value);
						}
					}
				}

			}

		}

		return ht;
	}

  /**
	 * Returns the parsed contents of
	 * $DM/Config/DataSourceDefinition.xml.
 	 *
 	 */

	private Document getXMLDocument() throws Exception
	{   
        // look for the data source definition file locally first,
		// otherwise fetch it over HTTP from the server root
		File f = locateDataSourcesConfigFile();
		if ( f != null && f.exists() ) {
			log("getXMLDocument() loading DataSources from file");

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = docFactory.newDocumentBuilder();
			return builder.parse(f);
		} else {
			log("getXMLDocument() did not find DataSourcesDefinition file locally - will attempt HTTP connection");
			return getXMLDocumentViaHttp();
		}
	}
	
	/**
	 * A non-200 response or a parse failure is logged and rethrown; the connection is disconnected
	 * in every case.
	 */
	private Document getXMLDocumentViaHttp() throws Exception{
		Document dsConfigDoc = null;
		HttpURLConnection conn = null;
		try{
			URL xmlConfUrl = new URL(SystemEnvironment.vTWFServerRoot + DATASOURCE_CONFIG_FILE);
			
			log("Getting XML Conf file at :"+ xmlConfUrl.toString());
			conn = (HttpURLConnection) xmlConfUrl.openConnection();
			
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
				throw new Exception("DBAction.getXMLDocument() Attempted http get from: "+xmlConfUrl.toString()+" failed with response code: " +conn.getResponseCode());
			}
			
			Object xmlIs = conn.getInputStream();
			if(xmlIs instanceof InputStream){
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = docFactory.newDocumentBuilder();
				dsConfigDoc = builder.parse((InputStream)xmlIs);
			}else{
				throw new Exception("Unable to fetch "+xmlConfUrl.toString());
			}
		}catch(Exception ex){
			dsConfigDoc = null;
			log("EXCEPTION:"+ex.getMessage());
			throw ex;
		}finally{
			if(conn != null){
				conn.disconnect();
			}
		}
		return dsConfigDoc;
	}
	
	private File locateDataSourcesConfigFile() throws Exception {
		log("locateDataSourcesConfigFile()"); 
		// get the filepath of the data source definition file from the DM database path given in the system
		// environment
		int lenFormsRep = 0;
		// vDMSRoot is a comma-separated list; the first entry containing FormsRepository decides
		// the path. Without one, no file is returned and the definition is fetched over HTTP.
		StringTokenizer st = new StringTokenizer(SystemEnvironment.vDMSRoot,",");
		String path = null;
		while(st.hasMoreTokens()) {
			
			path = st.nextToken();
			// The character before FormsRepository is dropped as its separator. Example:
			// /opt/dm/FormsRepository gives /opt/dm/Config/DataSourceDefinition.xml on a system
			// using '/'. An entry starting with FormsRepository makes substring throw
			// StringIndexOutOfBoundsException.
			if ( path != null &&   (lenFormsRep = path.indexOf("FormsRepository")) != -1 )
			{	
				// get the datafile - up to but not including the FormsRepository portion
				path = path.substring(0,lenFormsRep-1) +
				   System.getProperty("file.separator") +"Config"+System.getProperty("file.separator") + "DataSourceDefinition.xml";
				break;
				
			}
		}

		log("locateDataSourcesConfigFile() looking in path" + "" + path);
		if ( path != null && lenFormsRep != -1 )
			return new File(path);
		
		return null;
	}
	
	/**
	 * Writes only when TRACE_INF is set; declared to throw Exception, so every caller must declare
	 * it too.
	 */
	public void log(String st) throws Exception
	{
		if(DebugLog.TRACE_INF)
		{
			dLog.prn(st);
		}
			
	}
	
   public static void main( String[] args) throws Exception 
      {
		CustomDBActions cc = new CustomDBActions();
		  String dm="<DataMappings><InputQueryParam type=\"1\"><Position id=\"1\" name=\"empno\" type=\"Integer\" value=\"7902\"/><Position id=\"2\" name=\"sal\" type=\"Integer\" value=\"3000\"/></InputQueryParam><OutputQueryParam type=\"2\"><Position id=\"1\" name=\"ename\" type=\"String\" value=\"EmpName\"/><Position id=\"2\" name=\"deptno\" type=\"Integer\" value=\"Dept\"/></OutputQueryParam></DataMappings>";
      }
   
   /**
    * Returns URLs for actionClassPath (first, when given) and every .jar or .zip in
    * iflowServerRoot/lib/ext. Jars whose names do not appear in java.class.path are also appended
    * to the system class loader where it is a URLClassLoader.
    */
   public static URL[] buildJavaActionClassPathUrls(String iflowServerRoot, String actionClassPath)
   throws IOException
   {
   	  dLog.prn(2,"buildJavaActionClassPathUrls("+actionClassPath+")"); 
      ArrayList urls = new ArrayList();
      
      // This bit for action class path - needs to be first in list
   	if (actionClassPath != null && actionClassPath.length() > 0)
       {
   		File actionPath = new File(actionClassPath);
           urls.add(actionPath.toURL());
       }
   	
   	// This bit for everything in lib/ext
   	dLog.prn(2,"buildJavaActionClassPathUrls serverRoot is:"+iflowServerRoot); 
   	if ( iflowServerRoot != null && iflowServerRoot.length() > 0)
   	{
           File libdir = new File(iflowServerRoot,"lib/ext");
           if (libdir.exists() && libdir.isDirectory())
           {
               File[] jars = 
                   libdir.listFiles(new JarZipFileFilter());
               
               // Note: jars already in the application classpath are
               // not added to the system classloader again.
               
               
               String classpath = System.getProperty("java.class.path");
               ClassPathHacker pathHacker = new ClassPathHacker();
               for (int i=0; i<jars.length; i++)
               {
               	urls.add(jars[i].toURL());
            	   // addURL appends each added jar to java.class.path, so this name check stops
            	   // repeated calls from adding the same jar again.
            	   if (classpath.indexOf(jars[i].getName())<0 )
            	   {
                	   pathHacker.addFile(jars[i]);
                	   dLog.prn("adding jar file: "+jars[i].getName());
            	   }
               }
           }
       }
   	
   	if(DebugLog.TRACE_INF) {
   		for (int i=0; i<urls.size(); i++)
	   	{
	   		dLog.prn("ClassPath includes:"+ urls.get(i)+":");
	   	}
   	}
   	return (URL[])urls.toArray(new URL[urls.size()]);
   	 
   }
   
   private static class JarZipFileFilter
	   implements FilenameFilter
	{ 
		public JarZipFileFilter()
		{
			
		}
		
		/**
		 * Matches .jar and .zip names regardless of case.
		 */
		public boolean accept(File dir, String name) {
			boolean rslt = false;
			if (name.toLowerCase().endsWith(".jar")
			||  name.toLowerCase().endsWith(".zip"))
				rslt = true;
			return rslt;
		}
	
	}
   
   
   /**
    * A class to hack the classpath of a JVM.
    */
   private static class ClassPathHacker 
   {

        /**
         * Signature of URLClassLoader.addURL(URL), looked up reflectively below.
         */
        private final Class[] parameters = new Class[]{URL.class};

        public void addFile(String s) throws IOException {
            File f = new File(s);
            addFile(f);
        }

        public void addFile(File f) throws IOException {
            addURL(f.toURL());
        }

        public void addURL(URL u) throws IOException {

            // Only a URLClassLoader (the system class loader up to Java 8) can take the jar; elsewhere
            // it is skipped, and the driver is loaded through getConnection's own URLClassLoader.
            if (!(ClassLoader.getSystemClassLoader() instanceof URLClassLoader)) return;
            URLClassLoader sysloader = (URLClassLoader)ClassLoader.getSystemClassLoader();
            Class sysclass = URLClassLoader.class;

            try {
                Method method = sysclass.getDeclaredMethod("addURL",parameters);
                // addURL is protected, so access must be forced before invoking it.
                method.setAccessible(true);
                method.invoke(sysloader,new Object[]{ u });
                // also up the system classpath - so that any child classes can access the class loaded
                String classpath = System.getProperty("java.class.path");
                classpath += System.getProperty("path.separator") + u.toString();
                System.setProperty( "java.class.path", classpath  );
            } catch (Throwable t) {
                t.printStackTrace();
                // Any reflection failure is printed and surfaces as IOException.
                throw new IOException("Error, could not add URL to system classloader");
            }

         }
      }
	
}

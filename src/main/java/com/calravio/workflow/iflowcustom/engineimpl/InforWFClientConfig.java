package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.WFException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * InforWFClientConfig.java
 * <br>Represents a collection of properties of the iFlow API which can be set and retrieved by typical mechanisms.
 * <p>
 */
public class InforWFClientConfig {

	/**
	 * Shared by all instances. Both null and empty count as not loaded, so clearing forces a
	 * reload on the next read.
	 */
	private static Properties properties = null;

    /**
     * Method which loads the property file and sets all the key values in the properties
     * object
     * @return Properties
     * @throws Throwable
     */
    public Properties getProperties() throws Throwable
    {
		// Any Throwable, including one from loading, is rethrown as WFException.
		try
		{
			if (properties==null) {
				loadProperties();
			} else if (properties.isEmpty()) {
				loadProperties();
			}
			return properties;
			
		}
		catch(Throwable th)
		{
			throw new WFException(th);
		}
    } // end getProperties
	
    /**
     * Retrieves the SystemProperties for a given name
     * @param p_key        the systemproperty id
     * @return String
     * @throws WFException
     */
    public static String get(String p_key) throws WFException
    {

        String value = "";


        try
        {
			if (properties==null) {
				loadProperties();
			} else if (properties.isEmpty()) {
				loadProperties();
			}
			// Returns null for an absent key; the initial "" is never returned.
			value = properties.getProperty(p_key);

            return value;
        }
		catch(Throwable th)
		{          
            throw new WFException("The property value could not be retrieved" + th);
		}
    } // end get

    /**
     * Retrieves the value of the SystemProperties Record for a given name as an int
     * @param p_key        the systemproperty id
     * @return int
     * @throws WFException
     */
    public int getInt(String p_key) throws WFException
    {

        try
        {
            loadProperties();
            // A missing or non-numeric value raises NumberFormatException, which is rethrown as
            // WFException. loadProperties returns at once if values are already loaded.
            return Integer.parseInt(properties.getProperty(p_key));
        }
		catch(Throwable th)
		{          
            throw new WFException("The property value could not be retrieved" + th);
		}
    } /** end getInt **/

    /**
     * Method which sets the property for the given key
     * @param p_key - Property Key
     * @param p_value - Property Value
     * @throws WFException
     */
    public void setProperty(String p_key, String p_value)throws WFException{
		try
		{
			// Values set here live in memory only and are not written back to any file.
			if (properties == null || properties.isEmpty()) {
				loadProperties();
			}
			properties.put(p_key, p_value);
		}
		catch(Throwable th)
		{          
            throw new WFException("The property value could not be set" + th);
		}
    } /** end setProperty **/

	/**
	 * Method which destroys all the properties.
	 **/
    public static void destroy() {
		// The object is emptied, not dropped, so the next get reloads from the source. Nothing
		// loaded yet means nothing to empty.
		if (properties != null) properties.clear();
	}

	/**
	 * Load the properties file depending on the environment.
	 */
    public static void loadProperties() throws WFException
    {

		// Lookup order: ../InforWFClientConfig.properties relative to the working directory, then
		// the classpath root, then ../../../jsp/.
		try
		{
			// A source with no entries counts as unloaded and is read again on every call.
			if (properties != null && !properties.isEmpty())
			{
				return;
			} 
			properties = new Properties();
			try
			{
				System.out.println("loadProperties()");
				try (FileInputStream fis = new FileInputStream("../InforWFClientConfig.properties")) {
					properties.load(fis);
				}
				
			}
			catch(Exception e)
			{
				InputStream is = InforWFClientConfig.class.getResourceAsStream("/InforWFClientConfig.properties");

				if (is != null)
				{
					try (is) {
						properties.load(is);
					}
				}
				else
				{
					try
					{
						try (FileInputStream fis = new FileInputStream("../../../jsp/InforWFClientConfig.properties")) {
							properties.load(fis);
						}
					}
					catch(Exception fe)
					{
						// The message carries the first failure, not the last.
						throw new WFException("The Property File was not found" + e);
					}
				} 
			}

		}
		catch(Throwable th)
		{
			throw new WFException("Exception Thrown:" + th);			
		}
    }

	/**
	 * Loads the properties file found under the given URI.
	 * @param configURI
	 * @throws WFException
	 */
    public static void loadProperties(String configURI) throws WFException
    {

        try
        {
			if (properties != null && !properties.isEmpty())
			{
				return;
			}	 else {
				properties = new Properties();
		
				try
				{
	
					// configURI is joined with no separator, so it must end with "/". A base of
					// "X/" gives "X/jsp/InforWFClientConfig.properties".
					URL url = new URL(configURI + "jsp/InforWFClientConfig.properties");
					if (url == null)
					{
						throw new WFException("File not found.");
					}
					
					try (InputStream is = url.openStream()) {
						properties.load(is);
					}
				}
				catch(Exception fe)
				{
					throw new WFException("The Property File could not be found"+fe);
				}
             }
		}
        catch(Throwable th)
        {
            throw new WFException("Exception Thrown :" + th);
        }
    } /** end  loadProperties **/
}

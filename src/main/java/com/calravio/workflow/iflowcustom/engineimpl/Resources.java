/*
 * Looks up localized strings, caching one resource bundle for the last locale requested. The
 * bundle name is the package from the ResourceBundlePackage system property (default
 * "localization") plus a fixed name. If that bundle is missing, this package's Resource bundle is
 * used instead. A missing key yields a marker string rather than an exception.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for accessing localized resources.
 */
class Resources
{

    /**
     * The bundle and its locale are shared across all callers; they are only read and written
     * under the synchronized get.
     */
    private static ResourceBundle resources;
    private static Locale         lastLocale;
    
    private static final String CUSTOMIZED_NAME = "ssaiflowJarResource";	// Project Constant
    private static String resourceBundlePackageName;
	
    static String get(String key)
    {
        // The default locale is read on every call, so changing it switches the bundle on the next
        // lookup.
        return get(Locale.getDefault(), key);
    }

    static synchronized String get(Locale locale, String key)
    {
        ResourceBundle resources = getResources(locale);
        String ret = null;
        try
        {
            ret = resources.getString(key);
        }
        catch (MissingResourceException e)
        {
            // For key "X" the result is "Missing resource: X".
            ret = "Missing resource: " + key; //$NON-NLS-1$
        }
        return ret;
    }

    private static ResourceBundle getResources(Locale locale)
    {
    		
        // The bundle reloads only on the first call or when the locale differs from the previous
        // call. Alternating between two locales reloads each time.
        if (resources == null || !locale.equals(lastLocale))
        {
            lastLocale = locale;
            
        	// The package name is resolved once and then kept, so later changes to the system
        	// property are not seen.
        	if (resourceBundlePackageName == null || resourceBundlePackageName.length() == 0)
            {
                resourceBundlePackageName = System.getProperty("ResourceBundlePackage");
                if(resourceBundlePackageName == null )
                {
                    //set default if no properties are found
                    resourceBundlePackageName = "localization";
                }
            }

            // Name of the customized bundle; the packaged Resource bundle is the fallback.
            String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;
            
            try
            {
                // With no property set, this loads "localization.ssaiflowJarResource" for the
                // locale.
                resources = ResourceBundle.getBundle(productResourceFileName, locale);
            }
            catch (MissingResourceException msrex)
            {
            	String packageName = Resources.class.getPackage().getName();
                // If this fallback is also missing, MissingResourceException propagates out of
                // get, since only getString is guarded there.
                resources = ResourceBundle.getBundle(packageName + ".Resource", locale);
            }            
        }
        return resources;
    }

}

/*
 * Looks up localized strings in a resource bundle named from a settable package prefix and a fixed
 * base name, falling back to a bundle in this class's own package. The loaded bundle is cached in
 * static fields and reloaded only when the locale asked for differs from the last one.
 */
package com.calravio.workflow.clientbase;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class Resources
{
    private static final String CUSTOMIZED_NAME = "SSAWorklistClientBase";

    private static Locale locale = Locale.getDefault();

    private static ResourceBundle resources;

    private static Locale lastLocale;

    private static String resourceBundlePackageName;

    static void setResourceBundlePackageName( String _resourceBundlePackageName )
    {
        resourceBundlePackageName = _resourceBundlePackageName;
    }

    static String get( String key )
    {
        return get( Locale.getDefault(), key );
    }

    /**
     * Synchronized because getResources reads and writes the shared static cache; a key absent
     * from the bundle yields "Missing resource: " plus the key instead of an exception.
     */
    static synchronized String get( Locale locale, String key )
    {
        ResourceBundle resources = getResources( locale );

        String ret = null;
        try {
            ret = resources.getString( key );
        }
        catch ( MissingResourceException e ) {
            ret = "Missing resource: " + key;
        }

        return ret;
    }

    static Locale getLocale()
    {
        return locale;
    }

    /**
     * This method is not thread-safe.
     * 
     * @param _locale
     */
    static void setLocale( Locale _locale )
    {
        locale = _locale;
    }

    private static ResourceBundle getResources( Locale locale )
    {
        // A package name set after a bundle is cached takes effect only at the next reload.
        if ( ( resources == null ) || ( !locale.equals( lastLocale ) ) ) {
            lastLocale = locale;

            // For example, a null or empty name gives "localization.SSAWorklistClientBase".
            if ( ( resourceBundlePackageName == null ) || ( resourceBundlePackageName.length() == 0 ) )
                resourceBundlePackageName = "localization";

            String productResourceFileName = resourceBundlePackageName + "." + CUSTOMIZED_NAME;

            try {
                resources = ResourceBundle.getBundle( productResourceFileName, locale );
            }
            catch ( MissingResourceException msrex ) {
                // try local resource
                String packageName = Resources.class.getPackage().getName();
                resources = ResourceBundle.getBundle( packageName + ".resources.Resource", locale );
            }

        }
        return resources;
    }

}

package com.calravio.workflow.iflowcustom;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for accessing the localized texts of the server and plan editor plug-ins.
 */
class Resources
{
    /**
     * Looks up the key in this package's Resource bundle for the default locale. ResourceBundle
     * caches the bundle, so repeated calls stay cheap.
     */
    static String get(String key)
    {
        try
        {
            return ResourceBundle.getBundle(Resources.class.getPackage().getName() + ".Resource", Locale.getDefault()).getString(key);
        }
        catch (MissingResourceException e)
        {
            // A missing key returns visible text instead of throwing.
            return "Missing resource: " + key; //$NON-NLS-1$
        }
    }
}

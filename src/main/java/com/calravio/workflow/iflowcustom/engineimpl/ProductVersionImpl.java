/*
 * Holds the product, version and build strings given to the constructor and returns them
 * unchanged.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.ProductVersion;

class ProductVersionImpl implements ProductVersion
{
    private String product;
    private String version;
    private String build;

    ProductVersionImpl(String product, String version, String build)
    {
        this.product = product;
        this.version = version;
        this.build = build;
    }

    public String getProduct() { return product; }
    public String getVersion() { return version; }
    public String getBuild() { return build;}
}

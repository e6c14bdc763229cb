/*
 * Wraps an engine data item as a Variable. It trims the name, keeps a sanitized form of it, and
 * maps the type string to a VariableType. Reads go straight to the data item, while setValue only
 * stores a value locally until commitValue writes it back. Equality and hashing use the names,
 * ignoring case.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.common.UdaNameSanitizer;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.VariableType;
import com.calravio.workflow.engineintf.WFException;

import java.util.Locale;

class VariableImpl implements Variable {
	private DataItemRef dataItem;
	private VariableType type;
    private String name;
    private String sanitizedName;
    private String value;

	VariableImpl(DataItemRef dataItem) {
		this.dataItem = dataItem;
        // The name is trimmed once here. Both getName and equality use the trimmed form, so "
        // Amount " matches "amount".
        this.name = this.dataItem.getName().trim();
        this.sanitizedName = UdaNameSanitizer.getSanitizedString(this.name);
		String dataItemType = dataItem.getType();
		// The match is exact and case-sensitive. A type string not listed, such as "String",
		// leaves type null.
		if (dataItemType.equals("BIGDECIMAL")) {
			this.type = VariableType.BIGDECIMAL;
		} else if (dataItemType.equals("BOOLEAN")) {
			this.type = VariableType.BOOLEAN;
		} else if (dataItemType.equals("DATE")) {
			this.type = VariableType.DATE;
		} else if (dataItemType.equals("FLOAT")) {
			this.type = VariableType.FLOAT;
		} else if (dataItemType.equals("INTEGER")) {
			this.type = VariableType.INTEGER;
		} else if (dataItemType.equals("LONG")) {
			this.type = VariableType.LONG;
		} else if (dataItemType.equals("STRING")) {
			this.type = VariableType.STRING;
		}
	}

	public String getName() {
		return this.name;
	}

    private String getSanitizedName() {
        return this.sanitizedName;
    }

	public String getValue() {
		return this.dataItem.getValue();
	}

	public VariableType getType() {
		return this.type;
	}

	public void setValue(String p_newValue) throws WFException {
		// Only the local copy changes; getValue keeps returning the data item's value until
		// commitValue is called.
		this.value = p_newValue;
	}
	
	public void commitValue()
	{
		// Committing without an earlier setValue writes null to the data item.
		this.dataItem.setValue(this.value);
	}
	
	public boolean equals(Object obj)
	{
		boolean ret = false;
		if(obj instanceof VariableImpl)
		{
			VariableImpl impl = (VariableImpl) obj;
			// Two variables are equal when their sanitized names match, ignoring case.
			ret = (getSanitizedName().equalsIgnoreCase(impl.getSanitizedName()));
		}
		
		if(obj instanceof String)
		{
			String name = (String) obj;
			// A String matches either the trimmed name or the sanitized name, ignoring case.
			ret = name.equalsIgnoreCase(getName()) || name.equalsIgnoreCase(getSanitizedName());
		}
		
		return ret;
	}

	/**
	 * Matches equals for two VariableImpl objects: the sanitized name, ignoring case.
	 */
	public int hashCode()
	{
		// Locale.ROOT keeps lower-casing independent of the default locale, so equal names hash
		// alike everywhere.
		return getSanitizedName().toLowerCase(Locale.ROOT).hashCode();
	}
}

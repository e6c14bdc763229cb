/*
 * Sets up an inherited QuickFormField as a radio-button group: the constructor keeps both arrays
 * as passed and sets the control type, and setFieldValue forwards to setValue.
 */
package com.calravio.workflow.worklist.quickform;

class RadioButtonsField extends QuickFormField{
	
	/*-------------------------------------------------------------------------
	 * Constructor
	 *-------------------------------------------------------------------------
	 */  	
	RadioButtonsField(Object[] labels, Object[] choices){
        this.labels = labels;
        this.choices = choices;  
		// This type tag is what tells this field apart from CheckBoxesField, which sets
		// "CHECKBOXES".
		myFormControlType = "RADIOBUTTONS";  
    }	

	/*-------------------------------------------------------------------------
	 * Public Methods        
	 *-------------------------------------------------------------------------
	 */	
	/**
	 * Set form field value.
	 */
	public void setFieldValue(String fieldValue) throws Throwable {
		setValue(fieldValue);	
	}		
}

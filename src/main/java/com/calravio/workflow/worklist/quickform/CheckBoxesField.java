/*
 * Sets up an inherited QuickFormField as a check-box group: the constructor stores labels and
 * choices, and setFieldValue forwards to setValue.
 */
package com.calravio.workflow.worklist.quickform;

class CheckBoxesField extends QuickFormField{

    CheckBoxesField(Object[] labels, Object[] choices){
        this.labels = labels;
        this.choices = choices;
		myFormControlType = "CHECKBOXES";
    }   
    
    /**
     * Sets form field value.
     */    
    public void setFieldValue(String fieldValue) throws Throwable {
		setValue(fieldValue);    	
    } 	  
}

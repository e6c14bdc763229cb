/*
 * Returns a new WFConnectionImpl on every newConnection call, with no pooling or shared state.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.calravio.workflow.engineintf.WFConnection;
import com.calravio.workflow.engineintf.WFConnectionFactory;

public class WFConnectionFactoryImpl implements WFConnectionFactory {

	/**
	 * Constructor.
	 */
	public WFConnectionFactoryImpl() {
	}

	public WFConnection newConnection() {
		return new WFConnectionImpl();
	}
}

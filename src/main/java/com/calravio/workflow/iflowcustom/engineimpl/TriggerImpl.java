/*
 * Reports whether an engine trigger definition is active, mapping isActive to ACTIVE or INACTIVE.
 * Failures become a WFException. The trigger name for the message is fetched in its own try, so a
 * second failure leaves it empty instead of replacing the first error.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.workflow.TriggerDef;
import com.calravio.workflow.engineintf.Trigger;
import com.calravio.workflow.engineintf.TriggerState;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;

class TriggerImpl implements Trigger {
	private TriggerDef triggerDef;

	TriggerImpl(TriggerDef triggerDef) {
		this.triggerDef = triggerDef;
	}

	public TriggerState getState() throws WFException {
		try {
			return this.triggerDef.isActive() ? TriggerState.ACTIVE : TriggerState.INACTIVE;
		} catch (Exception e) {
			String name = "";
			try {
				name = this.triggerDef.getName();
			} catch (Exception ignored) {
				// The name is only used in the message; keep it empty.
			}
			Object[] args = {name};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_TRIGGER_STATE"), args);
			throw new WFException(message, e);
		}
	}
}

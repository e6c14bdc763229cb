/*
 * Adapts an engine plan to the Plan interface and passes most getters straight through to the
 * wrapped plan. It also holds the session and document repository needed to start processes.
 * getVariables wraps each of the plan's data items in a VariableImpl. createProcess obtains a
 * process instantiator for this plan's id, maps the requested priority, sets name, description and
 * priority, and hands the instantiator to a ProcessImpl sharing the same repository and session.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.DataItemRef;
import com.fujitsu.iflow.model.workflow.ProcessInstantiator;
import com.fujitsu.iflow.model.workflow.WFObjectFactory;
import com.fujitsu.iflow.model.workflow.WFSession;
import com.calravio.workflow.engineintf.Plan;
import com.calravio.workflow.engineintf.ProcessPriorityType;
import com.calravio.workflow.engineintf.Variable;
import com.calravio.workflow.engineintf.WFException;

import java.text.MessageFormat;

class PlanImpl implements Plan {
	private com.fujitsu.iflow.model.workflow.Plan plan;
	private WFSession wfSession;
	private DocRepository docRepository;

	PlanImpl(com.fujitsu.iflow.model.workflow.Plan plan, WFSession wfSession, DocRepository docRepository) {
		this.plan = plan;
		this.wfSession = wfSession;
        this.docRepository = docRepository;
	}

	public long getId() {
		return this.plan.getId();
	}

	public String getName() {
		return this.plan.getName();
	}

	public String getVersion() {
		return this.plan.getVersion();
	}

    public String getTitle()
    {
        return this.plan.getTitle();
    }

	/**
	 * Any failure from the plan is rethrown with the ERROR_GETTING_OWNER message naming the plan.
	 */
	public String getOwner() throws WFException {
		try {
			return this.plan.getOwner();
		}
		catch (Exception e)
		{
			Object[] args = {this.getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"), args);
			throw new WFException(message, e);
		}
	}

	/**
	 * This reports failures with the same ERROR_GETTING_OWNER message as getOwner.
	 */
	public String getPlanOwnerRole() throws WFException {
		try {
			return this.plan.getProcOwnerRole();
		}
		catch (Exception e)
		{
			Object[] args = {this.getName()};
			String message = MessageFormat.format(Resources.get("ERROR_GETTING_OWNER"), args);
			throw new WFException(message, e);
		}
	}

    public String getDescription() {
        return this.plan.getDesc();
    }

	public Variable[] getVariables() {
		DataItemRef[] dataItems = this.plan.getDataItemRefs();
		// One VariableImpl is created per data item, in the same order the plan returns them.
		Variable[] variables = new Variable[dataItems.length];
		for (int i=0; i<dataItems.length; i++) {
			variables[i] = new VariableImpl(dataItems[i]);
		}
		return variables;
	}

	public com.calravio.workflow.engineintf.Process createProcess(String p_name, String p_description, ProcessPriorityType p_priority) throws WFException {
		try {
			// The instantiator is bound to this plan's id and the session given at construction.
			ProcessInstantiator processInstantiator = WFObjectFactory.getProcessInstantiator(this.plan.getId(), this.wfSession);
			// iFlow priorities: 0 low, 8 middle, 16 high
			int iFlowPriority = 8;
			// Only LOW and HIGH change the value. Any other priority, including null, keeps the
			// middle value of 8.
			if (p_priority == ProcessPriorityType.PRIORITY_LOW) {
				iFlowPriority = 0;
			} else if (p_priority == ProcessPriorityType.PRIORITY_HIGH) {
				iFlowPriority = 16;
			}
			processInstantiator.setName(p_name);
			processInstantiator.setDescription(p_description);
			processInstantiator.setPriority(iFlowPriority);
			// The new ProcessImpl shares this plan's repository and session.
			return new ProcessImpl(processInstantiator, this.docRepository, this.wfSession);
		} catch (Exception e) {
			Object[] args = {this.getName()};
			String message = MessageFormat.format(Resources.get("ERROR_CREATING_PROCESS"), args);
			throw new WFException(message, e);
		}
	}
}

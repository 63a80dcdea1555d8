package umf.common.action;

import java.util.Date;

/**
 * An action a NEM ran or is to run: its specification, value, execution status and time, and the
 * method or system that created it.
 */
public class NEMAction extends ManagementAction {

	protected Object actionValue;
	protected String executionStatus;
	protected Date executionTime;
	protected ManagementMethodEntity method;

	public NEMAction() {
	}

	public NEMAction(NEMActionSpecification actionSpec, Object actionValue, String executionStatus, Date executionTime, ManagementMethodEntity method) {
		super(actionSpec);
		this.actionValue = actionValue;
		this.executionStatus = executionStatus;
		this.executionTime = executionTime;
		this.method = method;
	}
}

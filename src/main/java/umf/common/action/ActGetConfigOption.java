package umf.common.action;

import java.util.Date;

/**
 * Action that asks for the current value of one configuration option, identified only by its name.
 */
public class ActGetConfigOption extends NEMAction {

	/**
	 * Name of the configuration option to get.
	 */
	protected String cfgOptName;
	
	/**
	 * Default constructor
	 */
	public ActGetConfigOption() {
	}
	
	/**
	 * Creates a configuration get action.
	 * @param cfgOptName name of the configuration option.
	 */
	public ActGetConfigOption(String cfgOptName) {
		this.cfgOptName = cfgOptName;
	}
	
	/**
	 * Creates a configuration get action.
	 * @param actionSpec the specification of this action.
	 * @param actionValue the value of this action.
	 * @param executionStatus the execution status.
	 * @param executionTime the execution time.
	 * @param method the method or system that created this action.
	 * @param cfgOptName name of the configuration option.
	 */
	public ActGetConfigOption(NEMActionSpecification actionSpec, Object actionValue, String executionStatus, Date executionTime, ManagementMethodEntity method, String cfgOptName) {
		super(actionSpec, actionValue, executionStatus, executionTime, method);
		this.cfgOptName = cfgOptName;
	}

	/**
	 * @return name of the configuration option.
	 */
	public String getConfigOptName() {
		return cfgOptName;
	}

	/**
	 * Sets the name of the configuration option.
	 */
	public void setConfigOptName(String cfgOptName) {
		this.cfgOptName = cfgOptName;
	}
	
	@Override
	public boolean equals(Object obj) {
		// The cast below relies on obj being an ActGetConfigOption whenever super.equals returns
		// true.
		if(!super.equals(obj))
			return false;
		ActGetConfigOption agp = (ActGetConfigOption)obj;
		// Names match when both are null or when String.equals holds; the identity test covers the
		// both-null case.
		if(this.getConfigOptName()!=agp.getConfigOptName() && (this.getConfigOptName()==null || !this.getConfigOptName().equals(agp.getConfigOptName())))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return new StringBuilder()
			.append(this.getClass().getCanonicalName())
			.append(" [")
			.append("configOptName=")
			.append(cfgOptName).toString();			
	}
}

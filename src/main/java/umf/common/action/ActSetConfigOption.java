package umf.common.action;

import java.util.Date;

/**
 * Action that sets one named configuration option to a new value.
 */
public class ActSetConfigOption extends NEMAction {

	/**
	 * Name of the configuration option to set.
	 */
	protected String cfgOptName;
	
	/**
	 * The new value
	 */
	protected Object value;
	
	/**
	 * Default constructor
	 */
	public ActSetConfigOption() {
		// empty
	}
	
	/**
	 * Creates a configuration set action.
	 * @param cfgOptName name of the configuration option.
	 * @param value the new value.
	 */
	public ActSetConfigOption(String cfgOptName, Object value) {
		this.cfgOptName = cfgOptName;
		this.value = value;
	}
	
	/**
	 * Creates a configuration set action.
	 * @param actionSpec the specification of this action.
	 * @param actionValue the value of this action.
	 * @param executionStatus the execution status.
	 * @param executionTime the execution time.
	 * @param method the method or system that created this action.
	 * @param cfgOptName name of the configuration option.
	 * @param value the new value.
	 */
	public ActSetConfigOption(NEMActionSpecification actionSpec, Object actionValue, String executionStatus, Date executionTime, ManagementMethodEntity method, String cfgOptName, Object value) {
		super(actionSpec, actionValue, executionStatus, executionTime, method);
		this.cfgOptName = cfgOptName;
		this.value = value;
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

	/**
	 * @return the new value for the configuration option.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Sets the new value.
	 */
	public void setValue(Object value) {
		this.value = value;
	}
	
	@Override
	public boolean equals(Object obj) {
		// The cast below relies on obj being an ActSetConfigOption whenever super.equals returns
		// true.
		if(!super.equals(obj))
			return false;
		ActSetConfigOption agp = (ActSetConfigOption)obj;
		// Only the option name is compared; the new value takes no part in equality.
		if(this.getConfigOptName()!=agp.getConfigOptName() && (this.getConfigOptName()==null || !this.getConfigOptName().equals(agp.getConfigOptName())))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Only the option name is printed; the value is left out.
		return new StringBuilder()
			.append(this.getClass().getCanonicalName())
			.append(" [")
			.append("configOptName=")
			.append(cfgOptName).toString();			
	}
}

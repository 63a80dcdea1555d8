package umf.common.nem.exception;

import java.util.EventObject;

import umf.common.option.policy.NEMPolicy;

/**
 * This class encapsulates an event that is raised each time a NEM receives a {@link NEMPolicy}
 * forwarded to it by some other SMC SAP it depends on. 
 * 
 *  
 */
public class ActionReceivedEvent extends EventObject{

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;

	
	/**
	 * A reference to the forwarded NEMPolicy that this NEM received. 
	 */
	protected NEMPolicy managementAction;
	
	/**
	 * Construct the ActionReceivedEvent with the specified parameters.
	 *
	 * @param source of the event
	 * @param managementAction the procedure on this NEM shall act upon
	 */
	public ActionReceivedEvent(Object source, NEMPolicy managementAction) {
		// Any non-null object may be the source; no NEM URI is recorded here.
		super(source);
		// The policy is stored as given; a null policy is not rejected.
		this.managementAction = managementAction;
	}

	/**
	 * Getter of the {@link NEMPolicy} forwarded to the NEM that has fired the event.
	 * 
	 * @return the received policy
	 */
	public NEMPolicy getAction() {
		return this.managementAction;
	}

}

package umf.common.nem.exception;

import java.util.EventListener;

/**
 * 
 * The listener interface of an {@link ActionReceivedEvent} for receiving notifications of a 
 * {@link ActionReceivedEvent} instance. 
 * 
 * Implementations of this SMC.SAPs of this interface should encapsulate their code in the corresponding methods 
 * this interface provides for each NEM operation (eg Revoke) they execute as a response to a ManagementAction
 * received by whatever they depend on. 
 * 
 */
public interface ActionReceivedEventListener extends EventListener{

	/**
	 * This method is called whenever an {@link NEMPolicy} can be treated as a 
	 *  {@link SpecificNEMPolicy}. 
	 * 
	 * @param are the triggered event
	 */
	public void actionReceived(ActionReceivedEvent are);
	
	/**
	 * This method is called whenever an {@link NEMPolicy} can be treated as a 
	 *  {@link GenericNEMPolicy}. 
	 * 
	 * @param are the triggered event
	 */
	public void actionCommandReceived(ActionReceivedEvent are);
	
	
	
	
}

/*
 * Declares seven Pre/Post pairs of callbacks for NEM operations, each taking an OperationEvent
 * that holds the source NEM's URI. OperationEventHandler gives every method an empty body, so a
 * listener that subclasses it overrides only the callbacks it needs.
 */
package umf.common.nem.evt;

import java.util.EventListener;

/**
 * The listener interface of a {@link OperationEvent} for receiving notifications of a 
 * {@link OperationEvent} instance.
 *
 */
public interface OperationEventListener extends EventListener{

	/**
	 * Any method added here must also get an empty body in OperationEventHandler, or that class
	 * stops compiling.
	 */
	public void onPreDeployment(OperationEvent oe);
	public void onPostDeployment(OperationEvent oe);
	
	public void onPreUndeployment(OperationEvent oe);
	public void onPostUndeployment(OperationEvent oe);
	
	public void onPreRegistration(OperationEvent oe);
	public void onPostRegistration(OperationEvent oe);
	
	public void onPreUnregistration(OperationEvent oe);
	public void onPostUnregistration(OperationEvent oe);
	
	public void onPreSetUp(OperationEvent oe);
	public void onPostSetUp(OperationEvent oe);
	
	public void onPreSetDown(OperationEvent oe);
	public void onPostSetDown(OperationEvent oe);
	
	public void onPreRevoke(OperationEvent oe);
	public void onPostRevoke(OperationEvent oe);
	
	
}

package umf.common.nem.evt;

/**
 * This class provides an empty implementation of the interface {@link OperationEventListener} 
 * that users can overwrite to provide implementations for the desired methods only.    
 *
 */
public class OperationEventHandler implements OperationEventListener{

	/**
	 * Every hook is a no-op, so a subclass overrides only the pre/post callbacks it needs.
	 * Operations it does not override are silently ignored.
	 */
	public void onPreDeployment(OperationEvent oe) { }
	public void onPostDeployment(OperationEvent oe) { }
	public void onPreUndeployment(OperationEvent oe) { }
	public void onPostUndeployment(OperationEvent oe) { }
	public void onPreRegistration(OperationEvent oe) { }
	public void onPostRegistration(OperationEvent oe) { }
	public void onPreUnregistration(OperationEvent oe) { }
	public void onPostUnregistration(OperationEvent oe) { }
	public void onPreSetUp(OperationEvent oe) { }
	public void onPostSetUp(OperationEvent oe) { }
	public void onPreSetDown(OperationEvent oe) { }
	public void onPostSetDown(OperationEvent oe) { }
	public void onPreRevoke(OperationEvent oe) { }
	public void onPostRevoke(OperationEvent oe) { }
	
}

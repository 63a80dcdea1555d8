package umf.common.nem.exception;

/**
 * This class provides an empty implementation of the interface ActionReceivedEventListener 
 * that users can overwrite to provide implementations for the desired methods only.
 * 
 * 
 */
public class ActionReceivedEventHandler implements
		ActionReceivedEventListener {

	/**
	 * No-op for policies treated as specific.
	 */
	@Override
	public void actionReceived(ActionReceivedEvent are) { }

	/**
	 * No-op for policies treated as generic.
	 */
	@Override
	public void actionCommandReceived(ActionReceivedEvent are) { }

}

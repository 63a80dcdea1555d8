package umf.common.nem.evt;

import java.util.EventListener;

/**
 * The listener interface of a {@link StateChangeEvent} for receiving notifications of a 
 * {@link StateChangeEvent} instance.
 *
 */
public interface StateChangeEventListener extends EventListener{

	/**
	 * This method is invoked immediately after the NEM's state changes. All registered listeners 
	 * will be called to take corrective actions if necessary. 
	 * 
	 * @param sce the state change event
	 */
	public void onStateChanged(StateChangeEvent sce);
	
	
	
}

package umf.core.netmodel.pic.nem;

import java.util.EventListener;

/**
 * The NEM lifecycle interface is invoked when the NEM lifecycle starts and ends.
 */
public interface PNEMLifeCycleListener extends EventListener {
	
	/**
	 * This method is called when a NEM deploy lifecycle starts.
	 * 
	 * @param arg0 the NEM deploy lifecycle first event.
	 */
	public void nemStartedDeployment(PNEMLifeCycleEvent arg0);
	
	/**
	 * This method is called when a NEM deploy lifecycle ends.
	 * 
	 * @param arg0 the NEM deploy lifecycle end event.
	 */
	public void nemEndedDeployment(PNEMLifeCycleEvent arg0);

}

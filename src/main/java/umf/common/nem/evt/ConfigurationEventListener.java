package umf.common.nem.evt;

import java.util.EventListener;

/**
 * The listener interface of a {@link ConfigurationEvent} for receiving notifications of a 
 * {@link ConfigurationEvent} instance.
 *
 */
public interface ConfigurationEventListener extends EventListener{
	/**
	 * This method is invoked when a NEM Option setting is changed. All registered listeners 
	 * will be called to handle the new policy. 
	 * 
	 * @param ce the configuration event
	 */
	public void configOptionChanged(ConfigurationEvent ce);
}

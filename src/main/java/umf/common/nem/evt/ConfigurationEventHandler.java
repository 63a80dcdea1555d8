package umf.common.nem.evt;

/**
 * This class provides an empty implementation of the interface ConfigurationEventListener 
 * that users can overwrite to provide implementations for the desired methods only.    
 *
 */
public class ConfigurationEventHandler implements ConfigurationEventListener{

	/**
	 * Empty default, so a subclass overrides configOptionChanged only if it wants the
	 * notification.
	 */
	@Override
	public void configOptionChanged(ConfigurationEvent ce) { }

}

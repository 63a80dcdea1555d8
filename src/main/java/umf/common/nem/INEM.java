package umf.common.nem;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;

import umf.common.commands.CommandResult;
import umf.common.nem.evt.ConfigurationEventListener;
import umf.common.nem.evt.OperationEventListener;
import umf.common.nem.evt.StateChangeEventListener;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.ConfigurationOption;
import umf.common.option.NEMAppliablePolicy;

/**
 * Main interface that all NEMs implement
 */
public interface INEM {

	public NEMState getState();

	/**
	 * The manifest is a self-description of this NEM.
	 * 
	 * @return The NEM's manifest.
	 */
	public Manifest getManifest();
	
	/**
	 * Exposed as PUT on the "mandate" resource. revokeMandate answers DELETE on the same path, so
	 * the two path strings must stay identical.
	 */
	@BindToResource(path="mandate", methods=HTTPMethod.PUT)
	public CommandResult enforceMandate(Mandate mandate);
	
	public Mandate getMandate();
	
	public InstanceDescription getInstanceDescription(); 
	
	/**
	 * DELETE on the same "mandate" path that enforceMandate takes by PUT.
	 */
	@BindToResource(path="mandate", methods=HTTPMethod.DELETE)
	public CommandResult revokeMandate();
	
	public CommandResult delete();

	public CommandResult setUp();

	public CommandResult setDown();

	/**
	 * Retrieve a configuration option maintained by this NEM.
	 * 
	 * @param name
	 *            Name of the configuration option to retrieve
	 * @return The configuration option
	 */
	@BindToResource(path="option/(name)")
	public ConfigurationOption getConfigurationOption(@RestName("name") String name);

	/**
	 * Set a new configuration for this NEM.
	 * 
	 * @param policy
	 *            A NEM policy to apply
	 * @return The result of the command
	 */
	public CommandResult setNEMPolicy(@RestName("policy") NEMAppliablePolicy policy);
	
	
	/**
	 * @return the nemRegime
	 */
	public RegimeSpecification getNemRegime();
	
	// --------------------------------------------------------------------------------
	// NEM event listeners
	// --------------------------------------------------------------------------------
	
	public void addOperationListener(OperationEventListener listener);

	public void removeOperationListener(OperationEventListener listener);

	public void addStateChangeListener(StateChangeEventListener listener);

	public void removeStateChangeListener(StateChangeEventListener listener);

	public void addConfigurationListener(ConfigurationEventListener listener);

	public void removeConfigurationListener(ConfigurationEventListener listener);

	/**
	 * Not bound to any resource; the annotated methods above are the only ones that carry a path
	 * or method.
	 */
	public URI getBaseURI();
}

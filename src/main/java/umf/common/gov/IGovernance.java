package umf.common.gov;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;
import java.util.Set;

import umf.common.logging.ILogger;
import umf.common.model.InstanceID;

/**
 * 
 * The governance controller of the NEM system.
 * 
 * This interface provide some features for the NEM System :
 * <ul>
 * <li>Registry managment of NEM</li>
 * </ul>
 * 
 */
@PathPrefix("gov/")
public interface IGovernance {

	/**
	 * Register a new NEM (so a loadable package) to the NEM system, using the
	 * node name where this new NEM is installed and the URI of this NEM.
	 *
	 * @param nodeName
	 *            the node name
	 * @param nemUri
	 *            the new NEM (package) URI
	 * @return the registration status
	 */
	public boolean registerNEMHost(String nodeName, URI nemUri);

	/**
	 * 
	 *
	 * @param nodeName
	 * @param nemPInst
	 * @return true if the NEM is registered to the NEM system (so is loadable).
	 */
	public boolean isNEMHostRegistered(String nodeName, URI nemPInst);

	/**
	 * Notify the GOV that a loadable NEM has changed on this node.
	 *
	 * @param nodeURL
	 *            the URL of the node where the loadable NEM has changed
	 */
	public void notifyListChanged(String nodeURL);

	/**
	 * Called to notify that a new NEM package is loaded on this node.
	 * 
	 * @param nemPackageInst
	 *            the new loaded NEM package instance URI
	 */
	@BindToResource(path = "nems", methods = HTTPMethod.POST)
	public void onNEMLoaded(@RestName("nemUri") URI nemPackageInst);

	/**
	 * Called to notify that a NEM package is unloaded on this node.
	 * 
	 * @param nemPackageInst
	 *            the NEM package instance URI to unload
	 */
	@BindToResource(path = "nem-(nemUri)", methods = HTTPMethod.DELETE)
	public void onNEMUnloaded(@RestName("nemUri") URI nemPackageInst);

	/**
	 * Notify if a NEM host is registered (and so available) or unregistered (so
	 * not available).
	 *
	 * @param nemHostURI
	 *            the NEM URI
	 * @param nemAvailable
	 *            the available flag
	 */
	@BindToResource(path = "registry/nem-(nemUri)", methods = HTTPMethod.PUT)
	public void notifyRegisteredNEM(@RestName("nemUri") URI nemHostURI, boolean nemAvailable);

	/**
	 *
	 * @param nemURI
	 * @return the availability of the requested NEM host (package).
	 */
	@BindToResource(path = "registry/nem-(nemUri)", methods = HTTPMethod.GET)
	public boolean isNEMRegistered(@RestName("nemUri") URI nemURI);

	/**
	 *
	 * @return the URIs of all the NEM host (so node) available.
	 */
	@BindToResource(path = "registry/nems", methods = HTTPMethod.GET)
	public Set<URI> getRegisteredNEMs();

	/**
	 * Set the {@link ICoordinator} address.
	 *
	 * @param address
	 *            the COORD's address
	 */
	@BindToResource(path = "coord/address", methods = HTTPMethod.PUT)
	public void setCOORDAddress(URI address);

	/**
	 * Return the {@link ICoordinator} address.
	 * 
	 * @return the COORD's address
	 */
	@BindToResource(path = "coord/address", methods = HTTPMethod.GET)
	public URI getCOORDAddress();

	/**
	 * Set the Knowledge address for this GOV.
	 *
	 * @param ownKnowAd
	 *            the Knowledge address
	 */
	@BindToResource(path = "know/address", methods = HTTPMethod.PUT)
	public void setKNOWAddress(URI ownKnowAd);

	/**
	 * Return the Knowledge address of this GOV.
	 * 
	 * @return the Knowledge address
	 */
	@BindToResource(path = "know/address", methods = HTTPMethod.GET)
	public URI getKNOWAddress();

	/**
	 * Governance call entry point.
	 *
	 * @param method
	 * @param args
	 * @return the result of the call
	 */
	@BindToResource(path = "call", methods = HTTPMethod.POST)
	public Object callForGovernance(Object method, Object args);

	/**
	 * To remote debug a NEM host.
	 *
	 * @param nemID
	 * @param report
	 */
	@BindToResource(path = "debug", methods = HTTPMethod.POST)
	public void debug(InstanceID nemID, String report);

	/**
	 *
	 * @return the remote logger.
	 */
	@BindToResource(path = "remotelogger", methods = HTTPMethod.GET)
	public ILogger getRemoteLogger();

}

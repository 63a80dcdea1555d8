package umf.common.coord;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.net.URI;
import java.util.Set;

import umf.common.model.InstanceID;
import umf.common.nem.InstanceDescription;

/**
 * 
 * The local controller for the global : {@link ICoordinator}.
 * 
 * This interface provide some features for the NEM System :
 * <ul>
 * <li>Registry managment of NEM</li>
 * </ul>
 * 
 */
@PathPrefix("coord/")
public interface ICoordination {

	/**
	 * 
	 * Register this NEM to the main COORD of the system.
	 *
	 * @return true if the registration is completed.
	 */
	@BindToResource(path = "authorized/nem-(nemID)", methods = HTTPMethod.POST)
	public boolean register(@RestName("nemUri") URI nemUri, @RestName("nemID") InstanceID nemID, @RestName("nemIDescr") InstanceDescription nemDescr);

	/**
	 * 
	 * Remove the NEM from the registry.
	 */
	@BindToResource(path = "registered/nem-(nemID)", methods = HTTPMethod.DELETE)
	public void unregister(@RestName("nemID") InstanceID nemID);

	/**
	 * Test if the NEM is effectively registered (i.e unregister is used or not).
	 *
	 * @param nemID
	 * @return true if the NEM is registered, else false.
	 */
	@BindToResource(path = "registered/nem-(nemID)", methods = HTTPMethod.GET)
	public boolean isNEMRegistered(@RestName("nemID") InstanceID nemID);
	
	/**
	 * Get the list of all the NEMs (their ID) registered to the main COORD.
	 *
	 * @return the list of all registered NEM's ID.
	 */
	@BindToResource(path = "nems", methods = HTTPMethod.GET)
	public Set<InstanceID> getRegisteredNEMs();

	/**
	 * Called to notice that this NEM is up.
	 *
	 * @param flg
	 *            the NEM up flag
	 */
	@BindToResource(path = "up/nem-(nemID)", methods = HTTPMethod.PUT)
	public void notifyNEMUp(@RestName("nemID") InstanceID nemID, boolean flg);

	/**
	 * 
	 *
	 * @param nemID
	 * @return true if the NEM is up else false.
	 */
	@BindToResource(path = "up/nem-(nemID)/", methods = HTTPMethod.GET)
	public boolean isNEMUp(@RestName("nemID") InstanceID nemID);
	
	/**
	 * It sets GOV's address.
	 *
	 * @param govAddress
	 *            the new govAddress
	 */
	@BindToResource(path = "gov/address", methods = HTTPMethod.PUT)
	public void setGOVAddress(URI govAddress);

	/**
	 *
	 * @return the GOV's address.
	 */
	@BindToResource(path = "gov/address", methods = HTTPMethod.GET)
	public URI getGOVAddress();
	
	/**
	 * Provide the main coordinator to authorize this NEM to contact it. After,
	 * this NEM can register himself.
	 *
	 * @param nemID
	 * @param auth
	 */
	@BindToResource(path = "authorized/nem-(nemID)", methods = HTTPMethod.PUT)
	public void setNEMAuthorized(@RestName("nemID") InstanceID nemID, boolean auth);

	/**
	 * As an interface field this is a compile-time constant that is inlined into classes using it,
	 * so changing the value requires recompiling them.
	 */
	public static final String DESACTIVATED = "DesactivatedCoord";
}

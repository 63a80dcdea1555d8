package umf.common.nem.weblaunch;

import java.net.URI;
import java.util.Map;

import umf.common.nem.Manifest;

/**
 * Interface to be implemented by a {@link NEM} Host (though not necessarily only
 * those). It defines the operations that the GOV or other monitoring entities
 * may use to interact the NEM Host. Through it we manage to instantiate NEMs
 * and query about the NEMs available at the NEM Host.
 */
public interface INEMHost 
{
	/**
	 * @return a listings of all the NEMs available
	 * 
	 * A list of {@link Manifest}s available from the NEM container.
	 * Each one of them refers to an available NEM and can be used for
	 * instantiating it.
	 * 
	 */
	public Map<URI, Manifest> listManifests();
	
	/**
	 * Instantiates a new NEM, using its Manifest's URI
	 * @param ManifestURI The available NEM to be instantiated
	 * 
	 * This operation may be done asynchronously (either not directly through
	 * a request from the GOV but pulling information or through the NEM
	 * Host trigerring the NEM instantiation), thus the GOV may not be able to
	 * obtain feedback about its result; a mechanism is provided to allow
	 * the newly created NEM to identify itself to the GOV.
	 */
	public boolean instantiateNEM(URI ManifestURI);
}

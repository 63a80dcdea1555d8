package umf.common.nem.evt;

import gr.pelmeria.RestUtil;

import java.net.URI;
import java.util.EventObject;

import umf.common.nem.INEM;

/**
 * This class encapsulates an operation event that is fired either just before or after any of the 
 * 7 operations of a NEM (Deployment, Undeployment, Registration, Unregistration, SetUp, SetDown 
 * or Revoke) is executed. Events of this type carry the URI of the NEM that fired the event
 *  
 */
public class OperationEvent extends EventObject {
	
	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * the URI of the system that fired the event
	 */
	protected URI nemUri; 
	
	/**
	 * Construct the OperationEvent with the specified parameters.
	 *
	 * @param source the NEM from which the event originated
	 */
	public OperationEvent(INEM source) {
		// The source must be non-null, or EventObject throws IllegalArgumentException.
		super(source);
		// Stored separately because the EventObject source is transient and lost on serialization.
		this.nemUri = source.getBaseURI();	
	}
	
	/**
	 * Getter of the reference to the source NEM
	 * 
	 * @return the URI of the NEM who fired the event
	 */
	public URI getSourceNEMUri() {
		return this.nemUri;
	}
	
	/**
	 * A convenience method of gettting the proxy created by a registry for accessing directly the NEM that fired the event
	 * @see {@link #getSourceNEMUri())}
	 * 
	 * @return the proxy of the source NEM
	 */
	public INEM getSourceNEM() {
		// Builds access to the NEM from nemUri, not from getSource(), so it works after
		// serialization.
		return RestUtil.getHTTPProxy(this.nemUri, INEM.class);
	}
}

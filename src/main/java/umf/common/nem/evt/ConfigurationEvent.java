package umf.common.nem.evt;

import gr.pelmeria.RestUtil;

import java.net.URI;
import java.util.EventObject;

import umf.common.nem.INEM;
import umf.common.option.policy.GenericNEMPolicy;
import umf.common.option.policy.NEMPolicy;
import umf.common.option.policy.SpecificNEMPolicy;

/**
 * This class encapsulates an event that is fired from an {@link #nemUri NEM} each time 
 * the one of its registered {@link #optName NEM Options} changes. Events of this 
 * type include a reference to the new policy for the changed option and to its previous value. 
 *  
 */
public class ConfigurationEvent extends EventObject {

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * the URI of the system that fired the event
	 */
	protected URI nemUri; 
	
	/**
	 * the name of the configuration option that was changed
	 */
	protected String optName; 
	
	/**
	 * the previous policy configured for the changed option
	 */
	protected NEMPolicy prevPolicy; 
	
	/**
	 * the policy that has just been configured for the changed option
	 */
	protected NEMPolicy newPolicy; 
	
	/**
	 * Construct the ConfigurationEvent with the specified parameters.
	 *
	 * @param source the NEM from which the event originated
	 * @param newPolicy the new NEM policy 
	 * @param prevPolicy the NEM's previous policy
	 */
	public ConfigurationEvent(INEM source, NEMPolicy newPolicy, NEMPolicy prevPolicy) {
		// EventObject rejects a null source with IllegalArgumentException, so the source NEM must
		// be non-null.
		super(source);
		// The URI is kept in its own field because EventObject's source is transient; after
		// serialization only nemUri still identifies the NEM.
		this.nemUri = source.getBaseURI();
		this.prevPolicy = prevPolicy; 
		this.newPolicy = newPolicy; 
		// The option name is taken from the new policy, so newPolicy must not be null.
		this.optName = newPolicy.getName(); 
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
	 * A convenience method of getting the proxy created by a registry for accessing directly the NEM that fired the event
	 * @see {@link #getSourceNEMUri()}
	 * 
	 * @return the proxy of the source NEM
	 */
	public INEM getSourceNEM() {
		// Resolves the NEM through the stored URI rather than getSource(), which still works on a
		// deserialized event.
		return RestUtil.getHTTPProxy(this.nemUri, INEM.class);
	}
	
	/**
	 * Getter of the {@link #optName name} of the option that was changed.
	 * 
	 * @return the name of the changed option
	 */
	public String getOptName() {
		return this.optName; 
	}
	
	/**
	 * Getter of the previous {@link NEMPolicy} associated with the given {@link NEMOption}.
	 * 
	 * @return the previous policy
	 */
	public NEMPolicy getPrevPolicy() {
		return this.prevPolicy;
	}
	
	/**
	 * Getter of the current {@link NEMPolicy} associated with the given {@link  NEMOption}.
	 * 
	 * @return the new policy
	 */ 
	public NEMPolicy getNewPolicy() {
		return this.newPolicy;
	}
	
	/**
	 * isAssignableFrom on the runtime class also matches subclasses, the same as an instanceof
	 * test.
	 */
	public boolean isSpecificNEMPolicy() {
		return (SpecificNEMPolicy.class.isAssignableFrom(this.newPolicy.getClass()));
	}
	
	public boolean isGenericNEMPolicy() {
		return (GenericNEMPolicy.class.isAssignableFrom(this.newPolicy.getClass()));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( "[" + this.nemUri + "] " );
		sb.append( getOptName() + " ");
		// Needs a non-null policy value. The result reads "[uri] optName [policy class] value".
		sb.append( "[" + this.newPolicy.getClass().getCanonicalName() + "] ");
		sb.append( this.newPolicy.getValue().toString() );
		
		return sb.toString();
	}

}

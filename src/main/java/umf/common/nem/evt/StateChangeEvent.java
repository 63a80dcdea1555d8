package umf.common.nem.evt;

import gr.pelmeria.RestUtil;

import java.net.URI;
import java.util.EventObject;

import umf.common.nem.INEM;
import umf.common.nem.NEMState;

/**
 * This class encapsulates an event that is raised each time the state of the NEM changes. Events of this type
 *  carry the URI of the NEM that fired the event, the source NEM of the event and a record of the new state as 
 *  well as the previous state of the NEM.
 */
public class StateChangeEvent extends EventObject {

	/**
	 * serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * the URI of the system that fired the event
	 */
	protected URI nemUri;

	/**
	 * the new state of the source NEM
	 */
	protected NEMState newState;

	/**
	 * the state of the source NEM just before this latest modification
	 */
	protected NEMState prevState;

	/**
	 * Construct the StateChangeEvent with the specified parameters.
	 * 
	 * @param source
	 *            the NEM from which the event originated
	 * @param prevState
	 *            the state of the NEM before this state change
	 */
	public StateChangeEvent(INEM source, NEMState prevState) {
		super(source);
		// Kept apart from the transient EventObject source so the URI survives serialization.
		this.nemUri = source.getBaseURI();
		// The new state is read from the source at construction, so the event must be built after
		// the NEM's state has changed.
		this.newState = source.getState();
		// A null previous state makes prevState equal to newState, so listeners see no transition.
		if (prevState == null)
			this.prevState = source.getState(); // we assume nothing changed;
		else
			this.prevState = prevState;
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
	 * @see {@link #getSourceNEMUri() getSourceNEMUri())}
	 * 
	 * @return the proxy of the source NEM
	 */
	public INEM getSourceNEM() {
		// Goes through nemUri rather than getSource(), so it also works on a deserialized event.
		return RestUtil.getHTTPProxy(this.nemUri, INEM.class);
	}

	/**
	 * Getter of the new state of the NEM.
	 * 
	 * @return the current state of the NEM
	 */
	public NEMState getNewState() {
		return this.newState;
	}

	/**
	 * Getter of the previous state of the NEM.
	 * 
	 * @return the state of the NEM before this latest change
	 */
	public NEMState getPrevState() {
		return this.prevState;
	}

	@Override
	public String toString() {
		// Produces "[uri] prevState > newState".
		return new StringBuilder("[").append(nemUri)
				.append("] ").append(prevState)
				.append(" > ").append(newState)
				.toString();
	}

}

package umf.core.coord;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;

import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Set;

import umf.common.commands.CommandResult;
import umf.common.coord.ICoordination;
import umf.common.gov.IGovernance;
import umf.common.logging.ILogger;
import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.nem.INEM;
import umf.common.nem.InstanceDescription;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMState;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.ConfigurationOption;
import umf.common.option.NEMAppliablePolicy;
import umf.common.option.policy.RegimePolicy;
import umf.core.H2NGui;
import umf.core.coord.conflict.ConflictAssigner;
import umf.core.coord.conflict.ConflictGroup;
import umf.core.coord.meca.CoordMecaFactory;
import umf.core.gov.GovNEMSubtab;

/**
 * Defines the {@link ICoordination} endpoint that is used to coordinate NEMs in the UMF
 */
@OmitImplicitResources
@OmitInheritedImplicitResources
public class CoordinationEndpoint implements ICoordination{
	protected URI govUri;
	protected IGovernance gov;

	/**
	 * Wraps an HTTP proxy to one registered NEM, the description given at registration and the
	 * last reported up/down state.
	 */
	public class NEMTalker extends Observable{
		private final INEM nem;
		private boolean isUP;
		private InstanceDescription iDescr;
		private final URI nemUri;
		private NEMTalker(URI nemUri, InstanceDescription iDescr){
			this.nemUri = nemUri;
			// The proxy is created once per NEM. A later registration with the same ID replaces
			// only the description.
			nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
			setInstanceDescription(iDescr);
		}
		
		private void setInstanceDescription(InstanceDescription iDescr){
			this.iDescr = iDescr;
		}
		/**
		 * Retrieve the state of the nem
		 * @return The {@link NEMState} of the nem
		 */
		public NEMState retrieveState(){
			return nem.getState(); 
		}
		
		/**
		 * Retrieve the nem manifest
		 * @return The {@link Manifest} of the nem
		 */
		public Manifest retrieveManifest(){
			return nem.getManifest();
		}
		
		/**
		 * Retrieve the nem's mandate 
		 * @return The {@link Mandate} for this nem
		 */
		public Mandate retrieveMandate(){
			return nem.getMandate();
		}
		
		/**
		 * Returns the instance description retreived during registration.
		 * @return The {@link InstanceDescription} as given during registration.
		 */
		public InstanceDescription getInstanceDescription(){
			return iDescr;
		}
		
		/**
		 * Sets the nem policy
		 * @param policy The {@link NEMAppliablePolicy} to apply
		 * @return The {@link CommandResult} 
		 */
		public CommandResult setNemPolicy(NEMAppliablePolicy policy){
			return nem.setNEMPolicy(policy);
		}
		
		/**
		 * Returns the regime of the nem
		 * @return The {@link RegimeSpecification} of the nem
		 */
		public RegimeSpecification getNemRegime(){
			return nem.getNemRegime(); 
		}
		public NEMSpecID getNEMSpecID(){
			return iDescr.getNemSpecID();
		}
		
		/**
		 * Retrieves the Instance Description
		 * @return The {@link InstanceDescription}
		 */
		public InstanceDescription retrieveInstanceDescription(){ 
			InstanceDescription result = nem.getInstanceDescription();
			// The check runs only when assertions are enabled. Otherwise the remote result is
			// returned even if it differs from the cached one.
			assert(result.equals(iDescr)) : "Unconsistent instance descriptions";
			return result;
			}
		
		
		/**
		 * Retrieves a Configuration Option
		 * @param name The name of the option
		 * @return The {@link ConfigurationOption}
		 */
		public ConfigurationOption retrieveConfigurationOption(String name){ 
			return nem.getConfigurationOption(name);
		}
		
		/**
		 * Sets a policy
		 * @param policy The {@link NEMAppliablePolicy} to apply
		 * @return The {@link CommandResult}
		 */
		public CommandResult setNEMPolicy(NEMAppliablePolicy policy){ 
			// Unlike setNemPolicy, this variant logs before sending the policy.
			logln("Setting policy to nem " + iDescr.getInstanceID() + " : " + policy);
			return nem.setNEMPolicy(policy);
		}
		
		
		
		/**
		 * Update the state of this nem and notifies the observers when it changed
		 * @param state The new state of the nem
		 */
		private void updateState(boolean state){
			// The XOR is true only when the state changes, so repeated identical notifications
			// neither notify observers nor redraw the summary. isUP starts false, so a first DOWN
			// notification does nothing.
			if (isUP ^ state){ // XOR
				isUP = state;
				setChanged();
				notifyObservers(new Boolean(state));
				// The gui must be set before any state notification arrives.
				gui.getCoordTab().updateConflicts(myAssigner);
			}
		}
		
		/**
		 * Return if this nem is Up or not.
		 * @return Return true if this nem is Up, false otherwise.
		 */
		public boolean isNEMUp(){
			return isUP;
		}
	}
	
	/**
	 * Insertion-ordered map of registered NEMs by instance ID.
	 */
	public class NEMsMap extends LinkedHashMap<InstanceID, NEMTalker> {

		public Collection<InstanceDescription> getInstanceDescriptions() {
			// Live view of the cached descriptions. Reads and removals go through to the map, and
			// adding throws.
			return new Collection<InstanceDescription>() {

				@Override
				public boolean add(InstanceDescription e) {
					throw new UnsupportedOperationException();
				}

				@Override
				public boolean addAll(Collection<? extends InstanceDescription> c) {
					throw new UnsupportedOperationException();
				}

				@Override
				public void clear() {
					NEMsMap.this.clear();
				}

				@Override
				public boolean contains(Object o) {
					if (o == null) {
						return false;
					}
					InstanceDescription oo;
					try {
						oo = (InstanceDescription) o;
					} catch (ClassCastException cce) {
						return false;
					}
					
					
					Iterator<InstanceDescription> iter = iterator();
					boolean result = false;
					while (iter.hasNext()) {
						if (oo.equals(iter.next())) {
							return true;
						}
					}
					return result;
				}

				@Override
				public boolean containsAll(Collection<?> c) {
					if (c == null) {
						return false;
					}
					for (Object o : c) {
						if (!contains(o)) {
							return false;
						}
					}
					return true;
				}

				@Override
				public boolean isEmpty() {
					return NEMsMap.this.isEmpty();
				}

				@Override
				public Iterator<InstanceDescription> iterator() {
					return new Iterator<InstanceDescription>() {
						
						// Walks the map values in insertion order. remove deletes the whole map
						// entry.
						private Iterator<NEMTalker> myIter = NEMsMap.this.values().iterator();
						

						@Override
						public boolean hasNext() {
							return myIter.hasNext();
						}

						@Override
						public InstanceDescription next() {
							return myIter.next().iDescr;
						}

						@Override
						public void remove() {
							myIter.remove();
						}
					}; 
				}

				@Override
				public boolean remove(Object o) {
					// Removes every entry whose description equals o, not just the first one.
					if (o == null) {
						return false;
					}
					boolean result = false;
					Iterator<InstanceDescription> iter = iterator();
					while (iter.hasNext()) {
						if (iter.next().equals(o)) {
							result = true;
							iter.remove();
						}
					}
					return result;
				}

				@Override
				public boolean removeAll(Collection<?> c) {
					if (c == null || c.isEmpty()) {
						return false;
					}
					boolean result = false;
					for (Object o : c) {
						result |= remove(o);
					}
					return result;
				}

				@Override
				public boolean retainAll(Collection<?> c) {
					if (c == null) {
						return false;
					}
					boolean result = false;
					Iterator<InstanceDescription> iter = iterator();
					while (iter.hasNext()) {
						if (!c.contains(iter.next())) {
							result = true;
							iter.remove();
						}
					}
					
					return result;
				}

				@Override
				public int size() {
					return NEMsMap.this.size();
				}

				@Override
				public Object[] toArray() {
					Object[] result = new Object[size()];
					return toArray(result);
				}

				@Override
				public <T> T[] toArray(T[] a) {
					Object[] result;
					if (a.length >= size()) { 
						result = a;
					} else {
						result = Arrays.copyOf(a, size());
					}
					int i = 0;
					for (InstanceDescription val : this) {
						result[i++] = val;
					}
					return (T[]) result;
				}
			};
		}
		
		private static final long serialVersionUID = 1L;
		
	}

	/**
	 * Holds only NEMs that were authorized at the time they registered.
	 */
	protected NEMsMap registered = new NEMsMap();
	protected LinkedHashSet<InstanceID> authorized = new LinkedHashSet<InstanceID>();
	protected final ConflictAssigner myAssigner;
	protected ILogger logger;
	H2NGui gui;
	GovNEMSubtab govPanel;
	URI conflictNEMuri = null;
	URI capOptUri = null; 
	URI loadBalUri = null;
	
	
	
	String conflictSourceName = "";

	public CoordinationEndpoint() {
		super();
		myAssigner = new ConflictAssigner(this);
	}
	public CoordinationEndpoint(CoordMecaFactory factory) {
		super();
		// The factory must not have a coordinator set yet.
		assert !factory.isCoordSet();
		myAssigner = new ConflictAssigner(this, factory);
	}

	@Override
	public boolean register(URI nemUri, InstanceID nemID, InstanceDescription iDescr) {
		// A description with a mismatched ID throws even for an unauthorized NEM. An unauthorized
		// NEM otherwise just gets false and no state changes.
		boolean isAuthorized = authorized.contains(nemID);
		if(!iDescr.getInstanceID().equals(nemID)) throw new IllegalArgumentException("Registering an unmatching Instancedescription");
		if (isAuthorized){
			NEMTalker nemIfc = registered.get(nemID);
			if (nemIfc == null){
				registered.put(nemID, new NEMTalker(nemUri, iDescr));
			} else{
				// On re-registration the existing proxy and up/down state are kept.
				assert nemIfc.nemUri.equals(nemUri);
				nemIfc.setInstanceDescription(iDescr);
			}
			logln(nemUri+" ("+nemID+") registered.");
			// The analyzer gets the description before updateBehavior, so the regrouping sees it.
			gui.getConflictAnalyzer().setInstanceDescription(iDescr);
			updateBehavior();
		}
		return isAuthorized;
	}

	private void updateBehavior(){
		// Conflicts are regrouped and reassigned from scratch on every register and unregister.
		Collection<ConflictGroup> conflicts = myAssigner.groupConflicts(gui.getConflictAnalyzer().getDetectedConflicts());
		myAssigner.assignConflicts(conflicts, gui.getConflictAnalyzer().getNonConflictingNEMs());
		//Set policy to non-conflicting NEMs
		for (InstanceID nemID : gui.getConflictAnalyzer().getNonConflictingNEMs()){
			//Only registered NEMs without a regime get the default policy
			NEMTalker nemIfc = registered.get(nemID);
			// This makes one remote regime query per non-conflicting NEM on each update.
			if (nemIfc != null && nemIfc.getNemRegime() == null) nemIfc.setNEMPolicy(new RegimePolicy("Default Policy", CoordMecaFactory.getDefaultRegime()));
		}
		gui.getCoordTab().updateConflicts(myAssigner);
	}

	@Override
	public void unregister(InstanceID nemID) {
		logln(nemID+" unregistered."); 
		// Unknown IDs are only logged; the analyzer and assignments are left as they are.
		if (registered.remove(nemID) != null){
			gui.getConflictAnalyzer().removeInstanceDescription(nemID);
			registered.remove(nemID);
			updateBehavior();
		}
	}

	@Override
	public boolean isNEMRegistered(InstanceID nemID) {
		return registered.containsKey(nemID);
	}

	@Override
	public Set<InstanceID> getRegisteredNEMs() {
		return registered.keySet();
	}

	@Override
	public void notifyNEMUp(InstanceID nemID, boolean isUp){
		logln("received "+(isUp?"UP":"DOWN")+"-notification from " + nemID);
		NEMTalker nem = registered.get(nemID);
		// Up/down notifications from unregistered NEMs are rejected.
		if (nem == null) throw new IllegalArgumentException("NEM with id: " + nemID + " is not registered to COORD");
		nem.updateState(isUp);
	}

	@Override
	public boolean isNEMUp(InstanceID nemID){
		NEMTalker nem = registered.get(nemID);
		if (nem == null) throw new IllegalArgumentException("NEM with id: " + nemID + " is not registered to COORD");
		return nem.isNEMUp();

	}


	protected void logln(String str){
		System.out.println("["+this.getClass().getSimpleName()+"] "+str);
	}
	
	@Override
	public void setGOVAddress (URI govUri){
		this.govUri = govUri;
	}
	
	@Override
	public URI getGOVAddress(){
		return govUri;
	}
	
	@Override
	public void setNEMAuthorized(InstanceID nemID, boolean isAuthorized){
		// Revoking authorization does not unregister a NEM that is already registered; it only
		// affects later register calls.
		if (isAuthorized) authorized.add(nemID);
		else authorized.remove(nemID);
	}
	
	/**
	 * Returns a remote logger located at the GOV address
	 * @return The remotely connected {@link ILogger}
	 */
	public ILogger getRemoteLogger(){ 
		// The GOV address must be set first, and "logger" is resolved against it.
		ILogger rlogger = RestUtil.getHTTPProxy(RestUtil.ensureDirectory(getGOVAddress()).resolve("logger"), ILogger.class);
		return rlogger;
	}

	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	public ILogger getLogger() {
		return logger;
	}
	
	/**
	 * Sets the GUI
	 * @param gui The {@link H2NGui} to set
	 */
	public void setGUI(H2NGui gui) {
		this.gui = gui;
		// govPanel is taken from the gui only here. Passing null keeps the earlier panel.
		if (gui != null) this.govPanel = gui.getGovNEMSubtab();
	}

	public H2NGui getGUI() {
		return gui;
	}
	
	/**
	 * Returns whether the uri is one of the known SON nem uris
	 * @param testuri The uri to test against
	 * @return true if and only if the testuri equals the capacity optimization or load balancing nem uri, false otherwise
	 */
	public boolean isSONnemUri(URI testuri) {
		// Returns true only for capOptUri or loadBalUri. Both start null, so this returns false
		// until they are set, and testuri must not be null.
		if (!testuri.equals(capOptUri) && !testuri.equals(loadBalUri)) return false;
		return true;
	}
	
	/**
	 * Returns the registered {@link NEMTalker} for a given id (for a given instance ID)
	 * the key to the registered hashmap
	 * @param key the insatnceID of the wrappedNEM
	 * @return the {@link NEMTalker} if any, null otherwise.
	 */
	public NEMTalker getNEMifc(InstanceID key){
		return registered.get(key);
	}
	
	public Collection<InstanceDescription> getAllInstanceDescriptions(){
		return registered.getInstanceDescriptions();
	}

	
	public boolean isThereRegisteredNEMs(){
		return !registered.isEmpty();
	}
	
	public int nbrOfregisteredNEMs(){
		return registered.size();
	}

	public boolean isActivated() {return myAssigner.isActivated();}
	public void deActivateAll() {myAssigner.deActivateAll();}
	public void reActivateAll() {myAssigner.reActivateAll();}
}

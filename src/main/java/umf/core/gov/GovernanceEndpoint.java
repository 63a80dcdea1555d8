/*
 * Governance endpoint that drives remote NEM instances and NEM hosts through REST proxies built by
 * RestUtil. Each lifecycle command (setUp, setDown, revokeMandate, delete, enforceMandate) is
 * logged with its result through the logger and reflected in the GUI governance sub-tab. Shared
 * state ties the calls together: onNEMLoaded assigns each NEM URI an InstanceID in nemIIDs, and
 * the name-building, mandate and removal paths read that map, so a NEM must be loaded before it is
 * commanded. Host registration fills nemHostIDs and nemHosts from background threads. When a
 * remote call throws UndeclaredThrowableException, the NEM is treated as gone and dropped via
 * removeNEM.
 */
package umf.core.gov;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;
import gr.pelmeria.http.annotation.RestName;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import umf.common.commands.CommandResult;
import umf.common.commands.CommandResultCode;
import umf.common.coord.ICoordination;
import umf.common.gov.IGovernance;
import umf.common.logging.ILogger;
import umf.common.model.InstanceID;
import umf.common.model.TopologyKnower;
import umf.common.nem.INEM;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMState;
import umf.common.nem.evt.StateChangeEvent;
import umf.common.nem.evt.StateChangeEventListener;
import umf.common.nem.weblaunch.INEMHost;
import umf.core.H2NGui;

import gartevik.common.know.kinterface.IKnowledgeManagement;

@OmitImplicitResources @OmitInheritedImplicitResources
public class GovernanceEndpoint implements IGovernance {

	protected URI govUri;
	protected URI coordUri;
	protected URI knowUri;
	/**
	 * Created lazily by getRemoteCoord and then cached, so it keeps pointing at the COORD address
	 * seen on the first call even if setCOORDAddress changes it later.
	 */
	private ICoordination coord = null;
	/**
	 * Cached the same way by getRemoteKnow, bound to the KNOW address seen on the first call.
	 */
	private IKnowledgeManagement knowMgmt = null;
	protected ILogger logger;
	protected Set <TopologyKnower> netmodels;

	protected StateChangeEventListener nemSCEListener;
	/**
	 * Source of instance IDs, post-incremented in onNEMLoaded, so the first loaded NEM gets ID 0,
	 * the next 1, and so on.
	 */
	protected long nextID = 0; // TODO InstanceID impl?
	/**
	 * Host ID to host URI; paired with nemHosts (URI to proxy), and the registration thread locks
	 * this map so both maps change together.
	 */
	protected Map<String, URI> nemHostIDs = Collections.synchronizedMap(new HashMap<String, URI> ());
	protected Map<URI, INEMHost> nemHosts = Collections.synchronizedMap(new HashMap<URI, INEMHost> ());
	/**
	 * Plain HashMap written inside synchronized onNEMLoaded but read by other methods without that
	 * lock.
	 */
	protected Map<URI, InstanceID> nemIIDs = new HashMap<URI, InstanceID> ();
	/**
	 * Insertion-ordered set of NEMs confirmed by notifyRegisteredNEM; getRegisteredNEMs hands out
	 * this live set.
	 */
	protected LinkedHashSet<URI> registeredNEMs = new LinkedHashSet<URI> ();

	private H2NGui gui;
	/**
	 * Stays null until setGUI receives a non-null GUI; every method that touches the panel needs
	 * it set first.
	 */
	private GovNEMSubtab govPanel;

	public GovernanceEndpoint () {
		this (null, null, null, null, null);
	}

	public GovernanceEndpoint (URI govUri, URI coordUri, URI knowUri, ILogger logger, H2NGui gui) {
		setGOVAddress(govUri);
		setCOORDAddress(coordUri);
		setKNOWAddress(knowUri);
		setLogger(logger);
		setGUI(gui);

		// This listener is exposed at gov/nemscelistener, and onNEMLoaded registers a proxy to
		// that path with each NEM, so state events come back here. Every event is forwarded to the
		// panel, and a VOID_INSTANTIATED event is also logged as a stop first.
		nemSCEListener = new StateChangeEventListener () {
			public void onStateChanged(StateChangeEvent sce) {
				if (sce.getNewState() == NEMState.VOID_INSTANTIATED) {
					nem_onPostRevoke(sce);
				}
				nem_onStateChanged(sce);
			}
		};
	}
	
	private void nem_onStateChanged(StateChangeEvent sce) {
		govPanel.nem_onStateChanged (sce);
	}

	private void nem_onPostRevoke(StateChangeEvent sce) {
		logln ("NEM @" + sce.getSourceNEMUri() + " has been stopped.");
	}
	
	public void setNEMDown(URI nemUri) {
		setNEMDown (nemUri, RestUtil.getHTTPProxy(nemUri, INEM.class));
	}
	public void setNEMDown(URI nemUri, INEM nem) {
		Mandate man = nem.getMandate();
		String nemName = man.getNemSpecID().getName();
		setNEMDown (nemUri, nem, nemName);
	}
	/**
	 * Logs the outgoing command and the reply's message in "sender, receiver" order, then prints
	 * the new state. A remote failure is caught here and drops the NEM instead of propagating;
	 * getNEMNameID requires a nemIIDs entry for nemUri.
	 */
	public void setNEMDown(URI nemUri, INEM nem, String nemName) throws UndeclaredThrowableException {
		try {
			String nemNameID = getNEMNameID(nemName, nemUri);
			getLogger().logMsg("GOV", nemNameID, "setDown");
			CommandResult result = nem.setDown();
			getLogger().logMsg(nemNameID, "GOV", "setDown:"+result.getActResultCode().getMessage());
			logln ("New state: " + nem.getState());
		} catch (UndeclaredThrowableException ute) {
			removeNEM (nemUri);
		}
	}

	public void setNEMUp(URI nemUri) {
		setNEMUp (nemUri, RestUtil.getHTTPProxy(nemUri, INEM.class));
	}
	public void setNEMUp(URI nemUri, INEM nem) {
		Mandate man = nem.getMandate();
		String nemName = man.getNemSpecID().getName();
		setNEMUp (nemUri, nem, nemName);
	}
	public void setNEMUp(URI nemUri, INEM nem, String nemName) throws UndeclaredThrowableException {
		try {
			String nemNameID = getNEMNameID(nemName, nemUri);
			getLogger().logMsg("GOV", nemNameID, "setUp", null, null, null, null, null, null, null, null);
			CommandResult result = nem.setUp();
			getLogger().logMsg(nemNameID, "GOV", "setUp:"+result.getActResultCode().getMessage());
			logln ("New state: " + nem.getState());
		} catch (UndeclaredThrowableException ute) {
			removeNEM (nemUri);
		}
	}

	public void revokeNEMMandate (URI nemUri) {
		revokeMandate (nemUri, RestUtil.getHTTPProxy(nemUri, INEM.class));
	}

	public void revokeMandate (URI nemUri, INEM nem) {
		Mandate man = nem.getMandate();
		String nemName = man.getNemSpecID().getName();
		revokeMandate (nemUri, nem, nemName);
	}

	public void revokeMandate (URI nemUri, INEM nem, String nemName) throws UndeclaredThrowableException {
		try {
			String nemNameID = getNEMNameID(nemName, nemUri);
			getLogger().logMsg("GOV", nemNameID, "revokeMandate", null, null, null, null, null, null, null, null);
			CommandResult result = nem.revokeMandate();
			getLogger().logMsg(nemNameID, "GOV", "revokeMandate:"+result.getActResultCode().getMessage());
			logln ("New state: " + nem.getState());
			// The panel is only refreshed when the revoke call succeeds; on failure the NEM is
			// just removed.
			govPanel.refreshGlass();
		} catch (UndeclaredThrowableException ute) {
			removeNEM (nemUri);
		}
	}
	
	public void deleteNEM (URI nemUri) {
		deleteNEM (nemUri, RestUtil.getHTTPProxy(nemUri, INEM.class));
	}

	public void deleteNEM (URI nemUri, INEM nem) {
		Mandate man = nem.getMandate();
		// Unlike the other two-argument overloads, a NEM without a mandate is accepted here: the
		// name becomes null and logging is skipped below.
		String nemName = man == null? null : man.getNemSpecID().getName();
		deleteNEM (nemUri, nem, nemName);
	}

	public void deleteNEM (URI nemUri, INEM nem, String nemName) throws UndeclaredThrowableException {
		try {
			// Logging is skipped without a name, so getNEMNameID is only reached when a name
			// exists.
			if (nemName != null) {
				String nemNameID = getNEMNameID(nemName, nemUri);
				getLogger().logMsg("GOV", nemNameID, "delete", null, null, null, null, null, null, null, null);
			}
			CommandResult result = nem.delete();
			if (nemName != null) {
				String nemNameID = getNEMNameID(nemName, nemUri);
				getLogger().logMsg(nemNameID, "GOV", "delete:"+result.getActResultCode().getMessage());
			}
			logln ("New state: " + nem.getState());
		} catch (UndeclaredThrowableException ute) {
			removeNEM (nemUri);
		}
		// Runs whether or not delete succeeded, so the NEM always leaves the panel.
		govPanel.removeNEM(nemUri);
		govPanel.refreshGlass();
	}

	/**
	 * Enforces a mandate to an NEM instance, receving the NEM's
	 * reference by finding it over its URI. May throw an
	 * UndeclaredThrowableException if NEMURI is not valid.
	 * @param nemUri	URI of the NEM instance over REST
	 * @param newMan	Mandate to be enforced to the NEM
	 * @return		Instance of acknowledged result
	 */
	public CommandResult enforceMandate (URI nemUri, Mandate newMan) {
		INEM nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
		return enforceMandate(nemUri, nem, newMan);
	}

	/**
	 * Enforces a mandate to an NEM instance. May throw an
	 * UndeclaredThrowableException if NEMURI is not valid.
	 * @param nemUri	URI of the NEM instance over REST
	 * @param nem	NEM instance whose current mandate is read
	 * @param newMan	Mandate to be enforced to the NEM
	 * @return		Instance of acknowledged result
	 */
	public CommandResult enforceMandate (URI nemUri, INEM nem, Mandate newMan) {
		Mandate oldMan = nem.getMandate();
		// A NEM with no mandate yet is named from its manifest instead.
		if (oldMan == null) {
			return enforceMandate (nemUri, nem, nem.getManifest().getName(), newMan);
		}
		return enforceMandate (nemUri, nem, oldMan, newMan);
	}

	public CommandResult enforceMandate (URI nemUri, INEM nem, Mandate oldMan, Mandate newMan) {
		return enforceMandate (nemUri, nem, oldMan.getNemSpecID().getName(), newMan);
	}

	public CommandResult enforceMandate (URI nemUri, INEM nem, String nemName, Mandate newMan) {
		try {
			// May be null if nemUri was never passed to onNEMLoaded; the mandate then carries a
			// null instance ID.
			InstanceID id = nemIIDs.get(nemUri);
			newMan.setGOV_address(govUri); // TODO Control?
			newMan.setCOORD_address(coordUri);
			newMan.setKNOW_address(knowUri);
			// NEM id could be set beforehand!
			newMan.setInstanceID(id);

			// The panel is told about the mandate before the remote call, so it is marked even
			// when the call later fails.
			govPanel.setMandateToNEM(nemUri);
			// logger / debug / log before command
			String nemNameID = getNEMNameID(nemName, nemUri);
			getLogger().logMsg("GOV", nemNameID, "enforceMandate");
			CommandResult result = nem.enforceMandate(newMan);
			getLogger().logMsg(nemNameID, "GOV", "enforceMandate:"+result.getActResultCode().getMessage());
			logln ("New state: " + nem.getState());
			// Only VALUE_NOT_ALLOWED is reported as a mandate error. Every other code marks the
			// mandate as set in the panel.
			if (result.getCode() == CommandResultCode.VALUE_NOT_ALLOWED.getCode()) {
				// TODO Display in GUI if !isOperational (); others through CommandResult
				govPanel.mandateError(nemUri, result.getActResultCode().getMessage());
			} else {
				govPanel.mandateSet(nemUri, newMan);
			}
			return result;
		} catch (UndeclaredThrowableException ute) {
			removeNEM (nemUri);
			// Callers get null rather than a result when the NEM is unreachable.
			return null;
		}
	}

	private void removeNEM(URI nemUri) {
		// The nemIIDs entry is kept, so getNemURI still resolves the ID. KNOW is told to map that
		// ID to a null URI.
		registeredNEMs.remove (nemUri);
		getRemoteKnow().putNEMURI(nemIIDs.get(nemUri), null);
	}

	/**
	 * Instantiates an NEM
	 * @param nemHostURI
	 * @param mfURI
	 */
	public boolean instantiate (URI nemHostURI, URI mfURI) {
		// Null for an unregistered host URI, which makes the next line fail; the host's boolean is
		// returned unchecked.
		INEMHost nemHost = nemHosts.get(nemHostURI);
		return nemHost.instantiateNEM(mfURI); // TODO Check return values
	}

	/**
	 * Registers a NEMHost.
	 * @param nemHostURI
	 */
	public boolean registerNEMHost (final String id, final URI nemHostURI) {
		// A known ID returns true at once without contacting the host or updating its URI.
		if (!nemHostIDs.containsKey(id)) {
			final INEMHost nemHost = RestUtil.getHTTPProxy(nemHostURI, INEMHost.class);
			Map<URI, Manifest> manifests = null;
			try {
				// Manifests are fetched synchronously, so an unreachable host fails here. Its
				// panel entry is cleared and false is returned before any thread starts.
				manifests = nemHost.listManifests();
			} catch (Exception e) {
				e.printStackTrace();
				govPanel.getGovGovPanel().getNemClassesPanel().putManifests(nemHostURI, null);
				return false;
			}
			// To use in new thread we need an effectively-final variable
			final Map<URI, Manifest> fmanifests = manifests;
			// Publishing waits for the GUI in a background thread, so true is returned before the
			// maps are filled, and isNEMHostRegistered can still report false for a short while.
			new Thread () {
				public void run () {
					// GUI part of the manifests might not be initialized yet
					// TODO Find elegant way to synchronize here with GUI (LOW priority)
					while (govPanel.getGovGovPanel() == null ||
							govPanel.getGovGovPanel().getNemClassesPanel() == null) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {}
					}
					// A synchronizedMap uses itself as its mutex, so this block also excludes
					// single calls on nemHostIDs. Another registration of the same ID that
					// finished first has its old URI's manifests and proxy replaced.
					synchronized (nemHostIDs) {
						if (nemHostIDs.containsKey(id)) {
							URI prevUri = nemHostIDs.get(id);
							govPanel.getGovGovPanel().getNemClassesPanel().putManifests(prevUri, null);
							nemHosts.remove(prevUri);
						}
						nemHostIDs.put(id, nemHostURI);
						nemHosts.put(nemHostURI, nemHost);
						govPanel.getGovGovPanel().getNemClassesPanel().putManifests(nemHostURI, fmanifests);
					}
				}
			}.start();
		}
		return true;
	}

	public boolean isNEMHostRegistered (String id, URI nemHostURI) {
		// The ID and URI are checked separately; they are not required to belong to the same host.
		if (nemHostIDs.containsKey(id) && nemHosts.containsKey(nemHostURI)) {
			return true;
		}
		return false;
	}

	public void notifyListChanged(final String nemHostID) {
		new Thread() {
			public void run() {
				// Lookups happen in the worker thread, so the manifests come from whatever host
				// the ID maps to when the thread runs.
				URI nemHostURI = nemHostIDs.get(nemHostID);
				INEMHost nemHost = nemHosts.get(nemHostURI);
				Map <URI, Manifest> manifests;
				try {
					// GUI part of the manifests might not be initialized yet
					// TODO Find elegant way to synchronize here with GUI (LOW priority)
					while (govPanel.getGovGovPanel() == null ||
							govPanel.getGovGovPanel().getNemClassesPanel() == null) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {}
					}
					manifests = nemHost.listManifests();
					govPanel.getGovGovPanel().getNemClassesPanel().putManifests(nemHostURI, manifests);
					return;
				} catch (UndeclaredThrowableException ute) {
					// A failed listing clears that host's manifests in the panel rather than
					// leaving stale ones.
					govPanel.getGovGovPanel().getNemClassesPanel().putManifests(nemHostURI, null);
				}
			}
		}.start();
	}

	/**
	 * Returns the concatenation of NEM's name ':' InstanceID for given iid
	 * @see getNEMNameID(String, URI)
	 * @param iid
	 * @return
	 */
	public String getNEMNameID (InstanceID iid) {
		// A reverse lookup, followed by a remote manifest fetch for the name; e.g. manifest name
		// "probe" with ID 3 gives "probe:3".
		URI nemUri = getNemURI(iid);
		return getNEMNameID(nemUri);
	}

	public String getNEMNameID(URI nemUri) {
		INEM nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
		String name = nem.getManifest().getName();
		return getNEMNameID (name, nemUri);
	}

	public String getNEMNameID (String name, URI nemUri) {
		// Throws NullPointerException when nemUri has no InstanceID, i.e. was not loaded through
		// onNEMLoaded.
		String id = nemIIDs.get(nemUri).getID() + "";
		return getNEMNameID (name, id);
	}

	public static String getNEMNameID (String name, String iid) {
		return name + ":" + iid;
	}

	public URI getNemURI (InstanceID iid) {
		// Linear scan using InstanceID.equals; the first matching URI wins, and null means no
		// match.
		for (Map.Entry<URI, InstanceID> entry: nemIIDs.entrySet()) {
			if (entry.getValue().equals(iid)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Synchronized so concurrent loads cannot take the same nextID or race on the nemIIDs put. A
	 * NEM loaded again at the same URI gets a fresh ID that replaces the old entry.
	 */
	public synchronized void onNEMLoaded(URI nemUri) {

		INEM nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
		Manifest mf = nem.getManifest();
		// Proxy to this endpoint's own listener resource, so the NEM calls back into
		// nemSCEListener.
		StateChangeEventListener proxySCEListener = RestUtil.getHTTPProxy(RestUtil.ensureDirectory(govUri).resolve("gov/nemscelistener"), StateChangeEventListener.class);
		nem.addStateChangeListener(proxySCEListener);

		String nemName = mf.getName();
		// TODO Rethink here again with new classes!
		InstanceID id = new InstanceID(nextID++);
		String nemNameID = getNEMNameID(nemName, id.getID()+"");
		// The panel gets the ID directly because the nemIIDs entry is only added on the next line.
		govPanel.addNEM(nemUri, nem, id);
		nemIIDs.put(nemUri, id);

		String msg = "New " + nemNameID + " NEM loaded @" + nemUri + " ("+nem.getState()+")";
		logln (msg);
		// COORD authorizes the ID before KNOW learns its URI; both lazily create their proxies on
		// first use.
		getRemoteCoord().setNEMAuthorized(id, true);
		getLogger().logMsg ("GOV", "COORD", "authorize " + nemNameID);
		getRemoteKnow().putNEMURI(id, nemUri);
		getLogger().logMsg ("GOV", "KNOW", "authorize " + nemNameID);
	}

	public void onNEMUnloaded(URI nemUri) {
		removeNEM (nemUri);
	}

	public void notifyRegisteredNEM (URI nemUri, boolean isRegistered) {
		int response;
		INEM nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
		Mandate man = nem.getMandate();
		// Requires an existing mandate; the name comes from its spec ID, not the manifest.
		String nemName = man.getNemSpecID().getName();
		String nemNameIID = getNEMNameID(nemName, nemUri);
		if (!isRegistered) {
			getLogger().logMsg("GOV", "NEM Registry", "removeNEM(" + nemNameIID + ")");
			registeredNEMs.remove (nemUri);
		} else {
			// Modal dialog: the calling thread blocks until the user answers.
			response = JOptionPane.showConfirmDialog(gui,
					nemNameIID + " has been registered successfully to COORD and KNOW." +
							System.getProperty("line.separator") +
							"Do you want to set it up?",
							"GOV - NEM Registration",
							JOptionPane.YES_NO_OPTION);

			// Register below in all cases because we do want this NEM
			getLogger().logMsg("GOV", "NEM Registry", "addNEM(" + nemNameIID + ")");
			registeredNEMs.add (nemUri);

			if (response == JOptionPane.YES_OPTION) {
				logln ("Sending SETUP command...");
				getLogger().logMsg("GOV", nemNameIID, "setUp");
				CommandResult result = nem.setUp();
				NEMState state = nem.getState();
				// Success is judged by the state read back, not by the result code; a
				// non-operational NEM prints the result code to stderr and skips the state log.
				if (state != NEMState.OPERATIONAL) {
					System.err.println("Error: " + result.getActResultCode().toString());
					return;
				}
				logln ("New state: " + state);
			}
		}
	}
	
	public boolean isNEMRegistered(URI nemUri) {
		return registeredNEMs.contains(nemUri);
	}

	public Set<URI> getRegisteredNEMs() {
		// Returns the live set, so changes made by callers alter registration state here.
		return registeredNEMs;
	}

	public URI getGOVAddress () {
		return govUri;
	}

	public void setGOVAddress (URI govUri) {
		this.govUri = govUri;
	}

	public URI getKNOWAddress () {
		return knowUri;
	}

	public void setKNOWAddress (URI knowUri) {
		this.knowUri = knowUri;
	}

	public URI getCOORDAddress () {
		return coordUri;
	}

	public void setCOORDAddress (URI coordUri) {
		this.coordUri = coordUri;
	}

	public Object callForGovernance(Object caller, Object reason) {
		logln ("CallForGovernace by " + caller + " for " + reason);
		// Only logs the call; callers always get null.
		return null;
	}

	public ILogger getRemoteLogger () {
		// A new proxy on each call, aimed at this endpoint's own logger resource under the GOV
		// address.
		ILogger rlogger = RestUtil.getHTTPProxy(RestUtil.ensureDirectory(getGOVAddress()).resolve("logger"), ILogger.class);
		return rlogger;
	}

	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	@BindToResource(path = "logger")
	public ILogger getLogger () {
		return logger;
	}

	public ICoordination getRemoteCoord () {
		if (coord == null) {
			// The address is read only on the first call; ensureDirectory is applied before the
			// proxy is built.
			coord = RestUtil.getHTTPProxy(RestUtil.ensureDirectory(getCOORDAddress()), ICoordination.class);
		}
		return coord;
	}

	public IKnowledgeManagement getRemoteKnow () {
		// TODO Make below implement Callbacks.getOne for robustness and precaution
		if (knowMgmt == null) {
			knowMgmt = RestUtil.getHTTPProxy(RestUtil.ensureDirectory(getKNOWAddress()), IKnowledgeManagement.class);
		}
		return knowMgmt;
	}

	@BindToResource (path="gov/nemscelistener")
	public StateChangeEventListener getNEMSCEListener () {
		return nemSCEListener;
	}

	@BindToResource (path="netmodels", methods=HTTPMethod.GET)
	public Set<TopologyKnower> getNetModels () {
		return netmodels;
	}
	
	public void setNetModels (Set<TopologyKnower> netModels) {
		this.netmodels = netModels;
	}

	@BindToResource (path="netmodel/(which)", methods=HTTPMethod.GET)
	public TopologyKnower getNetModel (@RestName("which") String model) {
		// Matches by substring of the model's canonical class name, so "Topo" would match any
		// class whose name contains it. The first hit in set iteration order wins, and netmodels
		// must be set first.
		for (TopologyKnower aModel: netmodels) {
			if (aModel.getClass().getCanonicalName().contains(model)) {
				return aModel;
			}
		}
		return null;
	}
	
	public void debug(InstanceID who, String what) {
		logln ("[" + who.getID() + "] " + what);
	}

	protected void logln(String str) {
		// getClass() is the runtime class, so subclasses print their own simple name as prefix.
		System.out.println("["+this.getClass().getSimpleName()+"] "+str);
	}
	
	protected void logeln(String str) {
		System.err.println("["+this.getClass().getSimpleName()+"] "+str);
	}
	
	public void setGUI (H2NGui gui) {
		this.gui = gui;
		// A null GUI leaves any earlier govPanel in place.
		if (gui != null) {
			this.govPanel = gui.getGovNEMSubtab();
		}
	}

	public H2NGui getGUI () {
		return gui;
	}

}

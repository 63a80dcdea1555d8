/*
 * Provides the abstract base for an entity that a mandate drives through a lifecycle.
 * enforceMandate validates the mandate, builds remote handles to the governance, coordination and
 * knowledge services, applies the configured policies, and then deploys and registers;
 * revokeMandate walks the same steps in reverse. setUp starts an inner engine thread that sleeps
 * for a regime-driven time and then calls one of the abstract runMAPE_* stages; setDown stops that
 * thread. Each transition holds transStateLock and changes state through setState, so state
 * listeners are told, and it wraps the subclass hook in pre and post operation events. Static
 * helpers create a subclass through its URI constructor and expose it over REST.
 */
package umf.common.nem;

import gr.pelmeria.RemoteMethodInvocationException;
import gr.pelmeria.RestUtil;
import gr.pelmeria.XMLUtil;
import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.MethodNotFoundException;
import gr.pelmeria.http.ObjectRequestHandler;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.event.EventListenerList;

import umf.common.action.NEMActionSpecification;
import umf.common.commands.CommandResult;
import umf.common.commands.CommandResultCode;
import umf.common.coord.ICoordination;
import umf.common.gov.IGovernance;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.logging.ILogger;
import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.nem.evt.ConfigurationEvent;
import umf.common.nem.evt.ConfigurationEventListener;
import umf.common.nem.evt.OperationEvent;
import umf.common.nem.evt.OperationEventListener;
import umf.common.nem.evt.StateChangeEvent;
import umf.common.nem.evt.StateChangeEventListener;
import umf.common.nem.exception.NEMDeploymentException;
import umf.common.nem.exception.NEMRegistrationException;
import umf.common.nem.exception.NEMSetupException;
import umf.common.nem.regime.MAPEException;
import umf.common.nem.regime.RegimeClock;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.ConfigurationOption;
import umf.common.option.NEMAppliablePolicy;
import umf.common.option.SimpleConfigOptions;
import umf.common.option.policy.ActionConstrainingPolicy;
import umf.common.option.policy.GenericNEMPolicy;
import umf.common.option.policy.InformationExchangePolicy;
import umf.common.option.policy.NEMPolicy;
import umf.common.option.policy.RegimePolicy;
import umf.common.option.policy.ReportingPolicy;
import umf.common.option.policy.SpecificNEMPolicy;
import umf.common.option.policy.SpecificNEMPolicySpec;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;
import gartevik.common.know.kinterface.KnowledgeInterfaces;

/**
 * Subclasses supply the equipment deploy and undeploy hooks, the four runMAPE_* stages,
 * applySpecificNEMPolicy and the action and information listings; this class owns the state
 * machine, the policy bookkeeping and the listener dispatch around them.
 */
@OmitInheritedImplicitResources
@OmitImplicitResources
public abstract class NEMSkin implements INEM, IKnowledgeCapableEntity
{ 
	/**
	 * in <b>ms</b>
	 */
	private static final int DEFAULT_MAPE_TIMEOUT = 125;
		
	static {
		// Passes the lock, the listener list, the engine thread and the three remote service
		// handles to XMLUtil.omitField; these are runtime-only objects, unlike the manifest,
		// mandate and state kept beside them.
		XMLUtil.omitField(NEMSkin.class, "transStateLock");
		XMLUtil.omitField(NEMSkin.class, "listenerList");
		XMLUtil.omitField(NEMSkin.class, "myEngineThread");
		XMLUtil.omitField(NEMSkin.class, "gov");
		XMLUtil.omitField(NEMSkin.class, "know");
		XMLUtil.omitField(NEMSkin.class, "coord");
	}
	
	/**
	 * Set by bindToREST from the container address; passed to COORD on register and to GOV on
	 * registration, unregistration and unload notices.
	 */
	private URI baseURI;
	private BasicContainer container;
	
	/**
	 * Assigned once in init and never replaced; supplies nemSpecID, the name used in logs and the
	 * specs used to validate specific policies.
	 */
	private Manifest manifest;
	/**
	 * Holds the first accepted mandate; later mandates patch this object rather than replace it.
	 * revokeMandate and the last branch of setDown set it back to null.
	 */
	private Mandate mandate;
	/**
	 * Read by the engine thread on every pass; replaced through setNemRegime when a RegimePolicy
	 * is applied.
	 */
	private RegimeSpecification regimeSpec;
	private String regimeName;
	private NEMSpecID nemSpecID;
	/**
	 * Adopted from the first mandate and never cleared in this class, so every later mandate, even
	 * after a revoke, must carry an equal InstanceID or enforceMandate throws.
	 */
	private InstanceID instanceID;
	
	private NEMState state;
	/**
	 * The deployed and registered flags are tracked apart from state so that unregister and
	 * setDown can work out which state to fall back to.
	 */
	private boolean isDeployed;
	private boolean isRegistered;
	private boolean isVerbose = true;
	
	/**
	 * Each of these three is built from an address in the mandate; they stay null until the first
	 * mandate is enforced.
	 */
	private IGovernance gov;
	private ICoordination coord;
	private KnowledgeInterfaces know;
	
	/**
	 * URIs where doDeployOverEquipt succeeded; deploy appends and undeploy removes, so after a
	 * failure midway the list reflects only the equipment actually handled.
	 */
	protected List<URI> managedEquipements = new LinkedList<>();
	 
	protected Object transStateLock;					// Used to synchronise any transitional operation of a NEM 
	
	private EventListenerList listenerList;				// To register listeners for various state changes etc.
	
	/**
	 * Created by doSetUp and set to null by doSetDown; holds a value only while the NEM is, or is
	 * becoming, OPERATIONAL.
	 */
	private NEMEngine myEngineThread;
	
	public NEMSkin(Manifest manifest) throws ClassCastException, FileNotFoundException
	{
		init(manifest);
	}
	public NEMSkin(URI manifestUri) throws ClassCastException, FileNotFoundException, MalformedURLException
	{
		// A null URI is passed on as a null manifest, which makes init fall back to the
		// class-named file.
		init(manifestUri == null ? null : Manifest.fromURI(manifestUri));
	}
	
	private void init(Manifest manifest) throws ClassCastException, FileNotFoundException
	{
		// The fallback file is relative to the working directory and named from the canonical
		// class name, e.g. class a.b.MyNem reads a.b.MyNem.xml. If the URL is malformed,
		// this.manifest stays null and reading nemSpecID below throws NullPointerException.
		if (manifest == null)
		{
			// Fall back to a manifest file named after the class
			try
			{
				this.manifest = Manifest.fromURI(new File(getClass().getCanonicalName()
														  + ".xml").toURI());
			}
			catch (MalformedURLException mue)
			{
				mue.printStackTrace();
			}
		}
		else
			this.manifest = manifest;
		
		nemSpecID = this.manifest.nemSpecID;
		mandate = null;
		// Every instance starts unmandated, undeployed and unregistered; enforceMandate is the
		// only way forward from here.
		state = NEMState.VOID_INSTANTIATED;
		isDeployed = false;
		isRegistered = false;
		listenerList = new EventListenerList();
		transStateLock = new Object();
	}
	
	/**
	 * returns the object on which this NEMSkin is bound in the BaseContainer.
	 * This method shall be overloaded by NEM who do not want the same resource
	 * to be exposed as their WSDL resource.
	 */
	@BindToResource(path = "", methods = HTTPMethod.GET)
	public Object getInstance()
	{
		// Bound to GET on the empty path of this object's REST handler; returning this exposes the
		// whole NEM there unless a subclass overrides it.
		return this;
	}
	
	@Override
	public final URI getBaseURI()
	{
		return baseURI;
	}
	/**
	 * Sets the URI this NEM is reachable at.
	 */
	public void setBaseURI(URI baseURI)
	{
		this.baseURI = baseURI;
	}
	/**
	 * The container this NEM is bound to, if any.
	 */
	public BasicContainer getBasicContainer()
	{
		return container;
	}
	/**
	 * Sets the container this NEM is bound to.
	 */
	public void setBasicContainer(BasicContainer container)
	{
		this.container = container;
	}
	
	@Override
	public final NEMState getState()
	{
		return state;
	}
	/**
	 * Setting the current state again is a no-op, so listeners see only real changes. The event
	 * carries the previous state, and listeners read the new one from getState. Callers hold
	 * transStateLock, so listener code runs under that lock.
	 */
	private final void setState(NEMState state)
	{
		if (this.state == state)
			return;
		
		logln(this.state + " > " + state);
		
		NEMState prevState = this.state;
		this.state = state;		
		
		fireOnStateChanged(new StateChangeEvent(this, prevState));
	}
	
	@Override
	public final Manifest getManifest()
	{
		return manifest;
	}
	
	@Override
	public CommandResult enforceMandate(Mandate mandate)
	{
		// A null mandate is handled as a revoke and returns revokeMandate's result.
		if (mandate == null)
			return revokeMandate(); // a NULL mandate equals revoke 
		
		// An update requires a held mandate that differs from the new one. Re-sending an equal
		// mandate counts as a first mandate, so proxies are rebuilt and every listed equipment is
		// deployed over again.
		boolean isUpdate = (this.mandate != null)
						&& (!mandate.equals(this.mandate));
								
								
		if (mandate.getManagedEquipement() == null
		    || mandate.getManagedEquipement().isEmpty())
		{
			throw new IllegalArgumentException("Mandate contains no managed equipment to deploy over.");
		}		
		else
		{
			// Add a nem spec id if it is missing from the mandate
			if (mandate.getNemSpecID() != null)
			{
				// otherwise, check that the mandate is targeting me
				if (! mandate.getNemSpecID().equals(this.nemSpecID))
					throw new IllegalArgumentException(this.toString()
													 + " receiving a mandate: "
													 + mandate.toString()
													 + " that was either malformed or not targetting it."); 
			}
			else
			{
				// Fills in the missing spec ID on the caller's own mandate object, so the mandate
				// logged and stored below always carries this NEM's spec ID.
				mandate.setNemSpecId(nemSpecID);
			}
		}
		
		logvln("Mandate is:"
				+ System.getProperty("line.separator")
				+ XMLUtil.toXML(mandate));
		
		// The first mandate fixes the instance ID; any later mandate with a different ID is
		// rejected before any proxy or deployment is touched.
		if (this.instanceID != null)
		{
			if (! this.instanceID
				  .equals(mandate.instanceID))
			{
				throw new IllegalArgumentException(this.toString()
						 						 + " receiving a mandate: "
						 						 + mandate.toString()
						 						 + " that was either malformed or not targetting it."); 
			}
		}
		else
		{
			this.instanceID = mandate.instanceID;
		}
		
		if (isUpdate)
		{
			// On an update, only the addresses the new mandate carries replace the old ones, and
			// they are copied into the held mandate, because that mandate, not the new one, stays
			// stored.
			if (mandate.getGOV_address() != null)
			{
				this.getMandate().setGOV_address(mandate.getGOV_address());
				this.gov = RestUtil.getHTTPProxy(mandate.getGOV_address(), IGovernance.class);
			}

			if (mandate.getCOORD_address() != null)
			{
				this.getMandate().setCOORD_address(mandate.getCOORD_address());
				this.coord = RestUtil.getHTTPProxy(mandate.getCOORD_address(), ICoordination.class);
			}
			
			if (mandate.getKNOW_address() != null)
			{
				this.getMandate().setKNOW_address(mandate.getKNOW_address());
				this.know = new KnowledgeInterfaces(this,
						 				            mandate.getKNOW_address());	
			}
		}
		else
		{
			// For a first mandate all three handles are rebuilt from its addresses, whether or not
			// each address is present.
			this.gov = RestUtil.getHTTPProxy(mandate.getGOV_address(), IGovernance.class);
			this.coord = RestUtil.getHTTPProxy(mandate.getCOORD_address(), ICoordination.class);
			
			this.know = new KnowledgeInterfaces(this,
					 						    mandate.getKNOW_address());
		}	
		// Must happen before deploy, which calls getMandate() to record the equipment list; for an
		// update the held mandate is kept and only patched.
		if (this.mandate == null) // i.e this is the first mandate
			this.mandate = mandate;
		
		if (mandate.getConfiguredOptions() != null)
		{
			// Iterates over a copy because setConfigurationOption removes and appends on the held
			// mandate's list, which for a first mandate is this very list; iterating it directly
			// would fail on the change.
			List<NEMPolicy> cfgOptions = new LinkedList<>();
			cfgOptions.addAll(mandate.getConfiguredOptions());
		
			CommandResult cfgRes;
			for (NEMPolicy e : cfgOptions)
			{					
				// Policies that are neither specific nor generic keep this CFG_OPT_NOT_SUPPORTED
				// result, which the error check below then judges.
				cfgRes = new CommandResult(mandate, 
										   CommandResultCode.CFG_OPT_NOT_SUPPORTED);
				
				if (SpecificNEMPolicy.class.isAssignableFrom(e.getClass()))
				{
					SpecificNEMPolicy specificPolicy = (SpecificNEMPolicy) e;
					cfgRes = checkSetNEMSpecificPolicy(specificPolicy);
				}
				else if (GenericNEMPolicy.class.isAssignableFrom(e.getClass()))
				{		
					try 
					{
						cfgRes = setConfigurationOption(e);
					}
					catch (NEMRegistrationException nre)
					{
						return new CommandResult(mandate, 
												 CommandResultCode.RE_REGISTRATION_ERROR, 
												 nre);
					}
				}
			
				// The first failing policy ends the call. Policies already applied remain applied
				// and nothing is deployed or registered.
				if (cfgRes.getActResultCode().isError())
					return cfgRes;
			}
		}
			
		try 
		{
			// Deployment must finish before registration, since registration publishes the
			// instance description, which needs a deployed state. A failure in either is cleaned
			// up through revokeMandate before its error result is returned.
			deploy(isUpdate, 
					   mandate.getManagedEquipement());
			register();
		}
		catch (NEMDeploymentException nde)
		{
			nde.printStackTrace();
			revokeMandate();						// clean up
			
			return new CommandResult(mandate, 
									 CommandResultCode.DEPLOYMENT_ERROR,
									 nde.getMessage());
		}
		catch (NEMRegistrationException nre)
		{
			nre.printStackTrace();
			revokeMandate(); // clean up
			
			return new CommandResult(mandate, 
									 CommandResultCode.REGISTRATION_ERROR,
									 nre.getMessage());
		}
				
		return new CommandResult(mandate, 
				 				 CommandResultCode.OK);
	}	
	
	
	@Override
	public final Mandate getMandate()
	{
		return mandate;
	}
	/**
	 * Reads from the held mandate rather than the instanceID field, so it returns null before the
	 * first mandate and after a revoke.
	 */
	public final InstanceID getInstanceID()
	{
		if (this.getMandate() != null)
			return this.getMandate()
					   .getInstanceID();
		else
			return null;
	}
	
	/**
	 * Interrupting the engine ends its current sleep, and its catch drops the clock, so the next
	 * pass builds a clock from the new specification at once.
	 */
	protected final void setNemRegime(RegimeSpecification nemRegime)
	{
		this.regimeSpec = nemRegime;
		if ((myEngineThread != null)
			&& myEngineThread.isAlive())
			myEngineThread.interrupt();
	}
	
	@Override
	public RegimeSpecification getNemRegime()
	{
		return regimeSpec;
	}
	protected String getNemRegimeName()
	{
		return regimeName;
	}
	
	public NEMSpecID getNemSpecID()
	{
		return nemSpecID;
	}
		
	/*
	 *  MAPE-K Loop Stages...
	 */
	/**
	 * Monitor stage M
	 * @throws MAPEException 
	 * @throws UnsupportedOperationException 
	 */
	protected abstract void runMAPE_M() throws UnsupportedOperationException, MAPEException;	
	/**
	 * Monitor, Analyze stage MA
	 * @throws MAPEException 
	 * @throws UnsupportedOperationException 
	 */
	protected abstract void runMAPE_MA() throws UnsupportedOperationException, MAPEException;	
	/**
	 * Monitor, Analyze, Plan stage MAP
	 * @throws MAPEException 
	 * @throws UnsupportedOperationException 
	 */
	protected abstract void runMAPE_MAP() throws UnsupportedOperationException, MAPEException;	
	/**
	 * Monitor, Analyze, Plan, Execute stage MAPE
	 * @throws MAPEException 
	 */
	protected abstract void runMAPE_MAPE() throws MAPEException;
		
	// ------------------------------------------------------------------------------------ //
	/**
	 * Describes this instance: its {@link InstanceID}, {@link NEMSpecID}, inputs, outputs and actions.
	 * <b>REMARKS:</b>
	 * <ol>
	 * <li>Returns NULL unless the {@link #getState() state} of the NEM is one of {@link NEMState#DEPLOYED},
	 * {@link NEMState#REGISTERING}, {@link NEMState#REGISTERED}, {@link NEMState#READY},
	 * {@link NEMState#UNREGISTERING} or {@link NEMState#OPERATIONAL}.</li> 
	 * </ol>
	 */
	@Override
	public final InstanceDescription getInstanceDescription()
	{
		// The listed states are those where deploy has completed and the mandate's instance ID was
		// adopted; doRegister calls this while in REGISTERING, which is why that state is
		// included.
		switch (this.getState())
		{
		case READY:
		case DEPLOYED:
		case REGISTERED:
		case REGISTERING:
		case OPERATIONAL:
		case UNREGISTERING:
		{
			assert(instanceID != null && nemSpecID != null) : "The NEM must have an InstanceID and a NEMSpecID to be able to provide its InstanceDescription";
			
			InstanceDescription result = new InstanceDescription(nemSpecID,
														 		 instanceID);
			result.acquiredInputs = listAcquiredInputs();
			result.requiredInputs = listRequiredInputs();
			result.wishedInputs = listWishedInputs();
			
			// The set returned by listNonObviousAvailableOutputs is extended in place with the
			// acquired inputs; a null result is swapped for an empty set first.
			result.availableOutputs = listNonObviousAvailableOutputs();
			if (result.availableOutputs == null)
				result.availableOutputs = new HashSet<>();
			if (result.acquiredInputs != null)			// A NEM also provides its acquired inputs as outputs.
				result.availableOutputs.addAll(result.acquiredInputs);
			result.possibleActions = listActions();
			
			return result;
		}
		default:
			return null;
		}
	}
	
	/**
	 * What to deploy: in other words, what to do for the target to manage that NEM. 
	 * 	 
	 * @throws NEMDeploymentException 
	 */
	private void deploy(boolean isUpdate, List<URI> equiptsToManage) throws NEMDeploymentException
	{
		// On an update, only the difference is applied. Example: managed [a, b] and new list [b,
		// c] leave newTarget = [c] and toUnDeploy = [a]; a is undeployed before c is deployed.
		// Without an update, every listed URI is deployed over. A thrown NEMDeploymentException
		// leaves the state at DEPLOYING and isDeployed unchanged.
		synchronized (transStateLock)
		{		
			setState(NEMState.DEPLOYING);
		
			fireOnPreDeployment(new OperationEvent(this));
			
			List<URI> newTarget;
			List<URI> toUnDeploy;
			boolean res;
			
			if (isUpdate)
			{
				newTarget = new LinkedList<>();
				toUnDeploy = new LinkedList<>();
				newTarget.addAll(equiptsToManage);
				for (URI anEquipt : managedEquipements)
				{
					// remove drops one matching entry, so equipment already managed is neither
					// redeployed nor undeployed.
					if ( ! newTarget.remove(anEquipt) )
						toUnDeploy.add(anEquipt);							// to remove
				}					
			}
			else
			{
				newTarget = equiptsToManage;
				toUnDeploy = null;
			}
			
			// The mandate records the requested list before any per-equipment work, so it holds
			// the target even if deployment stops midway.
			this.getMandate()
				.setManagedEquipement(equiptsToManage);
		
			if (toUnDeploy != null)
			{
				for (URI anEquipt : toUnDeploy)
				{
					res = doUnDeployFromEquipt(anEquipt);
					if (res)
					{
						managedEquipements.remove(anEquipt);
					}
					else
						throw new NEMDeploymentException("NEM "
								+ this.getManifest()
									 .getName()
								+ " did not manage to undeploy over "
								+ anEquipt);
				}
			}
			for (URI anEquipt : newTarget)
			{
				res = doDeployOverEquipt(anEquipt);
				if (res)
				{
					managedEquipements.add(anEquipt);	
				}
				else
					throw new NEMDeploymentException("NEM "
										+ this.getManifest()
											 .getName()
										+ " did not manage to deploy over "
										+ anEquipt);
			}
			
			fireOnPostDeployment(new OperationEvent(this));
			
			
			// The flag is set before the state change, so state listeners that see DEPLOYED also
			// find isDeployed() true.
			isDeployed = true;
			
			setState(NEMState.DEPLOYED);
		}
	}
	protected abstract boolean doDeployOverEquipt(URI equipt) throws NEMDeploymentException;
	
	private void undeploy() throws NEMDeploymentException
	{
		// Does nothing unless a deploy has completed. The mandate's equipment list is cleared
		// before the loop, and the first failing equipment aborts with the rest still in
		// managedEquipements.
		synchronized (transStateLock)
		{
			if ( ! this.isDeployed())
				return;
			
			setState(NEMState.UNDEPLOYING);			
			
			fireOnPreUndeployment(new OperationEvent(this));			
				
			this.getMandate()
				.setManagedEquipement(null);
			
			boolean res;
			Iterator<URI> equiptIter = managedEquipements.iterator();
			URI equip;
			while (equiptIter.hasNext())
			{
				equip = equiptIter.next();
				
				res = doUnDeployFromEquipt(equip);
				if (res)
				{
					// Removing through the iterator keeps the loop valid while the managed list
					// shrinks.
					equiptIter.remove();	
				}
				else
					throw new NEMDeploymentException("NEM "
										+ this.getManifest()
											 .getName()
										+ " did not manage to undeploy from " 
										+ equip);
			}
			
			fireOnPostUndeployment(new OperationEvent(this));
			
			isDeployed = false;
			
			setState(NEMState.VOID_INSTANTIATED);
		}
	}
	protected abstract boolean doUnDeployFromEquipt(URI equipt) throws NEMDeploymentException;

	/**
	 * A doRegister failure leaves the state at REGISTERING and isRegistered false. On success the
	 * state passes through REGISTERED to READY, so listeners get two events.
	 */
	private void register() throws NEMRegistrationException
	{
		synchronized (transStateLock)
		{		
			setState(NEMState.REGISTERING);
		
			fireOnPreRegistration(new OperationEvent(this));
		
			doRegister();
			
			fireOnPostRegistration(new OperationEvent(this));
			
			isRegistered = true;
			
			setState(NEMState.REGISTERED);
			setState(NEMState.READY);
			// Notify the GOV asynchronously, after a short delay.
			new Thread()				
			{
				// Runs after register has returned and released the lock; it calls getGov() when
				// it runs, so it uses whichever proxy is current 100 ms later, and its failures do
				// not reach the caller.
				public void run()
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) { }
										
					getGov().getRemoteLogger()
							.logMsg(getManifest().getName(),
									"GOV", 
									"notifyRegisteredNEM");
					
					getGov().notifyRegisteredNEM(getBaseURI(),
												 true);
				}
			}
			.start();
		}
	}
	/**
	 * Registers with COORD first, then with KNOW, and stops at the first failure. Every exception
	 * is folded into a NEMRegistrationException with the cause, and each outcome is echoed to the
	 * GOV remote logger as OK or NOK.
	 */
	protected final void doRegister() throws NEMRegistrationException
	{
		ILogger logger = getGov().getRemoteLogger();
		InstanceID myId = this.getMandate()
				  			  .getInstanceID();
		InstanceDescription iDescr = getInstanceDescription();
		
		String me = getManifest().getName();
		
		logvln("Instance Description is:"
				+ System.getProperty("line.separator")
				+ XMLUtil.toXML(iDescr));
		// Step 1: Registration to COORD
		logger.logMsg(me, "COORD", "register"); 
		boolean ok = false;
		Exception cause = null;
		try
		{
			ok = getCoord().register(getBaseURI(), 
									 myId,
									 iDescr);
			// A true return from register is trusted only if COORD also reports the instance as
			// registered.
			ok = ok && getCoord().isNEMRegistered(myId);
		}
		catch (Exception e)
		{
			cause = e;
			ok = false;
		}
		if (ok)
			logger.logMsg("COORD", me, "register:OK");
		else
		{
			logger.logMsg("COORD",me, "register:NOK"); 
			throw new NEMRegistrationException("Failed to register to COORD.", cause);
		}
		// Step 2: Registration to KNOW
		logger.logMsg(me, "KNOW", "register"); 
		try 
		{
			ok = getKnow().RegisterEntityToKNOW(iDescr);
		}
		catch (Exception e)
		{
			cause = e;
			ok = false;
		}
		if (ok)
			logger.logMsg("KNOW", me, "register:OK");
		else
		{
			logger.logMsg("KNOW", me, "register:NOK");
			throw new NEMRegistrationException("Failed to register to KNOW.", cause);
		}
	}
	
	private void unregister()
	{
		// Does nothing unless registration completed. After doUnregister the state drops to
		// DEPLOYED when deployment is still in place, or else to VOID_INSTANTIATED.
		synchronized (transStateLock)
		{
			if ( ! isRegistered())
				return;
			
			setState(NEMState.UNREGISTERING);
			
			fireOnPreUnregistration(new OperationEvent(this));
				
			doUnregister();
			
			fireOnPostUnregistration(new OperationEvent(this));
			
			isRegistered = false;
			
			if (this.isDeployed())
				setState(NEMState.DEPLOYED);
			else
				setState(NEMState.VOID_INSTANTIATED);
		}
	}	
	/**
	 * Both remote calls are synchronous here, unlike the delayed GOV notice sent after
	 * registration.
	 */
	protected void doUnregister()
	{
		InstanceID myId = this.getMandate()
							  .getInstanceID();
		
		String me = getManifest().getName();
		getGov().getRemoteLogger().logMsg(me,
										  "COORD", 
										  "unregister"); 
		getCoord().unregister(myId);
		
		getGov().getRemoteLogger().logMsg(me,
										  "GOV", 
										  "notifyUnregistration");
		getGov().notifyRegisteredNEM(getBaseURI(), 
									 false);
	}
	
	@Override
	public CommandResult revokeMandate()
	{		
	
		synchronized (transStateLock)
		{
			// A NEM still in VOID_INSTANTIATED has nothing running, deployed or registered, so the
			// mandate is dropped without firing revoke events.
			if (getState() == NEMState.VOID_INSTANTIATED)
			{
				/*
				 *  Nothing deployed: just drop the mandate.
				 */
				this.mandate = null;
				return new CommandResult(SimpleConfigOptions.REVOKE_MANDATE, 
						 CommandResultCode.OK);
			}
		
			fireOnPreRevoke(new OperationEvent(this));
			
			// Steps back in the reverse order of setup: stop the engine, unregister, then
			// undeploy. setDown only acts when OPERATIONAL, and its error result in other states
			// is ignored here.
			this.setDown();		
			
			if (this.isRegistered())
				unregister();
			if (this.isDeployed())
			{
				try
				{
					this.undeploy();
				} 
				catch (NEMDeploymentException nde)
				{
					// An undeploy failure is only printed; the mandate is still dropped and OK is
					// returned, even though some equipment may remain in managedEquipements.
					nde.printStackTrace();
				}
			}
			
			fireOnPostRevoke(new OperationEvent(this));
			
			this.mandate = null;
		}
		
		return new CommandResult(SimpleConfigOptions.REVOKE_MANDATE, 
								 CommandResultCode.OK);
	}
	
	@Override
	public CommandResult delete()
	{
		CommandResult result = null;
		try {
			result = this.revokeMandate();
			IGovernance gov = getGov();
			if (gov != null)
			{
				gov.onNEMUnloaded(this.getBaseURI());
			}
		} catch (UndeclaredThrowableException ute1)
		{
			// do nothing...
		} catch (RemoteMethodInvocationException rmie1)
		{
			// do nothing...
		}
		
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		// The exit runs on its own thread after a one-second pause, so this method can first
		// return its result to the caller.
		new Thread() {
			public void run()
			{
				try
				{
					logln("Exiting...");
					sleep(1000);
				}catch (InterruptedException ie) {ie.printStackTrace();}
				
				System.exit(0);
			}
		}.start();
		
		
		return result;
	}
	@Override
	public CommandResult setUp()
	{
		CommandResult result = new CommandResult(SimpleConfigOptions.SET_UP, 
												 CommandResultCode.OK);
		
		switch (getState())
		{	
		case OPERATIONAL:
			return result;
		case READY:
		{
			synchronized (transStateLock)
			{			
				try {
					fireOnPreSetUp(new OperationEvent(this));
					// doSetUp starts the engine before the state becomes OPERATIONAL, and runMAPE
					// skips passes until it does. On NEMSetupException the state stays READY and
					// the error result has no option attached.
					doSetUp();
					fireOnPostSetUp(new OperationEvent(this));
					
					setState(NEMState.OPERATIONAL);
				} catch (NEMSetupException nse)
				{
					result = new CommandResult(CommandResultCode.SETUP_ERROR, 
											   nse);
				}
			}
			
			return result;	
		}
		default:
			return new CommandResult(SimpleConfigOptions.SET_UP,
									 CommandResultCode.SETUP_ERROR,
									 "The NEM "
									   + this.getInstanceID()
									   + " cannot be set UP from its current state: "
									   + getState());
		}
	}
	@Override
	public CommandResult setDown()
	{		
		// Only OPERATIONAL can be set down. The state after stopping follows the two flags: both
		// set gives READY, only deployed gives DEPLOYED, only registered gives REGISTERED, and
		// neither also drops the mandate.
		switch (getState())
		{	
		case OPERATIONAL:
		{	
			synchronized (transStateLock)
			{
				setState(NEMState.STOPPING);
				
				fireOnPreSetDown(new OperationEvent(this));
				doSetDown();
				fireOnPostSetDown(new OperationEvent(this));
					
				if (isRegistered() && isDeployed())
					setState(NEMState.READY);
				else if (isDeployed())
					setState(NEMState.DEPLOYED);
				else if (isRegistered())
					setState(NEMState.REGISTERED);
				else
				{
					// see revokeMandate for details...
					mandate = null;
					setState(NEMState.VOID_INSTANTIATED);
				}			
			}
			return new CommandResult(SimpleConfigOptions.SET_DOWN, 
									 CommandResultCode.OK);
		}
		default:	
			return new CommandResult(SimpleConfigOptions.SET_DOWN,
									 CommandResultCode.SETUP_ERROR,
									 "The NEM "
							   		   + this.getInstanceID()
							   		   + " cannot be set DOWN from its current state: "
							   		   + getState());
		}
	}
	
	/**
	 * The COORD confirmation through isNEMUp is only logged as OK or NOK; a NOK does not stop the
	 * engine from starting. The NEMEngine constructor reads the mandate's instance ID, so a
	 * mandate must be held.
	 */
	protected void doSetUp() throws NEMSetupException
	{		
		InstanceID myId = this.getMandate()
				  			  .getInstanceID();
		
		String me = getManifest().getName();
		getGov().getRemoteLogger().logMsg(me, 
										  "COORD", 
										  "notifyNEMUp"); 
		getCoord().notifyNEMUp(myId, true);
		boolean isUp = getCoord().isNEMUp(myId);
		getGov().getRemoteLogger().logMsg("COORD", 
										  me, 
										  new StringBuilder().append("notifyNEMUp:")
										  					 .append(isUp ? "OK" : "NOK")
										  					 .toString());
					
		myEngineThread = new NEMEngine();
		// Any throwable that escapes the engine thread, other than the MAPEException it already
		// catches, is routed to runtimeExceptionCatcher, which sets the NEM down from that same
		// thread.
		myEngineThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() 
		{
			@Override
			public void uncaughtException(Thread t, Throwable e)
			{
				runtimeExceptionCatcher(e);
			}
		});
		myEngineThread.start();
	}
	/**
	 * Runs on the dying engine thread. setDown acts only if the state is still OPERATIONAL, and it
	 * relies on getMandate() being non-null to build the log line.
	 */
	private void runtimeExceptionCatcher(Throwable e)
	{
		/*
		 * just to be sure that I did not miss a runtime exception in the internal functional
		 * stuff I implemented such as the runMAPE_*.
		 * 
		 * These should *never* happen...
		 */
		logeln("NEM: "
				+ this.getMandate().getInstanceID().toString()
				+ " has encountered unexpected exception while running "
				+ e.getMessage());
		e.printStackTrace();
		/*
		 * This being said, I'm *not* gonna recover it or anything.
		 * I'll just set the NEM DOWN for the time being.
		 */
		this.setDown();
	}
	
	protected void doSetDown()
	{
		InstanceID myId = this.getMandate()
				  			  .getInstanceID();
		
		String me = getManifest().getName();
		
		// An engine that has already ended is not stopped or joined; the reference is cleared
		// either way.
		if (myEngineThread.isAlive())
		{
			try
			{
				// stopIt sets a flag that the engine checks between iterations and wakes its
				// sleep. join waits at most DEFAULT_MAPE_TIMEOUT (125 ms), and the reference is
				// dropped whether or not the engine has ended. When reached from runtimeExceptionCatcher the engine
				// thread joins itself, so the full 125 ms always elapses.
				myEngineThread.stopIt();
				
				int timeout = DEFAULT_MAPE_TIMEOUT;
				myEngineThread.join(timeout);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		myEngineThread = null;
		
		getGov().getRemoteLogger()
				.logMsg(me, 
						"COORD", 
						"notifyNEMDown"); 
		// Reports the NEM down to COORD and checks it with isNEMUp; a mismatch is only logged as
		// NOK.
		getCoord().notifyNEMUp(myId, false);
		boolean isDown = ! getCoord().isNEMUp(myId);
		getGov().getRemoteLogger()
				.logMsg("COORD", 
						me, 
						new StringBuilder().append("notifyNEMDown:")
										   .append(isDown ? "OK" : "NOK")
										   .toString());		
	}	
	
	/**
	 * Checks run in order: a null policy, a name the manifest does not declare, then a value the
	 * manifest spec rejects. Only a policy that passes all three reaches setConfigurationOption,
	 * whose re-registration failure becomes RE_REGISTRATION_ERROR.
	 */
	private CommandResult checkSetNEMSpecificPolicy(SpecificNEMPolicy policy)
	{
		
		SpecificNEMPolicySpec policySpec;
		
		if (policy == null)
		{
			return new CommandResult(CommandResultCode.NULL_PARAM_NOT_ALLOWED);
		}
		
		policySpec = manifest.getConfigOptionByName(policy.getName());
		if (policySpec == null)
		{
			return new CommandResult(policy, 
									 CommandResultCode.CFG_OPT_NOT_SUPPORTED, 
									 policy);
		}
		
		if (!policySpec.isValidValue(policy))
		{
			return new CommandResult(policy,
									 CommandResultCode.VALUE_NOT_ALLOWED,
									 policy);
		}				
		
		try 
		{
			return setConfigurationOption(policy); // delegate to this.
		}
		catch (NEMRegistrationException nre)
		{
			return new CommandResult(policy, 
									 CommandResultCode.RE_REGISTRATION_ERROR, 
									 nre);
		}
	}
	/**
	 * A name with no configured option makes getConfigurationOption return null, so this call then
	 * throws NullPointerException.
	 */
	public Object getNEMSpecificPolicyValue(String name) 
	{	
		return ((NEMPolicy)getConfigurationOption(name))
				  	 	 	 .getValue();
	}
	
	/**
	 * Requires a held mandate. The policy is applied through setNEMPolicy before the stored option
	 * list changes, so a refused policy leaves the list and listeners untouched and returns
	 * UNABLE_TO_APPLY_NEM_POLICY. A NEMRegistrationException from the closing register propagates
	 * to the caller.
	 */
	private CommandResult setConfigurationOption(NEMPolicy policy) throws NEMRegistrationException
	{
		CommandResult result = new CommandResult(CommandResultCode.OK);
				
		List<NEMPolicy> configuredOptions = this.getMandate()
												.getConfiguredOptions();
		if (configuredOptions == null)
		{
			configuredOptions = new LinkedList<>();
			this.getMandate()
				.setConfiguredOptions(configuredOptions);
		}

		// The earlier option of the same name is found before the new one is added; it becomes the
		// previous value in the ConfigurationEvent.
		NEMPolicy prevPolicy = (NEMPolicy) getConfigurationOption(policy.getName());
		
		// Let's check the Specification:
		if (policy.getSpecification() == null)
		{
			// A policy without a specification takes the manifest's spec of the same name, which
			// decides below whether a change needs re-registration.
			SpecificNEMPolicySpec spec =  this.getManifest()
									  .getConfigOptionByName(policy.getName());
			
			if (spec != null)
				policy.setSpecification(spec);
		}
		
		if (setNEMPolicy(policy).getActResultCode().isSuccess())		
		{	
			boolean reRegistrationNeeded = false; 
			
			// Re-registration happens only when already registered and the spec asks for it;
			// unregistering before the swap and registering after it republishes the instance
			// description with the new option.
			if (isRegistered()
				&& policy.getSpecification() != null
				&& policy.getSpecification().requiresRegistrationChange())
			{
				reRegistrationNeeded = true;
			}
				
			if (reRegistrationNeeded)
				unregister();
					
			// Every entry equal to the previous policy is removed before the new one is appended.
			// Example: options [rate=1] plus a new rate=2 give [rate=2] and an event carrying
			// rate=2 and rate=1.
			if (prevPolicy != null)
			{				
				while (configuredOptions.remove(prevPolicy));
			}
		
			configuredOptions.add(policy);
			
			fireConfigOptionChanged(new ConfigurationEvent(this,
						  								   policy,
						  								   prevPolicy));

			if (reRegistrationNeeded)
				register();
		}
		else
		{
			result = new CommandResult(CommandResultCode.UNABLE_TO_APPLY_NEM_POLICY, 
									   policy);
		}
		
		return result;
	}
	/**
	 * Applies a {@link SpecificNEMPolicy}. One must override this method to return the {@link CommandResultCode#OK} if a
	 * {@link SpecificNEMPolicy} is actually applied or the {@link CommandResultCode#UNABLE_TO_APPLY_NEM_POLICY}
	 * otherwise.
	 * 
	 * @param policy
	 */
	protected abstract CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy);
	@Override
	public ConfigurationOption getConfigurationOption(String name)
	{
		// Returns the first option whose non-null name matches, or null when there is no mandate,
		// no option list, or no match.
		NEMPolicy policy = null;
				
		
		if (getMandate() != null)
		{
			if (getMandate()
				.getConfiguredOptions() != null)
			{
				for (NEMPolicy p : getMandate()
					 .getConfiguredOptions())
				{
					if ((p.getName() != null)
						&& (p.getName().equals(name)))
					{
						 policy = p;
						 break;
					}
				}				
			}
			else
				return null;
		}
		else
			return null;
		
		return policy;
	}
	protected CommandResult applyRegimePolicy(RegimePolicy policy)
	{
		RegimeSpecification regimeSpec = policy.getRegimeSpecs();
		// The name is recorded even when the policy carries no specification and an error is
		// returned.
		this.regimeName = policy.getName();
		if (regimeSpec != null)
		{
			setNemRegime(regimeSpec);
			return new CommandResult(policy, 
									 CommandResultCode.OK);
		}
		else
			return new CommandResult(policy, 
									 CommandResultCode.ERROR_EXCECUTING_CONTROL_POLICY, 
									 "Empty regimeSpecification");
	}
	
	protected CommandResult applyReportingPolicy(ReportingPolicy policy)
	{
		return null;
	}
	protected CommandResult applyInformationExchangePolicy(InformationExchangePolicy policy)
	{
		return null;
	}
	protected CommandResult applyActionConstrainingPolicy(ActionConstrainingPolicy policy)
	{
		return null;
	}
	/**
	 * Dispatches the given policy to the matching apply* method.
	 * 
	 * @param policy
	 */
	@Override
	public CommandResult setNEMPolicy(NEMAppliablePolicy policy)
	{
		// First check out if it is a Specific Policy:
		if (SpecificNEMPolicy.class.isAssignableFrom(policy.getClass()))
		{
			return applySpecificNEMPolicy((SpecificNEMPolicy) policy);
		}
		else if (GenericNEMPolicy.class.isAssignableFrom(policy.getClass()))
		{
			if (RegimePolicy.class.isAssignableFrom(policy.getClass()))
			{
				return applyRegimePolicy((RegimePolicy) policy);
			}
			else if (ActionConstrainingPolicy.class.isAssignableFrom(policy.getClass()))
			{
				return applyActionConstrainingPolicy((ActionConstrainingPolicy) policy);
			}
			else
				return new CommandResult(policy, 
						 CommandResultCode.CFG_OPT_NOT_SUPPORTED);
		}
		else if (InformationExchangePolicy.class.isAssignableFrom(policy.getClass()))
		{
			// Now check for a Reporting Policy:
			if (ReportingPolicy.class.isAssignableFrom(policy.getClass()))
			{
				return applyReportingPolicy((ReportingPolicy) policy);
			}
			else
				return applyInformationExchangePolicy((InformationExchangePolicy) policy);
		}		
		else
			return new CommandResult(policy, 
									 CommandResultCode.CFG_OPT_NOT_SUPPORTED);
	}	
	
	
	public boolean isDeployed()
	{
		return isDeployed;
	}
	public boolean isRegistered()
	{
		return isRegistered;
	}
	public IGovernance getGov()
	{
		return gov;
	}
	public ICoordination getCoord()
	{
		return coord;
	}
	public KnowledgeInterfaces getKnow()
	{
		return know;
	}
	
	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec)
	{
		// Not used.
		return null;
	}
	@Override
	public void NotifyForInformationChange(
			UMFInfoSpecification infoSpec,
			UMFInfo<?> info) 
	{
		// Not used.
	}
	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() 
	{
		// Not used.
		return null;
	}
	
	@Override
	public String UpdateInformationExchangePolicy(InformationExchangePolicies policies)
	{
		// Requires both the KNOW handle and a held mandate: the policies go to KNOW's flow
		// registration and the reply names this instance's ID.
		logln("Updated Flow Exchange Policies Received:"
				+ policies.toJSONString());
		getKnow().updateFlowRegistration(policies);
		
		return "Updated Flow Exchange Policies Received:"
				+ getMandate().getInstanceID().getID();
	}
	
	/**
	 * Whether this NEM logs verbose output.
	 */	
	public boolean isVerbose()
	{
		return isVerbose;
	}
	public void setVerbose(boolean isVerbose)
	{
		this.isVerbose = isVerbose;
	}
	
	protected void logeln(String str)
	{
		logln(str, 
			  System.err);
	}
	protected void logln(String str)
	{
		logln(str, 
			  System.out);
	}
	protected void logvln(String str)
	{
		if (this.isVerbose)
			logln(str, 
				  System.out);
	}
	/**
	 * Prefixes every line with the subclass's simple name in brackets, e.g. a subclass MyNem
	 * prints "[MyNem] " before the text; logvln prints only while isVerbose is true, which is the
	 * default.
	 */
	protected void logln(String str, PrintStream ps)
	{
		ps.println(new StringBuilder().append("[")
									  .append(this.getClass().getSimpleName())
									  .append("] ")
									  .append(str)
									  .toString());
	}
	
	@Override
	public void addOperationListener(OperationEventListener listener)
	{
		// Removing any existing copy before adding keeps one entry per listener under this type.
		// containsListener scans every type, so the remove is a no-op when the listener is
		// registered only under another type.
		if (containsListener(listener))
			listenerList.remove(OperationEventListener.class, 
								listener);
		
		listenerList.add(OperationEventListener.class, 
						 listener);
	}
	@Override
	public void removeOperationListener(OperationEventListener listener)
	{
		listenerList.remove(OperationEventListener.class, 
				 		listener);
	}
	
	private void fireOnPreDeployment(OperationEvent oe)
	{		
		// Works on a snapshot array so listeners can be removed without disturbing the loop; a
		// throwing listener does not stop the others, and the ones marked for removal are dropped
		// after everyone has been called.
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreDeployment(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostDeployment(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{	
			try 
			{
				l.onPostDeployment(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPreUndeployment(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreUndeployment(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostUndeployment(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostUndeployment(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	/**
	 * Called from register while transStateLock is held, so a listener that blocks here holds up
	 * every other lifecycle transition.
	 */
	private void fireOnPreRegistration(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreRegistration(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostRegistration(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostRegistration(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPreUnregistration(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		 
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreUnregistration(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostUnregistration(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostUnregistration(oe);
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	/**
	 * Fired from setUp under transStateLock; the post event follows only if doSetUp returned
	 * without throwing.
	 */
	private void fireOnPreSetUp(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreSetUp(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostSetUp(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostSetUp(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPreSetDown(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{ 
				l.onPreSetDown(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostSetDown(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostSetDown(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}	
	/**
	 * Fired only when revokeMandate finds the NEM past VOID_INSTANTIATED; a plain mandate drop
	 * fires neither revoke event.
	 */
	private void fireOnPreRevoke(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPreRevoke(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l,
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	private void fireOnPostRevoke(OperationEvent oe)
	{		
		OperationEventListener[] listeners = listenerList.getListeners(OperationEventListener.class);
		LinkedList<OperationEventListener> listenersToRemove = new LinkedList<>();
		
		for (OperationEventListener l : listeners)
		{
			try 
			{
				l.onPostRevoke(oe);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (OperationEventListener l : listenersToRemove)
			removeOperationListener(l);
	}
	
	
	@Override
	public void addStateChangeListener(StateChangeEventListener listener)
	{
		if (containsListener(listener))
			listenerList.remove(StateChangeEventListener.class, 
								listener);
		
		listenerList.add(StateChangeEventListener.class, 
						 listener);
	}
	@Override
	public void removeStateChangeListener(StateChangeEventListener listener)
	{
		listenerList.remove(StateChangeEventListener.class, 
				 		listener);
	}
	/**
	 * Runs inside setState, and so inside every transition; a listener removed here stops
	 * receiving events from the next change onward.
	 */
	private void fireOnStateChanged(StateChangeEvent sce)
	{		
		StateChangeEventListener[] listeners = listenerList.getListeners(StateChangeEventListener.class);
		LinkedList<StateChangeEventListener> listenersToRemove = new LinkedList<>();
		
		for (StateChangeEventListener l : listeners)
		{
			try 
			{
				l.onStateChanged(sce);				
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (StateChangeEventListener l : listenersToRemove)
			removeStateChangeListener(l);
	}	
	
	
	// ------------------------------------------------------------------------------------ //
	/**
	 * Iterates over the action specifications of this NEM.
	 */
	protected abstract Iterator<NEMActionSpecification> actionSpecIterator();
	/**
	 * Iterates over the information specifications of this NEM.
	 */
	protected abstract Iterator<UMFInfoSpecification> infoSpecIterator();
	/**
	 * The actions this instance offers; used in {@link #getInstanceDescription()}.
	 */
	protected abstract Set<NEMActionSpecification> listActions();
	
	@Override
	public void addConfigurationListener(ConfigurationEventListener listener)
	{
		if (containsListener(listener))
			listenerList.remove(ConfigurationEventListener.class, 
								listener);
				
		listenerList.add(ConfigurationEventListener.class, 
						 listener);
	}
		
	@Override
	public void removeConfigurationListener(ConfigurationEventListener listener)
	{
		listenerList.remove(ConfigurationEventListener.class, 
						 	listener);
	}
	/**
	 * Fired after the option list has been updated and before any re-registration, so listeners
	 * see the new option while the NEM is still unregistered if a re-registration is needed.
	 */
	private void fireConfigOptionChanged(ConfigurationEvent ce)
	{
		ConfigurationEventListener[] listeners = listenerList.getListeners(ConfigurationEventListener.class);
		LinkedList<ConfigurationEventListener> listenersToRemove = new LinkedList<>();
		
		for (ConfigurationEventListener l : listeners)
		{
			try 
			{
				l.configOptionChanged(ce);
			} catch (Throwable t)
			{
				handleListenerException(t,
										l, 
										listenersToRemove);
			}
		}
		
		for (ConfigurationEventListener l : listenersToRemove)
			removeConfigurationListener(l);
	}
	
	
	/**
	 * Drops only listeners that are java.lang.reflect.Proxy instances, i.e. remote stubs, when the
	 * method is missing remotely or the connection fails with a ConnectException or
	 * SocketException. Every other failure is printed and its listener kept.
	 */
	private <T extends EventListener>void handleListenerException(Throwable t, 
															 	 T l,
															 	 LinkedList<T> listenersToRemove)
	{
		if (t instanceof MethodNotFoundException)
		{
			if (l instanceof Proxy)
				listenersToRemove.add(l);
			else
				t.printStackTrace();
		} 
		else if (t instanceof UndeclaredThrowableException)						// i.e either the target is not alive or the access is denied
		{
			if ((l instanceof Proxy)
				&& (((t.getCause() instanceof ConnectException)
					|| (t.getCause() instanceof SocketException))))	// -- for conn refused
			{
				listenersToRemove.add(l);
			}
			else
				t.printStackTrace();
		}
		else
			t.printStackTrace();
	}
	
	
	/**
	 * Checks whether a given event listener is already added to the container.
	 * 
	 * @param listener
	 */
	public <T extends EventListener>boolean containsListener(T listener)
	{
		// getListenerList alternates listener types and listeners, so this checks every registered
		// listener of any type, comparing with equals.
		for (Object l : listenerList.getListenerList())
		{
			if (l.equals(listener))
				return true;
		}
		
		return false;
	}	
	
	/**
	 * This simply instantiates a NEM through its {@code (URI manifestURI)} constructor.
	 * 
	 * @param <T>
	 * @param NEMClass
	 * @param manifestUri: may well be null anyway.
	 */
	public static <T extends NEMSkin>T createNew(Class<T> NEMClass, URI manifestUri)
	{	
		T nem = null;
		try 
		{
			// Needs a public constructor taking a URI. Exceptions thrown by that constructor, such
			// as FileNotFoundException from the manifest, arrive wrapped in
			// InvocationTargetException; every failure is printed and turns into a null return.
			nem = NEMClass.getConstructor(URI.class).newInstance(manifestUri);
		} catch (SecurityException e)
		{
			e.printStackTrace();
			return null;
		} catch (NoSuchMethodException e)
		{
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
			return null;
		} catch (InstantiationException e)
		{
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
			return null;
		}
		
		if (nem == null)
		{
			System.err.println("Please make sure you implement the "
								+ NEMClass.getSimpleName()
								+ "(URI manifestURI) constructor in "
								+ NEMClass.getCanonicalName()
								+ ".java");
		}
		
		return nem;
	}
	/**
	 * This is to add the WebService bindings for a created NEM.
	 * 
	 * @param nem
	 * @param port: If &leq; 0 then dynamically bind to a port. 
	 * 
	 * @throws IOException 
	 */
	public static BasicContainer bindToREST(NEMSkin nem, int port) throws IOException
	{
		BasicContainer bc = null;
		
		// A port of zero or below lets the container choose one; any other value binds that exact
		// port.
		bc = port <= 0 ? new BasicContainer()
				   	   : new BasicContainer(port);
		
		ObjectRequestHandler objHandler;
		objHandler = RestUtil.addObjectHandler(null, 
											   nem, 
											   bc);
		
		// The NEM's URI is the container's base address joined with the path its object handler
		// was mounted under; normalize() then removes any . or .. segments.
		URI nemUri = URI.create(bc.getBaseURI()
								 + objHandler.getBasePath())
						.normalize();
		
		nem.setBaseURI(nemUri);
		nem.setBasicContainer(bc);
		
		return bc;
	}
	/**
	 * Creates a NEM with its default {@link Manifest} and binds it to REST on a dynamic port.
	 * 
	 * @param NEMClass
	 * 
	 * @throws URISyntaxException 
	 * @throws IOException 
	 */
	public static <T extends NEMSkin>T createBind(Class<T> NEMClass) 
			throws URISyntaxException, 
			IOException
	{
		// A null manifest URI makes the constructor fall back to the file named after the class.
		return createBind(NEMClass,
						  null);
	}
	/**
	 * Creates a NEM with the given {@link Manifest} {@code <manifestURI>} and binds it to REST on a dynamic port.
	 * 
	 * @param NEMClass
	 * @param manifestUri
	 * 
	 * @throws IOException 
	 */
	public static <T extends NEMSkin>T createBind(Class<T> NEMClass,
							   						  URI manifestUri) 
			throws IOException
	{
		T nem = createNew(NEMClass,
						  manifestUri);
		// When creation failed, nothing is bound and null is returned to the caller.
		if (nem != null)
			bindToREST(nem,
					   -1);
		
		return nem;
	}
	public static <T extends NEMSkin>T createBind(Class<T> NEMClass,
															  URI manifestUri,
															  int port) 
			throws IOException
	{
		T nem = createNew(NEMClass,
						  manifestUri);
		if (nem != null)
			bindToREST(nem,
					   port);
		
		return nem;
	}
	
	/**
	 * A new engine is made for each setUp. It keeps one RegimeClock built from regimeSpec and
	 * discards it whenever its sleep is interrupted.
	 */
	private class NEMEngine extends Thread 
	{
		/* 
		 * Monitor - Analyze - Plan - Execute Engine
		 */
		private volatile boolean stopping = false;
		private RegimeClock myClock;
		
		private NEMEngine()
		{
			super("Running NEM: "+ getMandate().getInstanceID());				
		}
		
		@Override
		public void run()
		{
			// The thread was made with no Runnable, so Thread.run does nothing here and the loop
			// below is the engine's whole work.
			super.run();
			/*
			 * Start a MAPE-K loop only If I was given a regime to run in!!!
			 * Without a regime, the engine sleeps until interrupted.
			 */
				
			long sleepingTime;
			// stopping is checked between passes; stopIt also interrupts the sleep, so a stop takes
			// effect after the current run.
			while (!stopping)
			{					
				// Without a regime the engine sleeps until setNemRegime or stopIt interrupts it.
				if (regimeSpec == null)
				{
					// Long.MAX_VALUE milliseconds is far beyond any real wait, so only an
					// interrupt ends this sleep.
					sleepingTime = Long.MAX_VALUE; // yes that's sleeping forever...
				}
				else
				{					
					// The clock is built lazily, so a regime set after start-up, or a clock
					// discarded after an interrupt, is picked up from the current regimeSpec.
					if (myClock == null)
						myClock = new RegimeClock(regimeSpec,
												  this);
					
					sleepingTime = myClock.getSleepingTime();
				}
					
					
				try 
				{ 
					sleep(sleepingTime);
					// The clock is told of the run before the stages execute, so the time those
					// stages take does not count toward the next sleep.
					myClock.notifyMeOfRun(); 
					
					try {					
						// A MAPEException is only printed and the loop goes on to the next pass;
						// other runtime exceptions end the thread and reach the uncaught-exception
						// handler set in doSetUp.
						runMAPE();
					} catch (MAPEException me) 
					{ 
						me.printStackTrace();
					}
				} 
				catch (InterruptedException ie)
				{
					/*
					 * Interrupted when the regime was changed at runtime.
					 * 
					 * Forcing a new clock.
					 */
					myClock = null;
				} 
			}
				
		}
		
		/**
		 * Perform one run of the MAPE loop. The number of stages in terms of:<br/>
		 * {@link RegimeSpecification#getCompletionLevel()}<br/>
		 * determines the number of submethods to call from itself.
		 * 
		 * @throws MAPEException 
		 */
		protected final void runMAPE() throws MAPEException
		{
			// Passes outside OPERATIONAL are skipped without error, which covers the window
			// between the engine starting and setUp reaching OPERATIONAL.
			if ((NEMSkin.this.getState() == NEMState.OPERATIONAL)
				&& (regimeSpec != null))
			{

				logvln("Running MAPE loop @ " 
						+ System.currentTimeMillis());
				
				try 
				{
					// The completion level picks exactly one runMAPE_* method per pass; that
					// method alone covers every stage up to that level.
					switch (regimeSpec.getCompletionLevel())
					{
					case M:
					{
						runMAPE_M();
						break;
					}
					case MA:
					{
						runMAPE_MA();
						break;
					}
					case MAP:
					{
						runMAPE_MAP();
						break;
					}
					case MAPE:
					{
						runMAPE_MAPE();
						break;
					}					   
					default:
					{
						throw new MAPEException("Should not happen.");
					}
					}
				} catch (UnsupportedOperationException uoe)
				{
					// Rewrapping lets an unsupported stage surface as a MAPEException, which run
					// prints before carrying on, rather than ending the engine thread.
					throw new MAPEException("Unsupported MAPE operation", uoe);
				}
			}	
		}
		
		
			
		public void stopIt()
		{
			stopping = true;
			// Skipped on the engine's own thread, so a stop requested from inside the engine does
			// not leave its own interrupt flag set.
			if (Thread.currentThread() != this)
				interrupt();
		}		
	}
		
}

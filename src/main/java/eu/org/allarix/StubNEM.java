package eu.org.allarix;

import gr.pelmeria.RestUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Observer;
import java.util.Set;

import umf.common.action.NEMActionSpecification;
import umf.common.commands.CommandResult;
import umf.common.commands.CommandResultCode;
import umf.common.gov.IGovernance;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.OS;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;
import umf.common.nem.exception.NEMDeploymentException;
import umf.common.nem.regime.MAPEException;
import umf.common.option.policy.SpecificNEMPolicy;

import gartevik.common.know.info.NegotiationParams;
import gartevik.common.know.kinterface.KnowledgeMap;
import gartevik.common.know.kinterface.ObservableInfo;

/**
 * Template NEM: it accepts every deployment, shares nothing through KNOW and runs MAPE routines
 * that only log.
 */
public class StubNEM extends NEMSkin {

	/**
	 * Constructs and saves the Manifest describing this stub NEM.
	 * 
	 * @return the URI of the saved Manifest file
	 * @throws IOException
	 */
	public static URI initManifest() throws IOException {
		// The manifest is built and saved to a file, and the returned URI is what createBind
		// loads.
		Manifest mf = new Manifest();
		// Name of the NEM developer organization
		mf.setNEMSpecID(StubNEM.class.getSimpleName(), "SomeOrg", "0.0.beta");

		// Date at which this NEM version came in production
		Calendar cal = Calendar.getInstance();
		// getInstance holds the current time, and only the date fields are overwritten, so the
		// time of day stays that of the call.
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, Calendar.MARCH);
		cal.set(Calendar.YEAR, 2013);
		mf.setReleaseDate(cal.getTime());

		// Features/functionalities included in this NEM
		mf
				.setFeatures("Serves as a stub for new NEMs. Will do nothing upon deployment, will share no info through KNOW.");

		// User guide location
		try {
			mf.setUserGuideURL(new URL("http://wiki.univerself-project.eu/"));
		} catch (MalformedURLException e) {
			// A malformed guide URL is only printed, and the manifest is still saved without it.
			e.printStackTrace();
		}

		// Compatible types of host and versions: here we add super-wildcard
		// case
		mf.addPossibleHost(new OS("JVM", "*", "*"));

		// Network entities that this NEM can manage: any entity ...
		mf.addManageableEntity("*");

		// ... and a specific entity type
		mf.addManageableEntity("Type-of-equipement2");

		// This NEM is NOT a composite NEM, it is atomic
		mf.setAtomicNEM(true);

		// This NEM is NOT a concurrent flow processing loop, it is atomic
		mf.setAtomicLoop(false);

		// TODO: set the NEM complexity (time & space ressource usage)

		// Save that file and get its full path
		String fname = mf.save();
		// File.toURI resolves a relative name from save against the working directory, giving an
		// absolute file URI.
		return new File(fname).toURI();
	}

	/**
	 * Create this stub NEM, bind it using the Manifest built by initManifest()
	 * and declare it to the Governance.
	 * 
	 * @param args
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {

		// Only these two exceptions are caught here, so an IOException from initManifest leaves
		// main.
		try {

			// Create the NEM
			StubNEM nem = NEMSkin.createBind(StubNEM.class, initManifest(), 8099);

			// Declare it to the Governance upon creation
			IGovernance gov = RestUtil.getHTTPProxy("http://localhost:7777/",
					IGovernance.class);
			// The Governance is told only after createBind returns, so the base URI it receives
			// belongs to a NEM already bound on port 8099.
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (ClassCastException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constructor: creates a new StubNEM instance from the given Manifest.
	 * 
	 * @param manifest
	 *            - the Manifest describing this NEM.
	 * @throws ClassCastException
	 * @throws FileNotFoundException
	 */
	public StubNEM(Manifest manifest) throws ClassCastException,
			FileNotFoundException {
		super(manifest);

		// init runs after the base class is built, and both constructors end here, so setup put in
		// init applies to both.
		init();
	}

	/**
	 * Constructor: creates a new StubNEM instance from the Manifest at the
	 * given URI.
	 * 
	 * @param manifestUri
	 *            - the URI of the Manifest.
	 * 
	 * @throws ClassCastException
	 * @throws FileNotFoundException
	 * @throws MalformedURLException
	 */
	public StubNEM(URI manifestUri) throws ClassCastException,
			FileNotFoundException, MalformedURLException {
		super(manifestUri);

		init();
	}

	/**
	 * Prepare the NEM; nothing to do for this stub.
	 */
	private void init() {
	}

	/**
	 * Deploy this NEM over the given equipment. This stub only logs.
	 * 
	 * @return true iff this NEM could successfully be deployed.
	 */
	@Override
	protected boolean doDeployOverEquipt(URI equipt) throws NEMDeploymentException {

		super.logln("Deploying over " + equipt);

		// TODO: connect to the equipment here

		return true;
	}

	/**
	 * Undeploy this NEM from the given equipment. This stub only logs.
	 * 
	 * @return true iff this NEM could successfully be undeployed.
	 */
	@Override
	protected boolean doUnDeployFromEquipt(URI equipt) throws NEMDeploymentException {

		// TODO: disconnect from the equipment here

		super.logln("Undeploying from " + equipt);

		// true reports success without touching the equipment.
		return true;
	}

	/**
	 * List all information that this NEM acquires.
	 * 
	 * @return null: no acquired info
	 */
	@Override
	public Set<UMFInfoSpecification> listAcquiredInputs() {

		// TODO: no acquired info

		return null;
	}

	/**
	 * List all input information required for this NEM to work properly.
	 * 
	 * @return null: no required info
	 */
	@Override
	public Set<UMFInfoSpecification> listRequiredInputs() {

		// TODO: no required info
		
		return null;
	}

	/**
	 * List all input information that this NEM would be able to make some use
	 * of if available.
	 * 
	 * @return null: no wished info
	 */
	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {

		// TODO: no wished info
		
		return null;
	}

	/**
	 * List of non-obvious or dependent available outputs.
	 * 
	 * @return null: no non-obvious available output
	 */
	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		// TODO: no non-obvious available output
		return null;
	}

	/**
	 * List available network commands and how to use them.
	 * 
	 * @return null: no publishable actions
	 */
	@Override
	protected Set<NEMActionSpecification> listActions() {
		// null here means no actions, as opposed to an empty set.
		return null;
	}

	/**
	 * Iterates on all action specifications required by this NEM.
	 */
	@Override
	protected Iterator<NEMActionSpecification> actionSpecIterator() {
		return null;
	}

	/**
	 * Iterates on all information specifications required by this NEM.
	 */
	@Override
	protected Iterator<UMFInfoSpecification> infoSpecIterator() {
		return null;
	}
	
	// //////-----MAPE ROUTINES-------///////////

	/**
	 * Monitoring routine for this NEM.
	 * 
	 * @return true iff this monitoring loop went fine.
	 */
	private boolean monitor() {
		// TODO: monitoring routine

		super.logvln("monitoring...");

		return true;
	}

	/**
	 * Processing routine on the NEM inputs.
	 * 
	 * @return true iff this process went fine.
	 */
	private boolean compute() {
		// TODO: compute/processing routine

		super.logvln("computing...");

		return true;
	}

	/**
	 * Execution routine pushing the NEM decisions.
	 * 
	 * @return true iff this process went fine
	 */
	private boolean execute() {
		// TODO: execution routine

		super.logvln("executing...");

		return true;
	}

	/**
	 * Each regime runs a prefix of monitor, compute and execute, and the boolean results are
	 * ignored.
	 */
	@Override
	protected void runMAPE_M() throws UnsupportedOperationException, MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MA() throws UnsupportedOperationException, MAPEException {
		monitor();
		compute();
	}

	/**
	 * There is no planning routine, so this regime does the same as runMAPE_MA.
	 */
	@Override
	protected void runMAPE_MAP() throws UnsupportedOperationException, MAPEException {
		monitor();
		compute();
	}

	/**
	 * This is the only regime that reaches execute.
	 */
	@Override
	protected void runMAPE_MAPE() throws MAPEException {
		monitor();
		compute();
		execute();
	}

	/**
	 * This throws for every request, in line with checkInfoExists always answering false.
	 */
	@Override
	public UMFInfo<?> getInfo(UMFInfoSpecification infoDesc) throws NoSuchElementException {
		// This stub provides no information
		throw new NoSuchElementException(infoDesc.getDescriptor());
	}

	@Override
	public boolean checkInfoExists(UMFInfoSpecification infoDesc) {
		return false;
	}

	@Override
	protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy) {
		// Policies are acknowledged as OK without being applied.
		return new CommandResult(CommandResultCode.OK);
	}

	// ///////////////////////////////////////////////////////////////
	// KNOW push support:
	// --- KNOW Push {@link ObservableInfo<T>}
	// --- KNOW Custom push {@link KnowledgeMap<T>}
	/////////////////////////////////////////////////////////////////

	@Override
	public Set<KnowledgeMap<?>> listPushableInfoCollections() {
		// No pushable collections
		Set<KnowledgeMap<?>> result = new HashSet<KnowledgeMap<?>>();
		// Collections are reported as an empty set, while scalars below are reported as null.
		return result;
	}

	@Override
	public Set<ObservableInfo<?>> listPushableInfoScalars() {
		return null;
	}

	
	// ///////////////////////////////////////////////////////////////
	// Non-functional (performance) requirements
	/////////////////////////////////////////////////////////////////	
	
	@Override
	public Observer getObservingProcess(UMFInfoSpecification externalInfoDesc) {
		// None of the performance hooks offer an observer or negotiation parameters.
		return null;
	}
	
	@Override
	public NegotiationParams getNeeds(UMFInfoSpecification externalInfoDesc) {
		return null;
	}
	
	@Override
	public NegotiationParams getCapacities(UMFInfoSpecification internalInfoDesc) {
		return null;
	}
}

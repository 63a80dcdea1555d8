package eu.org.allarix.know;

import gr.pelmeria.RestUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observer;
import java.util.Set;

import umf.common.action.NEMActionSpecification;
import umf.common.commands.CommandResult;
import umf.common.gov.IGovernance;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.OS;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;
import umf.common.nem.exception.NEMDeploymentException;
import umf.common.nem.regime.MAPEException;
import umf.common.option.policy.SpecificNEMPolicy;

import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.NegotiationParams;
import gartevik.common.know.kinterface.KnowledgeMap;
import gartevik.common.know.kinterface.ObservableInfo;
import gartevik.demo.DemoVocabulary;

/**
 * On every MAPE cycle, this NEM pulls the antenna power info of each managed equipment directly
 * from KNOW, then waits two seconds.
 */
public class ExampleDirectSinkNEM extends NEMSkin {
	public ExampleDirectSinkNEM(URI manifestUri) throws ClassCastException, FileNotFoundException, MalformedURLException {
		super(manifestUri);
	}

	// Demo init stuff -- no useful code below ...
	/**
	 * Constructs and saves the Manifest describing this example NEM.
	 * 
	 * @return the URI of the saved Manifest file
	 * @throws IOException
	 */
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();
		// Name of the NEM developer organization
		mf.setNEMSpecID(ExampleDirectSinkNEM.class.getSimpleName(), "ZwiCorp", "0.0.beta");

		// Date at which this NEM version came in production
		Calendar cal = Calendar.getInstance();
		// Only the date fields are set, so the time of day stays that of the call.
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, Calendar.MARCH);
		cal.set(Calendar.YEAR, 2013);
		mf.setReleaseDate(cal.getTime());

		// Features/functionalities included in this NEM
		mf.setFeatures("Example of direct info sink (PULL) NEM.");

		// User guide location
		mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/").toURL());

		// Compatible types of host and versions: here we add super-wildcard
		// case
		mf.addPossibleHost(new OS("JVM", "*", "*"));

		// Network entities that we support on those equipments
		mf.addManageableEntity("*");

		// This NEM is NOT a composite NEM, it is atomic
		mf.setAtomicNEM(true);

		// This NEM is NOT a concurrent flow processing loop, it is atomic
		mf.setAtomicLoop(false);
		
		// We want information eventually :)
		mf.addExternalInput(DemoVocabulary.antennaPowerMIS);

		// TODO: set the NEM space and time usage

		// Save that file and get its full path
		String fname = mf.save();
		// The returned file URI is the one createBind is given in main.
		return new File(fname).toURI();
	}	
	
	/**
	 * Start this example NEM: build its manifest, create and bind it, then
	 * declare it to the Governance.
	 * 
	 * @param args
	 * 
	 */
	public static void main(String[] args) {

		ExampleDirectSinkNEM nem = null;
		URI mfest = null;
		try {
			// create the manifest
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Any failure in binding or declaring is printed and main returns. The NEM listens on port
		// 8090, distinct from the 8099 used by StubNEM.
		try {
			// instantiate NEM glue code
			nem = NEMSkin.createBind(ExampleDirectSinkNEM.class, mfest, 8090);

			// Declare it to the Governance upon creation
			IGovernance gov = RestUtil.getHTTPProxy(URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// END OF not-relevant code

	private void pullAll() {
		// Request each required info directly and display it.
		Set<UMFInfoSpecification> uSpecs = listRequiredInputs();
		UMFInfo<?> result;
		// The set is rebuilt from the mandate on each call, so newly managed equipment is pulled
		// from the next cycle on. An empty mandate makes no requests but still sleeps.
		for (UMFInfoSpecification uSpec : uSpecs) {
			logln("PULLing info directly:" + uSpec + ", context:" + uSpec.getContext());
			result = this.getKnow().DirectRequestInformation(uSpec);

			// A null answer means KNOW had nothing to give, and the loop moves on to the next
			// equipment.
			if (result == null)
				logln("no available information to retrieve.");
			else
				logln("got:" + result);
		}
	}
	
	// //////-----MAPE ROUTINES-------///////////
	
	private void monitor() {
		pullAll();
		try {
			// The pause sets the pull rate. Every regime calls monitor, so all four behave the
			// same.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			// Throwing InterruptedException clears the interrupt flag, and it is only printed
			// here, so the next cycle runs as usual.
			e.printStackTrace();
		}
	}
	
	@Override
	protected void runMAPE_M() throws UnsupportedOperationException, MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MA() throws UnsupportedOperationException, MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MAP() throws UnsupportedOperationException, MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MAPE() throws MAPEException {
		monitor();
	}

	// /////----LIFECYCLE MANAGEMENT-------////////////
	// You have no business with that for now :)
	@Override
	protected boolean doDeployOverEquipt(URI equipt) throws NEMDeploymentException {
		return true;
	}

	@Override
	protected boolean doUnDeployFromEquipt(URI equipt) throws NEMDeploymentException {
		return true;
	}

	// //////-----OPTIONS ROUTINES-------///////////
	@Override
	protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy) {
		// This returns null, not a CommandResult, so callers get no result code for a policy.
		return null;
	}

	// /////////////////-----IO CHANNELS MANAGEMENT ---//////////
	// You have no business with that for now :)
	@Override
	protected Iterator<NEMActionSpecification> actionSpecIterator() {
		return null;
	}

	@Override
	protected Iterator<UMFInfoSpecification> infoSpecIterator() {
		return null;
	}

	@Override
	protected Set<NEMActionSpecification> listActions() {
		return null;
	}

	@Override
	public boolean checkInfoExists(UMFInfoSpecification infoDesc) {
		return false;
	}

	@Override
	public UMFInfo<?> getInfo(UMFInfoSpecification anInfo) {
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listAcquiredInputs() {
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listRequiredInputs() {		
		// Antenna power info of every managed equipment is required for this demo info pulling NEM
		Set<UMFInfoSpecification> requiredSpecs = new HashSet<UMFInfoSpecification>();
		// One spec per managed equipment URI, all for the same antenna power vocabulary entry.
		for (URI equiptUri : this.getMandate().getManagedEquipement())
			requiredSpecs.add(new UMFInfoSpecification(DemoVocabulary.antennaPowerMIS, equiptUri));
		
		return requiredSpecs;
	}

	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		return null;
	}

	
	
	@Override
	public Observer getObservingProcess(UMFInfoSpecification externalInfoDesc) {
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

	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {
		return null;
	}

	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		// The constraints travel as the JSON string form. Any failure while building them is
		// printed and null is returned.
		try {
			JSONObject informationflowconstraints = new JSONObject();
			informationflowconstraints.put("minimumInformationRetrievalRate", 2);
			informationflowconstraints.put("maximumInformationRetrievalRate", 5);
			informationflowconstraints.put("method", 2);
			JSONObject performanceGoal = new JSONObject();
			performanceGoal.put("optGoalId", 3);
			performanceGoal.put("optGoalName", "Direct Entity");
			performanceGoal.put("optGoalParameters", "");
			performanceGoal.put("optGoalLevelofEnforcement", "high");
			informationflowconstraints.put("flowOptimizationGoal", performanceGoal);
			return new InformationFlowRequirementsAndConstraints(informationflowconstraints.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Pushed changes are ignored, since this NEM only pulls.
	 */
	@Override
	public void NotifyForInformationChange(UMFInfoSpecification infoSpec, UMFInfo<?> info) {
	}

	@Override
	public Set<KnowledgeMap<?>> listPushableInfoCollections() {
		return null;
	}

	@Override
	public Set<ObservableInfo<?>> listPushableInfoScalars() {
		return null;
	}
}

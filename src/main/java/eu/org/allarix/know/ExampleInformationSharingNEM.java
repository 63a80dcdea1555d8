/*
 * An example management module that publishes a generated link-usage metric to the knowledge
 * component by push. main writes a manifest file, binds the module on port 8099 and announces its
 * base URI to a governance service over HTTP. Each MAPE loop variant runs monitor, which for each
 * managed equipment, with about a one-in-ten chance, builds a fresh metric through
 * CollectLocalInformation and hands it to getKnow().ShareInformation, then sleeps. Most other
 * overrides return null, false or true without doing work, so the module accepts any deployment
 * and consumes no inputs.
 */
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
import java.util.Random;
import java.util.Set;

import umf.common.action.NEMActionSpecification;
import umf.common.commands.CommandResult;
import umf.common.gov.IGovernance;
import umf.common.info.InfoMetric;
import umf.common.info.ManagementInfo;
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

public class ExampleInformationSharingNEM extends NEMSkin{
	
	/**
	 * Seeded from the clock and used only to sample which equipments get a push in each round.
	 */
	private Random rnd = new Random(System.currentTimeMillis());

	public ExampleInformationSharingNEM(URI manifestUri) throws ClassCastException,
			FileNotFoundException, MalformedURLException {
		super(manifestUri);
	}
	
	/**
	 * Builds the manifest, saves it, and returns the saved file's URI, which main passes to
	 * createBind.
	 */
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();

		mf.setNEMSpecID(
				ExampleInformationSharingNEM.class.getSimpleName(),
				"ExampleVendor",
				"0.0.beta");

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, 2); // - months are zero based 0 -11
		cal.set(Calendar.YEAR, 2013);

		mf.setReleaseDate(cal.getTime());
		
		mf.setFeatures("Example of info sharing (PUSH) NEM.");
		mf.setUserGuideURL(URI.create("http://wiki.example/").toURL());

		mf.addPossibleHost(new OS("JVM", "*", "*")); 

		//this tells the governance that it can be auto deployed for any equipt
		mf.addManageableEntity("*");
		
		//such NEM and does not make use of other's NEMs
		mf.setAtomicNEM(true);
		mf.setAtomicLoop(false);
		
		//I can supply bandwidth mentions
		mf.addAvailableOutput(DemoVocabulary.bhLinkUsageMIS);
		
		
		// save returns a file name, which is turned into a file URI for loading by the binding
		// step.
		String fname = mf.save();
		return new File(fname).toURI();
	}
	
	public static void main(String[] args) {
	
		
		URI mfest = null;
		
		// A failure here is only printed, and execution goes on to the binding step with mfest
		// still null.
		try {
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Creates the instance from the manifest and serves it on port 8099, then registers
			// its base URI with the governance service reached at localhost port 7777.
			ExampleInformationSharingNEM nem = 
					NEMSkin.createBind(ExampleInformationSharingNEM.class, mfest, 8099);
			IGovernance gov = RestUtil.getHTTPProxy(
					URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	//how to become specific?
	//1. for each available know-how: check if managing equipment and push it
	 private void collectAndPushAll() {
		// nextInt(100) yields 0 to 99, and only 0 to 9 get past the skip, so each equipment is
		// pushed with 10% chance; with 20 managed equipments, a round pushes about two.
		for (URI equiptUri : getMandate().getManagedEquipement()) {
			// push for roughly one in ten equipments per round
			if (rnd.nextInt(100) > 9)
				continue;
			// The spec uses bhLinkUsageMIS and a managed equipment, so both checks in
			// CollectLocalInformation pass for it; the result of ShareInformation is only logged.
			UMFInfo<?> info = CollectLocalInformation(new UMFInfoSpecification(
					DemoVocabulary.bhLinkUsageMIS, equiptUri));
			
			logln("PUSHing info:" + info + ", context:" + equiptUri);
			logln("Result:" + getKnow().ShareInformation(info, equiptUri));
		}
	}
	 
	
	/*****BASE EXPLORATION ROUTINE******/
	private void monitor() {
		collectAndPushAll();
		
		try {
			// Paces the rounds: without this pause, the MAPE loop would repeat the push round at
			// once.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void runMAPE_M() throws UnsupportedOperationException,
			MAPEException {
		// All four MAPE variants run the same push round, whatever loop stages are requested.
		monitor();
	}

	@Override
	protected void runMAPE_MA() throws UnsupportedOperationException,
			MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MAP() throws UnsupportedOperationException,
			MAPEException {
		monitor();
	}

	@Override
	protected void runMAPE_MAPE() throws MAPEException {
		monitor();
	}

	@Override
	protected boolean doDeployOverEquipt(URI equipt)
			throws NEMDeploymentException {
		//I do not take care of deployment -- whoa lazy!
		return true;
	}

	@Override
	protected boolean doUnDeployFromEquipt(URI equipt)
			throws NEMDeploymentException {
		return true;
	}

	@Override
	protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy) {
		// I do not care for policies...
		return null;
	}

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

	/**
	 * Nothing is stored, so no lookup can succeed.
	 */
	@Override
	public boolean checkInfoExists(UMFInfoSpecification infoDesc) {
		// we have no information foundation or retrieval
		return false;
	}

	@Override
	public UMFInfo<?> getInfo(UMFInfoSpecification anInfo) {
		// never acquire information
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listAcquiredInputs() {
		// no external inputs
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listRequiredInputs() {
		// we dont wait for inputs
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {
		// we are lone wolves
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		// Offers one spec per managed equipment, the same pairs that collectAndPushAll pushes and
		// CollectLocalInformation accepts; with no managed equipment the set is empty.
		Set<UMFInfoSpecification> availableSpecifications = new HashSet<UMFInfoSpecification>();
		for (URI equiptUri : getMandate().getManagedEquipement()) {
			availableSpecifications.add(new UMFInfoSpecification(
					DemoVocabulary.bhLinkUsageMIS, equiptUri));
		}
		return availableSpecifications;
	}

	@Override
	public Observer getObservingProcess(UMFInfoSpecification externalInfoDesc) {
		//Never request/subscribe
		return null;
	}

	@Override
	public NegotiationParams getNeeds(UMFInfoSpecification externalInfoDesc) {
		// nothing needed - not a subscriber.
		return null;
	}

	@Override
	public NegotiationParams getCapacities(UMFInfoSpecification internalInfoDesc) {
		return null;
	}

	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {
		// Only the bhLinkUsageMIS descriptor is served; any other request gets null.
		if (!infoSpec.getDescriptor().equals(DemoVocabulary.bhLinkUsageMIS.getDescriptor())) {
			return null;
		}
		// The context must be an equipment in the current mandate, else null.
		if (!getMandate().getManagedEquipement().contains(infoSpec.getContext())) {
			return null;
		}
		// The value is uniform in 0 to 100 inclusive, from a new generator seeded with the current
		// millisecond, so two calls within the same millisecond give the same number; the
		// timestamp is the moment of collection.
		InfoMetric<Integer> infoMetric = new InfoMetric<Integer>(
				Integer.valueOf(new Random(System.currentTimeMillis()).nextInt(101)),
				ManagementInfo.GenerationMethod.GENERATED, 
				DemoVocabulary.bhLinkUsageMIS, 
				Calendar.getInstance().getTime());
		// Tags the metric with this instance's ID as its source.
		UMFInfo<Integer> info = new UMFInfo<Integer>(getInstanceID(), infoMetric);
		return info;
	}

	
	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		try {
			// Asks for a push flow (method 0) at a sharing rate between 2 and 5, with a goal named
			// "Push to KNOW" at high enforcement; the JSON goes to the constructor as a string.
			JSONObject informationflowconstraints = new JSONObject();
			informationflowconstraints.put("minimumInformationSharingRate", 2);
			informationflowconstraints.put("maximumInformationSharingRate", 5);
			informationflowconstraints.put("method", 0); //0 --> PUSH, 1 --> SUB/PUB
			JSONObject performanceGoal = new JSONObject();
			performanceGoal.put("optGoalId", 0);
			performanceGoal.put("optGoalName", "Push to KNOW");
			performanceGoal.put("optGoalParameters", "");
			performanceGoal.put("optGoalLevelofEnforcement", "high");
			informationflowconstraints.put("flowOptimizationGoal", performanceGoal);
			
			
			return new InformationFlowRequirementsAndConstraints(informationflowconstraints.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only if building the JSON or the constraints object threw.
		return null;
	}

	@Override
	public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
			UMFInfo<?> info) {
		//oh wow, pushing to KNOW means never receiving us-specific notifications
	}

	@Override
	public Set<KnowledgeMap<?>> listPushableInfoCollections() {
		// infomation collections are vectors or matrixes. The scalars are for
		// individual elements
		return null;
	}

	@Override
	public Set<ObservableInfo<?>> listPushableInfoScalars() {
		//not required
		return null;
	}



}

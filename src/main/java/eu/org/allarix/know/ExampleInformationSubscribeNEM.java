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
 * Subscribes to link usage for every managed equipment and only logs what KNOW publishes to it. It
 * runs no regime and collects nothing itself.
 */
public class ExampleInformationSubscribeNEM extends NEMSkin  {
	

	public ExampleInformationSubscribeNEM(URI manifestUri)
			throws ClassCastException, FileNotFoundException,
			MalformedURLException {
		super(manifestUri);
	}
	
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();
	
		mf.setNEMSpecID(
				ExampleInformationSubscribeNEM.class.getSimpleName(),
				"ExampleVendor",
				"0.0.beta");


		// As in the sharing example, only the date fields are set, and the time of day stays
		// current.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, 2); // - months are zero based 0 -11
		cal.set(Calendar.YEAR, 2013);

		mf.setReleaseDate(cal.getTime());
		
		mf.setFeatures("Example of info sharing NEM.");
		mf.setUserGuideURL(URI.create("http://wiki.example/").toURL());

		mf.addPossibleHost(new OS("JVM", "*", "*")); 

		//this tells the governance that it can be auto deployed for any equipt
		mf.addManageableEntity("*");
		
		//such NEM and does not make use of other's NEMs
		mf.setAtomicNEM(true);
		mf.setAtomicLoop(false);
		
		//inform KNOW that I would like to get a SUB/PUB of this type of info.
		mf.addExternalInput(DemoVocabulary.bhLinkUsageMIS);
		
		
		// The saved manifest file is returned as a file URI for createBind.
		String fname = mf.save();
		return new File(fname).toURI();
	}
	
	public static void main(String[] args) {
		ExampleInformationSubscribeNEM nem = null;
		
		URI mfest = null;
		
		// If this fails, mfest stays null and is still passed to createBind.
		try {
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		
		try {
			
			// Port 8090 keeps this NEM apart from the sharing example on 8099 when both run on one
			// host.
			nem = NEMSkin 
					.createBind(ExampleInformationSubscribeNEM.class, mfest, 8090);
			// Governance at port 7777 on this host is told the base URI, so it can start
			// negotiation with KNOW.
			IGovernance gov = RestUtil.getHTTPProxy(
					URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI()); 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy) {
		return null;
	}

	@Override
	public boolean checkInfoExists(UMFInfoSpecification infoDesc) {
		//we have no information foundation or retrieval
		return false;
	}

	@Override
	public UMFInfo<?> getInfo(UMFInfoSpecification anInfo) {
		//no actions
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listAcquiredInputs() {
		// no actions thus not inputs for that
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listRequiredInputs() {
		// One required input per managed equipment, matching the per-equipment outputs of the
		// sharing example. If there is none, this is an empty set.
		Set<UMFInfoSpecification> requiredSpecifications = 
				new HashSet<UMFInfoSpecification>();
		for (URI uri : getMandate().getManagedEquipement()) {
			requiredSpecifications.add(new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS,uri));
		}
		return requiredSpecifications;
	}

	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {
		//we've said it all
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		//we are not suppliers
		return null;
	}

	@Override
	public Observer getObservingProcess(UMFInfoSpecification externalInfoDesc) {
		//no active steps
		return null;
	}

	@Override
	public NegotiationParams getNeeds(UMFInfoSpecification externalInfoDesc) {
		//no active steps
		return null;
	}

	@Override
	public NegotiationParams getCapacities(UMFInfoSpecification internalInfoDesc) {
		//no active steps
		return null;
	}

	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {
		//no active steps - it will be pushed to me
		return null;
	}

	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		try {
			JSONObject informationflowconstraints = new JSONObject();
			// Uses retrieval-rate keys with bounds 2 to 5, where the sharing side uses
			// sharing-rate keys.
			informationflowconstraints.put("minimumInformationRetrievalRate", 2);
			informationflowconstraints.put("maximumInformationRetrievalRate", 5);
			informationflowconstraints.put("method", 1); //0 --> GET, 1 --> SUB/PUB
			JSONObject performanceGoal = new JSONObject();
			// Goal ID 2 goes with SUB/PUB. The sharing example sends 0 for PUSH.
			performanceGoal.put("optGoalId", 2);
			performanceGoal.put("optGoalName", "Pubsub");
			performanceGoal.put("optGoalParameters", "");
			performanceGoal.put("optGoalLevelofEnforcement", "high");
			informationflowconstraints.put("flowOptimizationGoal", performanceGoal);
			// Any failure while building the JSON is printed, and null is returned.
			return new InformationFlowRequirementsAndConstraints(informationflowconstraints.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
			UMFInfo<?> info) {
		//oh wow, iam being notified
		logln("Change on info subscribed:" + info.toString() + ", context:" + infoSpec.getContext());
	}

	/**
	 * All regime levels are empty. The only work happens in NotifyForInformationChange, driven by
	 * KNOW.
	 */
	@Override
	protected void runMAPE_M() throws UnsupportedOperationException,
			MAPEException {
		// does not run any regime
	}

	@Override
	protected void runMAPE_MA() throws UnsupportedOperationException,
			MAPEException {
		// does not run any regime
	}

	@Override
	protected void runMAPE_MAP() throws UnsupportedOperationException,
			MAPEException {
		// does not run any regime
	}

	@Override
	protected void runMAPE_MAPE() throws MAPEException {
		// does not run any regime
	}

	/**
	 * Always reports success without touching the equipment, so deployment never fails.
	 */
	@Override
	protected boolean doDeployOverEquipt(URI equipt)
			throws NEMDeploymentException {
		// does not deploy over equipment
		return true;
	}

	@Override
	protected boolean doUnDeployFromEquipt(URI equipt)
			throws NEMDeploymentException {
		// accepts all undeployments
		return true;
	}

	@Override
	protected Iterator<NEMActionSpecification> actionSpecIterator() {
		// no actions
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
	public Set<KnowledgeMap<?>> listPushableInfoCollections() {
		// we don't make use of PUSHing
		return null;
	}

	@Override
	public Set<ObservableInfo<?>> listPushableInfoScalars() {
		return null;
	}

}

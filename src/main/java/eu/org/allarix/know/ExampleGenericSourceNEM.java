/*
 * Sets up an example NEM that pushes one fixed piece of information into the knowledge component
 * once it is registered. initManifest builds and saves a manifest that declares the two
 * specification constants as available outputs. main binds an instance from that manifest and
 * reports its base URI to a governance proxy. The constructor's post-registration handler runs
 * KnowExchangeTest, which shares a value of 5 for the emitting-power specification under a fixed
 * context URI. listNonObviousAvailableOutputs pairs that same specification with that same
 * context. The MAPE hooks are empty, and most query methods return null or false.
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
import java.util.Set;

import umf.common.action.NEMActionSpecification;
import umf.common.commands.CommandResult;
import umf.common.gov.IGovernance;
import umf.common.info.InfoMetric;
import umf.common.info.ManagementInfo;
import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.OS;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;
import umf.common.nem.evt.OperationEvent;
import umf.common.nem.evt.OperationEventHandler;
import umf.common.nem.exception.NEMDeploymentException;
import umf.common.nem.regime.MAPEException;
import umf.common.option.policy.SpecificNEMPolicy;

import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.NegotiationParams;
import gartevik.common.know.kinterface.KnowledgeMap;
import gartevik.common.know.kinterface.ObservableInfo;

public class ExampleGenericSourceNEM extends NEMSkin {

	/**
	 * The share is not made here. It is deferred to the handler, which runs it only when
	 * onPostRegistration fires, so getKnow and getInstanceID are used after registration rather
	 * than while the superclass is still being built.
	 */
	public ExampleGenericSourceNEM(URI manifestUri) throws ClassCastException, FileNotFoundException, MalformedURLException {
		super(manifestUri);
		
		this.addOperationListener(new OperationEventHandler() {
			@Override
			public void onPostRegistration(OperationEvent oe) {
				KnowExchangeTest();
			}
		});
		
	}
	
	/**
	 * Both constants describe InfoMetric values of Number type and differ only in their descriptor
	 * string. The manifest, listNonObviousAvailableOutputs and KnowExchangeTest all read them, so
	 * changing one changes both what is advertised and what is sent.
	 */
	public static final ManagementInfoSpecification antennaPowerMIS = new ManagementInfoSpecification(InfoMetric.class, Number.class, "SetStationEmittingPower"); 
	public static final ManagementInfoSpecification bhLinkUsageMIS = new ManagementInfoSpecification(InfoMetric.class, Number.class, "BackHaulLinkUsage"); 
	
	/**
	 * Fills the manifest in order: identity, release date, feature text, host, managed entity,
	 * loop flags and outputs. It then saves the manifest and returns the saved file's location as
	 * a URI for createBind.
	 */
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();
		
		mf.setNEMSpecID(ExampleGenericSourceNEM.class.getSimpleName(), "ZwiCorp", "0.0.beta");
		// Calendar.getInstance starts from the current time, and only the day, month and year are
		// overwritten. The release date therefore keeps the current hour, minute and second.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, Calendar.MARCH);
		cal.set(Calendar.YEAR, 2013);
		mf.setReleaseDate(cal.getTime());
		mf.setFeatures("Example of generic info sink NEM.");
		mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/").toURL());
		
		mf.addPossibleHost(new OS("JVM", "*", "*"));
		
		mf.addManageableEntity("*");
		
		mf.setAtomicNEM(true);
		mf.setAtomicLoop(false);
		
		mf.addAvailableOutput(antennaPowerMIS);
		mf.addAvailableOutput(bhLinkUsageMIS);
		
		// save returns a file name. File.toURI resolves a relative name against the working
		// directory, so the result is always an absolute file URI.
		String fname = mf.save();
		return (new File(fname)).toURI();
	}
	
	public static void main(String[] args)  {
		URI mfest = null;
		try {
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// Each of the three steps here (binding, building the proxy, notifying governance)
			// throws into the same catch, so any failure is printed and main returns normally.
			ExampleGenericSourceNEM nem = NEMSkin.createBind(ExampleGenericSourceNEM.class, mfest, 8099);
			IGovernance gov = RestUtil.getHTTPProxy(URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds an InfoMetric with value 5, generation method GENERATED, the antennaPowerMIS
	 * specification and the current time. It wraps the metric with this instance's ID and shares
	 * it under context cell1/antenna1/example1. It prints the info before the call and prints the
	 * call's result after it.
	 */
	private void KnowExchangeTest(){
		InfoMetric<Integer> infoMetric = new InfoMetric<Integer>(
				new Integer(5),
				ManagementInfo.GenerationMethod.GENERATED,
				antennaPowerMIS, Calendar.getInstance().getTime());
		UMFInfo<Integer> info = new UMFInfo<Integer>(this.getInstanceID(), infoMetric);
		
		URI uri=URI.create("cell1/antenna1/example1");
		System.out.println("Sharing information:"+info.toString());

		System.out.println(this.getKnow().GenericShareInformation(info, uri));
	}

	
	
	/**
	 * All four MAPE variants are empty, so whichever regime the framework runs, this NEM does
	 * nothing per loop after the single share.
	 */
	@Override
	protected void runMAPE_M() throws UnsupportedOperationException,
			MAPEException {
		
	}

	@Override
	protected void runMAPE_MA() throws UnsupportedOperationException,
			MAPEException {
		
	}

	@Override
	protected void runMAPE_MAP() throws UnsupportedOperationException,
			MAPEException {
		
	}

	@Override
	protected void runMAPE_MAPE() throws MAPEException {
		
	}

	/**
	 * Deployment and undeployment always report success without acting on the equipment.
	 */
	@Override
	protected boolean doDeployOverEquipt(URI equipt)
			throws NEMDeploymentException {
		return true;
	}

	@Override
	protected boolean doUnDeployFromEquipt(URI equipt)
			throws NEMDeploymentException {
		return true;
	}

	@Override
	protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy) {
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
		return null;
	}

	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {
		return null;
	}

	/**
	 * Each call returns a new set. It pairs antennaPowerMIS with context example1, the context
	 * KnowExchangeTest shares under, and bhLinkUsageMIS with context example2.
	 */
	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		URI exampleURI1 = URI.create("cell1/antenna1/example1");
		URI exampleURI2 = URI.create("cell1/antenna1/example2");
		
		Set<UMFInfoSpecification> availableSpecifications = new HashSet<UMFInfoSpecification>();
		availableSpecifications.add(new UMFInfoSpecification(antennaPowerMIS, exampleURI1));
				
		availableSpecifications.add(new UMFInfoSpecification(bhLinkUsageMIS, exampleURI2));
		return availableSpecifications;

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

	/**
	 * Ignores infoSpec and always returns a fresh value of 5 stamped with the current time. The
	 * local antennaPowerMIS shadows the field but is built with the same arguments.
	 */
	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {
		ManagementInfoSpecification antennaPowerMIS = new ManagementInfoSpecification(InfoMetric.class, Number.class, "SetStationEmittingPower"); 
		InfoMetric<Integer> infoMetric = new InfoMetric<Integer>(
				new Integer(5),
				ManagementInfo.GenerationMethod.GENERATED,
				antennaPowerMIS, Calendar.getInstance().getTime());
		UMFInfo<Integer> info = new UMFInfo<Integer>(this.getInstanceID(), infoMetric);
		return info;
	}

	/**
	 * Builds the constraints as JSON: sharing rate between 2 and 5, method 3, and a nested goal
	 * object with id 0 and enforcement high. The JSON is serialised to a string for the
	 * constructor. Any exception while building is printed, and null is returned.
	 */
	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		try {
			JSONObject informationflowconstraints = new JSONObject();
			informationflowconstraints.put("minimumInformationSharingRate",2);
			informationflowconstraints.put("maximumInformationSharingRate",5);
			informationflowconstraints.put("method",3);
			JSONObject performanceGoal = new JSONObject();
			performanceGoal.put("optGoalId", 0);
			performanceGoal.put("optGoalName", "Pull from Entity");
			performanceGoal.put("optGoalParameters","");
			performanceGoal.put("optGoalLevelofEnforcement", "high");
			informationflowconstraints.put("flowOptimizationGoal", performanceGoal);
			
			return new InformationFlowRequirementsAndConstraints(informationflowconstraints.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Incoming change notifications are accepted and discarded.
	 */
	@Override
	public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
			UMFInfo<?> info) {

	}

	/**
	 * Both push listings return null, so no collections or scalars are offered for pushing.
	 */
	@Override
	public Set<KnowledgeMap<?>> listPushableInfoCollections() {
		return null;
	}

	@Override
	public Set<ObservableInfo<?>> listPushableInfoScalars() {
		return null;
	}

}

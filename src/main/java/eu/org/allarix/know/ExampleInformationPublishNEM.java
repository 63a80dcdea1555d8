/*
 * Sets up an example NEM that periodically publishes a link-usage metric for each piece of
 * equipment in its mandate. initManifest declares DemoVocabulary.bhLinkUsageMIS as an available
 * output, and main binds an instance and reports it to a governance proxy. Every MAPE regime calls
 * monitor, which runs collectAndPublishInfo and then sleeps for a random interval.
 * collectAndPublishInfo builds one specification per managed equipment URI, gets a value from
 * CollectLocalInformation and hands it to PublishInformation. listNonObviousAvailableOutputs
 * advertises that same per-equipment set, and CollectLocalInformation rejects any specification
 * outside it.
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

public class ExampleInformationPublishNEM extends NEMSkin {

	public ExampleInformationPublishNEM(URI manifestUri) throws ClassCastException, FileNotFoundException, MalformedURLException {
		super(manifestUri);
		
	}
	
	/**
	 * Same manifest steps as the other examples, except that the only declared output is the
	 * shared DemoVocabulary link-usage specification.
	 */
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();
		
		mf.setNEMSpecID(ExampleInformationPublishNEM.class.getSimpleName(), "ZwiCorp", "0.0.beta");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, Calendar.MARCH);
		cal.set(Calendar.YEAR, 2013);
		mf.setReleaseDate(cal.getTime());
		mf.setFeatures("Example of info publish (PUB) NEM.");
		mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/").toURL());
		
		mf.addPossibleHost(new OS("JVM", "*", "*"));
		
		mf.addManageableEntity("*");
		
		mf.setAtomicNEM(true);
		mf.setAtomicLoop(false);
		
		mf.addAvailableOutput(DemoVocabulary.bhLinkUsageMIS);
		
		String fname = mf.save();
		return (new File(fname)).toURI();
	}
	
	public static void main(String[] args)  {
		URI mfest = null;
		try {
			// On failure mfest stays null and is still passed to createBind. The second catch
			// prints anything thrown from binding or notifying governance.
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			ExampleInformationPublishNEM nem = NEMSkin.createBind(ExampleInformationPublishNEM.class, mfest, 8099);
			IGovernance gov = RestUtil.getHTTPProxy(URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The specification is built from exactly the descriptor and context that
	 * CollectLocalInformation checks, so both of its guards pass for each URI in the mandate. With
	 * an empty mandate, nothing is collected or published.
	 */
	private void collectAndPublishInfo(){
		for (URI equiptUri : this.getMandate().getManagedEquipement()) {
			UMFInfo<?> info = CollectLocalInformation(new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, equiptUri));
			logln("Publishing info:"+info + ", context:" + equiptUri);

			logln("Result:" + this.getKnow().PublishInformation(info, equiptUri));
		}
	}
	
	/**
	 * The pause is 1500 plus nextInt(2000) milliseconds, so 1500 to 3499 ms. For example, a draw
	 * of 700 gives 2200 ms. An interruption is printed, and monitor returns normally.
	 */
	private void monitor(){
		collectAndPublishInfo();
		try {
			Thread.sleep(1500 + (new Random(System.currentTimeMillis())).nextInt(2000));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * All four regimes do the same thing, so the publishing behaviour does not depend on which
	 * loop variant the framework selects.
	 */
	@Override
	protected void runMAPE_M() throws UnsupportedOperationException,
			MAPEException {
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

	/**
	 * Always reports success; no equipment-specific setup is done.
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
	 * One specification per managed equipment URI, so the advertised outputs follow the current
	 * mandate. An empty mandate gives an empty set.
	 */
	@Override
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs() {
		
		Set<UMFInfoSpecification> availableSpecifications = new HashSet<UMFInfoSpecification>();
		for (URI equiptUri : this.getMandate().getManagedEquipement()) {		
			availableSpecifications.add(new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, equiptUri));
		}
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
	 * Returns null when the descriptor differs from the link-usage descriptor or the context is
	 * not managed equipment. Otherwise it returns a random usage value with the current time.
	 */
	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {

		// make sure this is an info we can produce
		if (!infoSpec.getDescriptor().equals(DemoVocabulary.bhLinkUsageMIS.getDescriptor()))
			return null;
		if (!this.getMandate().getManagedEquipement().contains(infoSpec.getContext()))
			return null;
		
		
		InfoMetric<Integer> infoMetric = new InfoMetric<Integer>(
				new Integer((new Random(System.currentTimeMillis())).nextInt(101)),
				ManagementInfo.GenerationMethod.GENERATED,
				DemoVocabulary.bhLinkUsageMIS, Calendar.getInstance().getTime());
		UMFInfo<Integer> info = new UMFInfo<Integer>(this.getInstanceID(), infoMetric);
		return info;
	}

	/**
	 * Same JSON layout as the other examples, with sharing rate 2 to 5, method 1 and goal id 2.
	 * The goal object is filled after creation but before it is nested, so all its fields are
	 * included in the serialised string. On any exception the trace is printed, and null is
	 * returned.
	 */
	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		try {
			JSONObject informationflowconstraints = new JSONObject();
			informationflowconstraints.put("minimumInformationSharingRate",2);
			informationflowconstraints.put("maximumInformationSharingRate",5);
			JSONObject performanceGoal = new JSONObject();
			informationflowconstraints.put("method",1);
			performanceGoal.put("optGoalId", 2);
			performanceGoal.put("optGoalName", "Pubsub");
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
	 * Change notifications are ignored.
	 */
	@Override
	public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
			UMFInfo<?> info) {

	}

	/**
	 * No pushable collections or scalars are offered.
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

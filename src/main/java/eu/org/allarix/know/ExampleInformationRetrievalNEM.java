/*
 * Sets up an example NEM that periodically requests a link-usage metric for each piece of
 * equipment in its mandate, rather than producing one. initManifest declares
 * DemoVocabulary.bhLinkUsageMIS as an external input, and main binds an instance and reports it to
 * a governance proxy. Every MAPE regime calls monitor, which runs pullAll and then sleeps two
 * seconds. pullAll asks the knowledge component for each specification in listRequiredInputs and
 * logs whatever comes back. CollectLocalInformation always returns null, and most other query
 * methods return null or false.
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

public class ExampleInformationRetrievalNEM extends NEMSkin {

	public ExampleInformationRetrievalNEM(URI manifestUri) throws ClassCastException, FileNotFoundException, MalformedURLException {
		super(manifestUri);
		
	}
	
	public static URI initManifest() throws IOException {
		Manifest mf = new Manifest();
		
		mf.setNEMSpecID(ExampleInformationRetrievalNEM.class.getSimpleName(), "ZwiCorp", "0.0.beta");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 15);
		cal.set(Calendar.MONTH, Calendar.MARCH);
		cal.set(Calendar.YEAR, 2013);
		mf.setReleaseDate(cal.getTime());
		mf.setFeatures("Example of info retrieval (PULL) NEM.");
		mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/").toURL());
		
		mf.addPossibleHost(new OS("JVM", "*", "*"));
		
		mf.addManageableEntity("*");
		
		mf.setAtomicNEM(true);
		mf.setAtomicLoop(false);
		
		
		// The link-usage specification is declared as an input here, where the publishing example
		// declares the same specification as an output.
		mf.addExternalInput(DemoVocabulary.bhLinkUsageMIS);
		
		String fname = mf.save();
		return (new File(fname)).toURI();
	}
	
	public static void main(String[] args)  {
		URI mfest = null;
		try {
			// A failure leaves mfest null, and null is still passed to createBind below.
			mfest = initManifest();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// The number passed is 8090, while both other examples in this package pass 8099.
			ExampleInformationRetrievalNEM nem = NEMSkin.createBind(ExampleInformationRetrievalNEM.class, mfest, 8090);
			IGovernance gov = RestUtil.getHTTPProxy(URI.create("http://localhost:7777/"), IGovernance.class);
			gov.onNEMLoaded(nem.getBaseURI());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * listRequiredInputs supplies the specifications, so the pulled set always equals the set
	 * reported as required: one per managed equipment URI. A null result from RequestInformation
	 * is logged as nothing available, and the loop moves on to the next specification.
	 */
	private void pullAll(){
		Set<UMFInfoSpecification> uSpecs = this.listRequiredInputs();
		for (UMFInfoSpecification uSpec : uSpecs) {
			
			logln("PULLing info:"+uSpec + ", context:" + uSpec.getContext()); 
			UMFInfo<?> result = this.getKnow().RequestInformation(uSpec);
			if (result == null) {
				logln("no available information to retrieve.");
			}
			else {
				logln("got:" + result);
			}
		}
	}
	
	/**
	 * The pause is a fixed 2000 ms after each pull round. An interruption is printed, and monitor
	 * returns normally.
	 */
	private void monitor(){
		pullAll();
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * All four regimes perform the same pull round.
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
	 * Always reports success without touching the equipment.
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

	/**
	 * Builds a new set each call, pairing the link-usage specification with every managed
	 * equipment URI. An empty mandate gives an empty set, and pullAll then requests nothing.
	 */
	@Override
	public Set<UMFInfoSpecification> listRequiredInputs() {
		
		Set<UMFInfoSpecification> requiredSpecs = new HashSet<UMFInfoSpecification>();
		for (URI equiptUri : this.getMandate().getManagedEquipement()) {		
			requiredSpecs.add(new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, equiptUri));
		}
		return requiredSpecs;
	}

	@Override
	public Set<UMFInfoSpecification> listWishedInputs() {
		return null;
	}

	/**
	 * Returns null, so this NEM advertises no outputs of its own.
	 */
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

	/**
	 * Always returns null, because this NEM only consumes information.
	 */
	@Override
	public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec) {
		return null;
	}

	/**
	 * Uses retrieval-rate keys instead of sharing-rate keys: rate 2 to 5, method 0, and a nested
	 * goal with id 0 named "Pull from Entity". Any exception while building is printed, and null
	 * is returned.
	 */
	@Override
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters() {
		try {
			JSONObject informationflowconstraints = new JSONObject();
			informationflowconstraints.put("minimumInformationRetrievalRate",2);
			informationflowconstraints.put("maximumInformationRetrievalRate",5);
			informationflowconstraints.put("method",0);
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
	 * Change notifications are ignored; values are only obtained by the periodic pull.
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

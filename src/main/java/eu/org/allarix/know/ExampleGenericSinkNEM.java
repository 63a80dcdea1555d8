/*
 * Acts as an information sink: its manifest declares antenna power and backhaul link usage as
 * external inputs, it binds itself as an HTTP service and reports to the governance. Once the
 * framework raises the post-registration event, it requests one antenna power reading through the
 * knowledge component's generic request and prints the result. Its MAPE loop does nothing, so
 * beyond that single request it only prints notifications of information changes.
 * GetNegotiationParameters describes the desired retrieval flow as JSON.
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

public class ExampleGenericSinkNEM extends NEMSkin
{
    public ExampleGenericSinkNEM(URI manifestUri) throws ClassCastException,
	     FileNotFoundException, MalformedURLException
    {
	// The constructor itself sends nothing; the request waits until the framework raises the
	// post-registration event.
	super(manifestUri);
	/*
	 * Run the information exchange test once the NEM has been registered
	 */
	addOperationListener(new OperationEventHandler()
	{
	    @Override
	    public void onPostRegistration(OperationEvent oe)
	    {
		KnowExchangeTest();
	    }
	});
    }
    /**
     * Declared locally, each describing an InfoMetric carrying a Number under the given name; the
     * manifest, listRequiredInputs and KnowExchangeTest all build on these two.
     */
    public static final ManagementInfoSpecification antennaPowerMIS = new ManagementInfoSpecification(
	     InfoMetric.class, Number.class, "SetStationEmittingPower");
    public static final ManagementInfoSpecification bhLinkUsageMIS = new ManagementInfoSpecification(
	     InfoMetric.class, Number.class, "BackHaulLinkUsage");
    /*
     * Builds the manifest of this NEM programmatically, stores it and
     * returns the location of the saved file.
     */
    public static URI initManifest() throws IOException
    {
	Manifest mf = new Manifest();
	mf.setNEMSpecID(ExampleGenericSinkNEM.class.getSimpleName(),
		"ZwiCorp", "0.0.beta");
	Calendar cal = Calendar.getInstance();
	cal.set(Calendar.DAY_OF_MONTH, 15);
	cal.set(Calendar.MONTH, Calendar.MARCH);
	cal.set(Calendar.YEAR, 2013);
	mf.setReleaseDate(cal.getTime());
	mf.setFeatures("Example of generic info sink NEM.");
	mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/")
		.toURL());

	mf.addPossibleHost(new OS("JVM", "*", "*"));
	mf.addManageableEntity("*");

	mf.setAtomicNEM(true);
	mf.setAtomicLoop(false);

	// Both specifications are declared as external inputs and no output is declared, so the
	// manifest presents the NEM purely as a consumer.
	mf.addExternalInput(antennaPowerMIS);
	mf.addExternalInput(bhLinkUsageMIS);
	String fname = mf.save();
	return new File(fname).toURI();
    }
    /*
     * Binds the NEM to the local HTTP server on port 8090 and announces it
     * to the governance running on the local host.
     */
    public static void main(String[] args)
    {
	ExampleGenericSinkNEM nem = null;
	URI mfest = null;
	try
	{
	    // If manifest building fails, the error is only printed and mfest stays null, yet it is
	    // still handed to createBind.
	    mfest = initManifest();
	}
	catch (IOException e1)
	{
	    e1.printStackTrace();
	}
	try
	{
	    // Binds on a port distinct from the source example's, so both can run on one host.
	    nem = NEMSkin.createBind(ExampleGenericSinkNEM.class, mfest, 8090);

	    IGovernance gov = RestUtil.getHTTPProxy(
		    URI.create("http://localhost:7777/"), IGovernance.class);
	    // The governance learns the base URI only after a successful bind; any failure is printed
	    // and ends main.
	    gov.onNEMLoaded(nem.getBaseURI());
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    /**
     * Pulls one antenna power reading for a fixed relative context URI via
     * GenericRequestInformation and prints it; a null result is reported as nothing retrieved.
     */
    private void KnowExchangeTest()
    {
	UMFInfo<?> result = null;
	// Same context as the antenna power entry returned by listRequiredInputs.
	URI uri = URI.create("cell1/antenna1/example1");
	UMFInfoSpecification antennaPowerUIS = new UMFInfoSpecification(
		antennaPowerMIS, uri);
	System.out.println("Retrieving information:" + uri);
	result = this.getKnow().GenericRequestInformation(antennaPowerUIS);
	if (result == null)
	    System.out.println("No information retrieved.");
	else
	    System.out.println(result.toString());
    }
    /**
     * All four MAPE variants are empty, so the loop does no work in any mode.
     */
    @Override
    protected void runMAPE_M() throws
	     UnsupportedOperationException, MAPEException
    {}
    @Override
    protected void runMAPE_MA() throws
	     UnsupportedOperationException, MAPEException
    {}
    @Override
    protected void runMAPE_MAP() throws
	     UnsupportedOperationException, MAPEException
    {}
    @Override
    protected void runMAPE_MAPE() throws MAPEException
    {}
    @Override
    protected boolean doDeployOverEquipt(URI equipt) throws
	     NEMDeploymentException
    {
	return true;
    }
    @Override
    protected boolean doUnDeployFromEquipt(URI equipt) throws
	     NEMDeploymentException
    {
	return true;
    }
    @Override
    protected CommandResult applySpecificNEMPolicy(SpecificNEMPolicy policy)
    {
	return null;
    }
    @Override
    protected Iterator<NEMActionSpecification> actionSpecIterator()
    {
	return null;
    }
    @Override
    protected Iterator<UMFInfoSpecification> infoSpecIterator()
    {
	return null;
    }
    @Override
    protected Set<NEMActionSpecification> listActions()
    {
	return null;
    }
    @Override
    public boolean checkInfoExists(UMFInfoSpecification infoDesc)
    {
	return false;
    }
    @Override
    public UMFInfo<?> getInfo(UMFInfoSpecification anInfo)
    {
	return null;
    }
    @Override
    public Set<UMFInfoSpecification> listAcquiredInputs()
    {
	return null;
    }
    @Override
    public Set<UMFInfoSpecification> listRequiredInputs()
    {
	// A new set is built on each call, pairing antenna power with example1 and backhaul link usage
	// with example2; the two entries differ in both specification and context.
	URI exampleURI1 = URI.create("cell1/antenna1/example1");
	URI exampleURI2 = URI.create("cell1/antenna1/example2");
	Set<UMFInfoSpecification> requiredSpecifications = new HashSet<UMFInfoSpecification>();
	requiredSpecifications.add(new UMFInfoSpecification(antennaPowerMIS,
		exampleURI1));
	requiredSpecifications.add(new UMFInfoSpecification(bhLinkUsageMIS,
		exampleURI2));
	return requiredSpecifications;
    }
    @Override
    public Set<UMFInfoSpecification> listWishedInputs()
    {
	return null;
    }
    @Override
    public Set<UMFInfoSpecification> listNonObviousAvailableOutputs()
    {
	return null;
    }
    @Override
    public Observer getObservingProcess(UMFInfoSpecification externalInfoDesc)
    {
	return null;
    }
    @Override
    public NegotiationParams getNeeds(UMFInfoSpecification externalInfoDesc)
    {
	return null;
    }
    @Override
    public NegotiationParams getCapacities(UMFInfoSpecification internalInfoDesc)
    {
	return null;
    }
    @Override
    public UMFInfo<?> CollectLocalInformation(UMFInfoSpecification infoSpec)
    {
	return null;
    }
    /**
     * Retrieval rate bounds are 2 and 5, with method 3 and goal 0 named Pull from Entity at high
     * enforcement; any exception while building yields null.
     */
    @Override
    public InformationFlowRequirementsAndConstraints GetNegotiationParameters()
    {
	/*
	 * The negotiation parameters are handed over as a JSON string.
	 */
	try
	{
	    JSONObject informationflowconstraints = new JSONObject();
	    informationflowconstraints.put(
		    "minimumInformationRetrievalRate", 2);
	    informationflowconstraints.put(
		    "maximumInformationRetrievalRate", 5);
	    informationflowconstraints.put("method", 3);
	    JSONObject performanceGoal = new JSONObject();
	    performanceGoal.put("optGoalId", 0);
	    performanceGoal.put("optGoalName", "Pull from Entity");
	    performanceGoal.put("optGoalParameters", "");
	    performanceGoal.put("optGoalLevelofEnforcement", "high");
	    informationflowconstraints.put("flowOptimizationGoal",
		    performanceGoal);
	    return new InformationFlowRequirementsAndConstraints(
		    informationflowconstraints.toString());
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }
    /**
     * Both arguments must be non-null, since toString is called on each; the change is only
     * printed.
     */
    @Override
    public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
	     UMFInfo<?> info)
    {
	System.out.println(
		"Notified for information change, UMFInfoSpecification:" +
			infoSpec.toString() + " UMFInfo:" + info.toString());
    }
    @Override
    public Set<KnowledgeMap<?>> listPushableInfoCollections()
    {
	return null;
    }
    @Override
    public Set<ObservableInfo<?>> listPushableInfoScalars()
    {
	return null;
    }
}

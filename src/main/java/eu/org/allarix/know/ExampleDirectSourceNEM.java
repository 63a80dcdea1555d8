/*
 * Acts as an information source: its manifest offers antenna power as an output, it binds itself
 * as an HTTP service and reports to the governance. Every MAPE iteration, in any mode, walks the
 * mandate's managed equipment, picks about one in ten at random, generates a fresh reading for it
 * via CollectLocalInformation and shares it through the knowledge component. The mandate's
 * equipment list is the shared state: it decides what is pushed, what
 * listNonObviousAvailableOutputs offers and which requests CollectLocalInformation accepts.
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
import umf.common.info.InfoCfgSetting;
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

public class ExampleDirectSourceNEM extends NEMSkin
{
    /**
     * Seeded from the clock at construction and used only to pick which equipment gets pushed, not
     * to produce the readings themselves.
     */
    private Random rnd = new Random(System.currentTimeMillis());
    public ExampleDirectSourceNEM(URI manifestUri) throws
	     ClassCastException, FileNotFoundException, MalformedURLException
    {
	super(manifestUri);
    }
    /*
     * Builds the manifest of this NEM programmatically, stores it and
     * returns the location of the saved file.
     */
    public static URI initManifest() throws IOException
    {
	Manifest mf = new Manifest();
	mf.setNEMSpecID(ExampleDirectSourceNEM.class.getSimpleName(),
		"ZwiCorp", "0.0.beta");
	// getInstance starts from the current moment and only day, month and year are overwritten, so
	// the time of day is that of the call.
	Calendar cal = Calendar.getInstance();
	cal.set(Calendar.DAY_OF_MONTH, 15);
	cal.set(Calendar.MONTH, Calendar.MARCH);
	cal.set(Calendar.YEAR, 2013);
	mf.setReleaseDate(cal.getTime());
	mf.setFeatures("Example of generic info source NEM.");
	mf.setUserGuideURL(URI.create("http://wiki.univerself-project.eu/")
		.toURL());

	mf.addPossibleHost(new OS("JVM", "*", "*"));
	mf.addManageableEntity("*");

	mf.addManageableEntity("BTS");//Specify entity or asterisk
	
	mf.setAtomicNEM(true);
	mf.setAtomicLoop(false);
	
	// The only declared output; CollectLocalInformation accepts just this descriptor, so the two
	// must stay in step.
	mf.addAvailableOutput(DemoVocabulary.antennaPowerMIS);

	// save returns a file name; going through File yields an absolute file URI that main passes to
	// createBind.
	String fname = mf.save();
	return new File(fname).toURI();
    }

    /*
     * Binds the NEM to the local HTTP server on port 8099 and announces it
     * to the governance running on the local host.
     */
    public static void main(String[] args)
    {
	ExampleDirectSourceNEM nem = null;
	URI mfest = null;
	try
	{
	    // A failure here is only printed; mfest then stays null and is still passed to createBind
	    // below.
	    mfest = initManifest();
	}
	catch (IOException e1)
	{
	    e1.printStackTrace();
	}
	try
	{
	    // Binding comes first because the base URI reported to the governance is read from the
	    // bound instance; a failure in either step is printed and ends main.
	    nem = NEMSkin.createBind(ExampleDirectSourceNEM.class,
		    mfest,
		    8099);

	    IGovernance gov = RestUtil.getHTTPProxy(
		    URI.create("http://localhost:7777/"), IGovernance.class);
	    gov.onNEMLoaded(nem.getBaseURI());
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
    private void collectAndPushAll()
    {
	for (URI equiptUri : this.getMandate().getManagedEquipement())
	{
	    /* Pushes info at approximately 10% per iteration*/
	    if (rnd.nextInt(100) > 9)
		continue;
	    // nextInt(100) yields 0 to 99 and only 0 to 9 get past the check, so 10 of 100 outcomes
	    // push: a draw of 37 skips the equipment, a draw of 4 reaches here. The reading goes
	    // through the NEM's own CollectLocalInformation, so it passes the same descriptor and
	    // mandate checks as outside requests.
	    UMFInfo<?> info = CollectLocalInformation(
		    new UMFInfoSpecification(
			    DemoVocabulary.antennaPowerMIS, equiptUri));
	    logln("PUSHing info:" + info + ", context:" + equiptUri);
	    logln("Result:"+getKnow().ShareInformation(info, equiptUri));
	}
    }
    /* Following methods govern the methodical behavior of NEM*/
    private void monitor()
    {
	// One pass pushes, then the 50 ms sleep paces successive loop iterations; an interruption is
	// only printed, the pass ends early and the thread's interrupt status stays cleared.
	collectAndPushAll();
	try
	{
	    Thread.sleep(50);
	}
	catch (InterruptedException e)
	{
	    e.printStackTrace();
	}
    }
    /**
     * All four MAPE variants delegate to monitor, so whichever loop mode the framework runs, each
     * iteration is one push pass.
     */
    @Override
    protected void runMAPE_M() throws
	     UnsupportedOperationException, MAPEException
    {
	monitor();
    }
    @Override
    protected void runMAPE_MA() throws
	     UnsupportedOperationException, MAPEException
    {
	monitor();
    }
    @Override
    protected void runMAPE_MAP() throws
	     UnsupportedOperationException, MAPEException
    {
	monitor();
    }
    @Override
    protected void runMAPE_MAPE() throws MAPEException
    {
	monitor();
    }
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
	return null;
    }
    @Override
    public Set<UMFInfoSpecification> listWishedInputs()
    {
	return null;
    }
    /**
     * Rebuilt on each call from the current mandate, so the offered outputs follow changes in
     * managed equipment; with no managed equipment the set is empty.
     */
    @Override
    public Set<UMFInfoSpecification> listNonObviousAvailableOutputs()
    {
	/* One antenna power specification per managed equipment */
	Set<UMFInfoSpecification> availableSpecifications = new HashSet<UMFInfoSpecification>();
	for (URI equiptUri : this.getMandate().getManagedEquipement())
	{
	    availableSpecifications.add(new UMFInfoSpecification(
		    DemoVocabulary.antennaPowerMIS, equiptUri));
	}
	return availableSpecifications;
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
	if (!infoSpec.getDescriptor().equals(
		DemoVocabulary.antennaPowerMIS.getDescriptor()))
	{
	    // Info asked does not match with listed a)
	    return null;
	}
	if (!this.getMandate().getManagedEquipement().contains(
		infoSpec.getContext()))
	{
	    // Info asked does not match with listed b)
	    return null;
	}
	// The value is drawn from 0 to 100 inclusive by a fresh Random seeded with the current
	// millisecond, so two calls within the same millisecond get the same value; it is tagged
	// GENERATED and stamped with the current time.
	InfoCfgSetting<Integer> infoSetting = new InfoCfgSetting<Integer>(
		new Random(System.currentTimeMillis())
			.nextInt(101),
		ManagementInfo.GenerationMethod.GENERATED,
		DemoVocabulary.antennaPowerMIS, Calendar.getInstance()
			.getTime());
	UMFInfo<Integer> info = new UMFInfo<Integer>(this.getInstanceID(),
		infoSetting);
	return info;
    }
    /**
     * Sharing rate bounds are 2 and 5, with method 2 and goal 3 at high enforcement and an empty
     * parameter string; any exception while building yields null.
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
	    informationflowconstraints.put("minimumInformationSharingRate", 2);
	    informationflowconstraints.put("maximumInformationSharingRate", 5);
	    informationflowconstraints.put("method", 2);
	    JSONObject performanceGoal = new JSONObject();
	    performanceGoal.put("optGoalId", 3);
	    performanceGoal.put("optGoalName", "Direct Entity");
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
    @Override
    public void NotifyForInformationChange(UMFInfoSpecification infoSpec,
	     UMFInfo<?> info)
    {
    }
    @Override
    public Set<ObservableInfo<?>> listPushableInfoScalars()
    {
	return null;
    }
    @Override
    public Set<KnowledgeMap<?>> listPushableInfoCollections()
    {
	return null;
    }
}

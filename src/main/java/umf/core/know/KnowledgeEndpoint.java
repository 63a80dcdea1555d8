/*
 * Connects entity-facing knowledge calls to a knowledge block. NEMSkinConverters turns
 * InstanceDescription and UMFInfo objects into registration info, URI strings and JSON, which are
 * passed to a KnowledgeManagementInterface or a KnowledgeExchangeInterface built around one
 * KnowledgeBlock. Entity addresses live in two maps: instance ID to URI, and URI to HTTP proxy.
 * putNEMURI fills both maps, and it must run for an entity before RegisterEntity or
 * UpdateEntityRegistration can succeed for it. The no-arg constructor starts its own block and
 * records whether that worked.
 */
package umf.core.know;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

import umf.common.info.InfoCfgSetting;
import umf.common.info.ManagementInfo;
import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import umf.common.nem.InstanceDescription;
import umf.core.know.data.EntityRegistrationInformation;
import umf.core.know.interfaces.KnowledgeExchangeInterface;
import umf.core.know.interfaces.KnowledgeManagementInterface;
import umf.core.know.utils.KnowLogger;
import umf.core.know.utils.NEMSkinConverters;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

import gartevik.common.know.info.KnowOptimizationGoal;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;
import gartevik.common.know.kinterface.IKnowledgeExchange;
import gartevik.common.know.kinterface.IKnowledgeManagement;

/**
 * The Knowledge Endpoint is the entry point of the knowledge block (for both governance
 * and entities). An instance of KnowledgeManagementInterface and 
 * KnowledgeExchangeInterface is created on a KnowledgeBlock under this KnowledgeEndpoint
 * to realize the Knowledge Block's API.
 */
@OmitInheritedImplicitResources
@OmitImplicitResources
public class KnowledgeEndpoint implements IKnowledgeExchange, IKnowledgeManagement{
		
	/**
	 * Both interfaces stay null when the no-arg constructor gets no block back from
	 * startFromGovGUI.
	 */
	KnowledgeManagementInterface knowledgeManagementInterface = null;
	KnowledgeExchangeInterface knowledgeExchangeInterface = null;
	/**
	 * putNEMURI keeps these two maps in step, and lookup goes ID to URI to proxy. If two IDs share
	 * one URI, they share one proxy entry, so clearing either ID removes the proxy for both.
	 */
	private Map<InstanceID, URI> nemURIs = new HashMap<InstanceID, URI>();
	private Map<URI, IKnowledgeCapableEntity> nemInterfaces = new HashMap<URI, IKnowledgeCapableEntity>();
	
	/**
	 * True only when the no-arg constructor obtained a block; with the block-taking constructor it
	 * keeps its default of false.
	 */
	private boolean redisWorkingStatus;
	
	/**
	 * Set only by the no-arg constructor, so getKnowledgePanel depends on that constructor having
	 * been used.
	 */
	private KnowledgeMain main;
	
	
	/**
	 * Wraps an existing block; main stays null and the status flag stays false.
	 */
	public KnowledgeEndpoint(KnowledgeBlock knowledgeBlock){
		
		knowledgeManagementInterface = new KnowledgeManagementInterface(knowledgeBlock);
		knowledgeExchangeInterface = new KnowledgeExchangeInterface(knowledgeBlock);
	}
	
	public KnowledgeEndpoint(){
		
		 main = new KnowledgeMain();
		 // A null block counts as failure and leaves both interfaces unset.
		 KnowledgeBlock know = main.startFromGovGUI();
		if(know == null){
			redisWorkingStatus = false;
		}else{
			redisWorkingStatus = true;
			knowledgeManagementInterface = new KnowledgeManagementInterface(know);
			knowledgeExchangeInterface = new KnowledgeExchangeInterface(know);
		}
	}

	
	public JPanel getKnowledgePanel(){
		return main.getKnowledgePanel();
	}

	public boolean checkRedisWorkingStatus(){
		
		return redisWorkingStatus;
	}


	@Override
	public void putNEMURI(InstanceID id, URI nemURI) {
		// A null URI removes the entity: its old URI and that URI's proxy are both dropped, and an
		// unknown ID changes nothing.
		if(nemURI == null){
			URI oldURI = this.nemURIs.get(id);
			if(oldURI != null){
				this.nemURIs.remove(id);
				this.nemInterfaces.remove(oldURI);
			}
		} else {
			this.nemURIs.put(id, nemURI);
			// The proxy is built once here and reused by every later lookup of this URI.
			this.nemInterfaces.put(nemURI, RestUtil.getHTTPProxy(nemURI, IKnowledgeCapableEntity.class));
		}
	}

	private IKnowledgeCapableEntity getKnowCapableEntity(InstanceDescription id) {
		return this.getKnowCapableEntity(id.getInstanceID());
	}

	/**
	 * Returns null for an ID that was never put or has been cleared.
	 */
	private IKnowledgeCapableEntity getKnowCapableEntity(InstanceID id) {
		URI nemURI = this.nemURIs.get(id);
		return this.nemInterfaces.get(nemURI);
	}


	@Override
	public String RegisterEntity(InstanceDescription instanceDescription) {
		//get nem uri from InstanceID
		EntityRegistrationInformation registrationInfo = null;
		// With no URI stored, an error string is returned instead of an exception being thrown. A
		// stored URI is embedded as text in the registration info.
		URI uri =nemURIs.get(instanceDescription.getInstanceID());
		if(uri == null)
			return "Error: no URI known for entity " + instanceDescription.getInstanceID();
		registrationInfo= NEMSkinConverters.InstanceDescriptionToEntityRegistrationInformation(instanceDescription, uri.toString());
		KnowLogger.Output("Registration of " + instanceDescription.getNemSpecID().getName()+":"+instanceDescription.getInstanceID()+ "  registrationInfo " + registrationInfo.toJSONString());
		String result = this.knowledgeManagementInterface.TwoStepRegisterEntity(registrationInfo);

		return result;
	}

	@Override
	public String UpdateEntityRegistration(InstanceDescription instanceDescription) {
		
		KnowLogger.Output("Updating entity registration of " + instanceDescription.getNemSpecID().getName()+":"+instanceDescription.getInstanceID());
		
		// An update reruns the full registration, so it has the same URI precondition and the same
		// error string.
		String result = this.RegisterEntity(instanceDescription);
		return result;
	}

	@Override
	public InstanceDescription GetEntityRegistration(int entityId) {
		
		return null;
	}

	@Override
	public String UpdatePerformanceGoal(int entityId,
			KnowOptimizationGoal performanceGoal) {
		return null;
	}

	@Override
	public KnowOptimizationGoal RetrievePerformanceGoal(int entityId) {
		return null;
	}

	@Override
	public UMFInfo<?> RequestInformation(int entityId, UMFInfoSpecification infoSpecifications) {
		KnowLogger.Output("Requesting information from entity:" + entityId+ " infospecifications:" + infoSpecifications.toString());
		//1 transform umfinfospecification to uri string
		String uri = NEMSkinConverters.UMFInfoSpecificationToURI(infoSpecifications);
		//2 call the knowledgeExchangeInterface
		String result = this.knowledgeExchangeInterface.RequestInformation(entityId, uri);
		// A null reply from the exchange interface is passed on as null.
		if(result == null)
			return null;
		UMFInfo<String> urlInfo = null;
		if(result.contains("url"))
			urlInfo = this.CreateUMFInfoWithURL(entityId, result);
		if(urlInfo != null)
			return urlInfo;
		else
			return NEMSkinConverters.JSONStringToUMFInfo(result);
	}

	private UMFInfo<String> CreateUMFInfoWithURL(int entityId, String jsonStr){
		JSONObject jsonObj = null;
		String urlStr = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			// getString throws JSONException when the key is absent, which sends control to the
			// null return.
			urlStr = jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		ManagementInfoSpecification urlMIS = 
			new ManagementInfoSpecification(
				InfoCfgSetting.class,
				String.class, 
				"DirectCommunicationURL");
		// The setting is marked GENERATED and stamped with the current time.
		InfoCfgSetting<String> infoCfg =
			new InfoCfgSetting<String>(urlStr, 
				ManagementInfo.GenerationMethod.GENERATED, 
				urlMIS, 
				Calendar.getInstance().getTime());
		// The numeric entity ID is wrapped in a new InstanceID for the result.
		UMFInfo<String> info = new UMFInfo<String>(new InstanceID(entityId), infoCfg);
		
		return info; 
	}
	
	@Override
	public String ShareInformation(int entityId, UMFInfo<?> info, URI context) {
		// The storage URI comes from the info's specification combined with the context; the value
		// is serialized to JSON text and then parsed back into an object.
		String uri = NEMSkinConverters.ManagementInfoSpecificationToURI(info.getDescription(), context);
		String value = NEMSkinConverters.UMFInfoToJSONString(info);
		KnowLogger.Output("Information sharing from entity:"+ entityId + " info:" + info.toString() +" context:"+ context.toString());
		JSONObject valueJS = null;
		try {
			valueJS = new JSONObject(value);
		} catch (JSONException e) {
			// On a parse failure valueJS stays null and is still passed to the exchange interface.
			e.printStackTrace();
		}
		return this.knowledgeExchangeInterface.ShareInformation(entityId, uri, valueJS);
	}

	@Override
	public String PublishInformation(int entityId, UMFInfo<?> info,	URI context) {
		String uri = NEMSkinConverters.ManagementInfoSpecificationToURI(info.getDescription(), context);
		String value = NEMSkinConverters.UMFInfoToJSONString(info);
		KnowLogger.Output("Information publishing from entity:"+ entityId + " info:" + info.toString() +" context:"+ context.toString());
		JSONObject valueJS = null;
		try {
			valueJS = new JSONObject(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		// The numeric publish result is returned as text, so 5 becomes "5".
		long result = this.knowledgeExchangeInterface.PublishInformation(entityId, uri, valueJS);
		
		return String.valueOf(result);
	}

	@Override
	public UMFInfo<?> RequestDirectInformation(int entityid,
			UMFInfoSpecification infoSpecifications, String directURL) {
		IKnowledgeCapableEntity knowledgeExchangeInterface = null;
		try {
			// Bypasses both maps and builds a new proxy for the given URL on every call; a
			// malformed URL returns null.
			knowledgeExchangeInterface =  RestUtil.getHTTPProxy(directURL, IKnowledgeCapableEntity.class);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}
		KnowLogger.Output("Requesting direct information from entity:" + entityid+ " infospecifications:" + infoSpecifications.toString());
		String uri = NEMSkinConverters.UMFInfoSpecificationToURI(infoSpecifications);
		// The specification goes through a URI and back, so the entity receives the form that the
		// converters rebuild from a URI.
		UMFInfoSpecification umfInfoSpec = NEMSkinConverters.URIToUMFInfoSpecification(uri);
		// entityid is used only in the log line above.
		UMFInfo<?> result = knowledgeExchangeInterface.CollectLocalInformation(umfInfoSpec);
		
		return result;
	}

}

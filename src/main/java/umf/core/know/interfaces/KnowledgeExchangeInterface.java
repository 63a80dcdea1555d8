/*
 * Serves entity requests to read, store and publish information by URI. The constructor takes the
 * storage and indexing operations from the block's storage function, so it shares their store and
 * subscriptions. A read first checks for a direct flow, then for a stored value, then for a live
 * collection from the provider. Each call first writes a workflow log line naming the entity.
 */
package umf.core.know.interfaces;

import gr.pelmeria.RestUtil;

import java.net.URISyntaxException;

import umf.common.info.UMFInfo;
import umf.core.know.KnowledgeBlock;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.operations.InformationIndexingOperation;
import umf.core.know.operations.InformationStorageOperation;
import umf.core.know.utils.KnowLogger;
import umf.core.know.utils.NEMSkinConverters;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints.Methods;
import gartevik.common.know.info.KnowOptimizationGoal.OptimizationRules;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;

/**
 * The knowledge block's side of information exchange: entities share, publish and request
 * information by its URI.
 */
public class KnowledgeExchangeInterface {

	private final InformationStorageOperation informationStorage;
	private final InformationIndexingOperation informationIndexing;

	public KnowledgeExchangeInterface(KnowledgeBlock kb) {
		informationStorage = kb.getInformationStorageAndIndexingFunction().informationStorage;
		informationIndexing = kb.getInformationStorageAndIndexingFunction().informationIndexing;
	}

	/**
	 * For a direct flow, {"url": provider's URL}; otherwise the stored value, or else the value the
	 * provider collects now; null when there is none.
	 */
	public String RequestInformation(int entityId, String uri) {
		KnowLogger.workflowvisualisationlog(entityId, "", KnowLogger.KnowledgeBlockName, "Requesting information", "nems2know");
		// Read from the provider index that registration writes; it is null when no entity indexed
		// this URI.
		String provider = informationIndexing.GetProviderCallbackURL(uri);
		// The flow terms are looked up by the requesting entity alone, not by the URI.
		InformationExchangePolicies flow = InformationFlowConfigurationAndStatisticsOperation.GetFlowPolicies(entityId);
		try {
			// With provider URL P and a NEM2NEM flow, the reply is {"url":"P"} and the requester
			// fetches the value itself; the store is not read.
			if (provider != null && flow != null && (flow.getMethod() == Methods.NEM2NEM
					|| flow.getFlowOptimizationGoal().CheckOptimizationRule(OptimizationRules.DirectNEM2NEMCommunication))) {
				return new JSONObject().put("url", provider).toString();
			}
			String value = informationStorage.RetrieveInformation(uri);
			// Falls back to asking the provider only when nothing is stored and a provider is
			// known; the collected value is not written to the store.
			if (value == null && provider != null) {
				UMFInfo<?> info = RestUtil.getHTTPProxy(provider, IKnowledgeCapableEntity.class)
						.CollectLocalInformation(NEMSkinConverters.URIToUMFInfoSpecification(uri));
				value = info == null ? null : NEMSkinConverters.UMFInfoToJSONString(info);
			}
			return value;
		} catch (JSONException | URISyntaxException e) {
			KnowLogger.Output("Request for " + uri + " failed: " + e);
			return null;
		}
	}

	public String ShareInformation(int entityId, String uri, JSONObject value) {
		KnowLogger.workflowvisualisationlog(entityId, "", KnowLogger.KnowledgeBlockName, "Sharing information", "nems2know");
		// A null value stores nothing and returns null; otherwise the store's reply to the write
		// is returned.
		return value == null ? null : informationStorage.StoreInformation(uri, value.toString());
	}

	/**
	 * @return how many subscribers received the value
	 */
	public long PublishInformation(int entityId, String uri, JSONObject value) {
		KnowLogger.workflowvisualisationlog(entityId, "", KnowLogger.KnowledgeBlockName, "Publishing information", "nems2know");
		// The storage operation stores the value as well as publishing it, so a later
		// RequestInformation finds it; a null value returns 0 without storing or sending anything.
		return value == null ? 0 : informationStorage.PublishInformation(uri, value.toString());
	}
}

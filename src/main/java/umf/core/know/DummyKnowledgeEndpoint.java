/*
 * Knowledge endpoint that keeps everything in memory. putNEMURI must run for an instance before
 * RegisterEntity can find its HTTP proxy; registration of a publish/subscribe entity records it as
 * a subscriber for each input it requires. ShareInformation stores a value keyed by its spec and
 * context, and both request methods read that store. PublishInformation stores nothing: it
 * notifies matching subscribers through their proxies on a new thread. The goal methods and
 * GetEntityRegistration return null.
 */
package umf.core.know;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import umf.common.info.InfoCfgSetting;
import umf.common.info.ManagementInfo;
import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import umf.common.nem.InstanceDescription;
import umf.core.know.utils.KnowLogger;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.KnowOptimizationGoal;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;
import gartevik.common.know.kinterface.IKnowledgeExchange;
import gartevik.common.know.kinterface.IKnowledgeManagement;

@OmitImplicitResources
@OmitInheritedImplicitResources
public class DummyKnowledgeEndpoint implements IKnowledgeExchange,
		IKnowledgeManagement {
	
	/**
	 * Instance ID to the URI given for it; filled and cleared only by putNEMURI.
	 */
	private Map<InstanceID, URI> nemURIs = new HashMap<InstanceID, URI>();
	/**
	 * URI to the HTTP proxy built for it, kept in step with nemURIs so that an ID resolves to a
	 * proxy in two lookups.
	 */
	private Map<URI, IKnowledgeCapableEntity> nemInterfaces = new HashMap<URI, IKnowledgeCapableEntity>();
	/**
	 * Required input spec to the IDs of entities to notify on publish; every access synchronizes
	 * on this map.
	 */
	private Map<ManagementInfoSpecification, Set<InstanceID>> subscribers = new HashMap<ManagementInfoSpecification, Set<InstanceID>>();
	/**
	 * Shared information keyed by a spec built from the info's description plus its context; a
	 * later share with an equal key replaces the earlier value.
	 */
	private Map<UMFInfoSpecification, UMFInfo<?>> infoStored = new HashMap<UMFInfoSpecification, UMFInfo<?>>();

	@Override
	public void putNEMURI(InstanceID id, URI nemURI) {
		// A null URI unregisters the instance, dropping both its URI and its proxy; an unknown ID
		// with null changes nothing.
		if (nemURI == null) {
			URI oldURI = nemURIs.get(id);
			if (oldURI != null) {
				nemURIs.remove(id);
				nemInterfaces.remove(oldURI);
			}
		} else {
			nemURIs.put(id, nemURI);
			nemInterfaces.put(nemURI, RestUtil.getHTTPProxy(nemURI,
					IKnowledgeCapableEntity.class));
		}
	}

	private IKnowledgeCapableEntity getKnowCapableEntity(InstanceDescription id) {
		return getKnowCapableEntity(id.getInstanceID());
	}

	/**
	 * An unknown ID gives a null URI, and because only non-null URIs are ever stored as keys, the
	 * second lookup then returns null too.
	 */
	private IKnowledgeCapableEntity getKnowCapableEntity(InstanceID id) {
		URI nemURI = nemURIs.get(id);
		return nemInterfaces.get(nemURI);
	}

	@Override
	public String RegisterEntity(InstanceDescription instanceDescription) {
		// For example, a spec named Router and an ID of 5 give the name Router:5, which is used in
		// log and error text.
		String nemName = instanceDescription.getNemSpecID().getName();
		nemName += ":" + instanceDescription.getInstanceID().getID();
		IKnowledgeCapableEntity nem = getKnowCapableEntity(instanceDescription);
		if (nem == null) {
			String errMsg =  "NEM " + nemName
					+ " has not been authorized from GOV to KNOW";
			KnowLogger.Output(errMsg );
			return errMsg;
		}

		String result = "Dummy registration of " + nemName
				+ " (no neg params)";
		InformationFlowRequirementsAndConstraints negParams = nem
				.GetNegotiationParameters();
		// Without negotiation parameters or an optimization goal, registration still succeeds with
		// the no-neg-params message.
		if (negParams != null && negParams.getFlowOptimizationGoal() != null) {
			KnowOptimizationGoal goal = negParams.getFlowOptimizationGoal();
			String optGoalName = goal.getOptGoalName();
			// Only the PubSub method adds subscriptions; other methods just get the OK message.
			if (negParams.getMethod() == InformationFlowRequirementsAndConstraints.Methods.PubSub) {
				Set<UMFInfoSpecification> required = nem.listRequiredInputs();
				if (required != null) {
					// Same lock that PublishInformation holds while copying a subscriber set.
					synchronized (subscribers) {
						for (UMFInfoSpecification infoSpec : required) {
							// The set is created the first time a spec is seen; registering the
							// same entity again adds nothing, because it is a set.
							if (!subscribers.keySet().contains(infoSpec)) {
								subscribers.put(infoSpec,
										new HashSet<InstanceID>());
							}
							subscribers.get(infoSpec).add(
									instanceDescription.getInstanceID());
						}
					}
				}
			}
			// This message prints the InstanceID object itself rather than getID(), so its text
			// can differ from nemName.
			result = "Dummy registration of "
					+ instanceDescription.getNemSpecID().getName() + ":"
					+ instanceDescription.getInstanceID() + "  OK ("
					+ optGoalName + ")";
		}
		KnowLogger.Output(result);
		return result;

	}

	@Override
	public String UpdateEntityRegistration(
			InstanceDescription instanceDescription) {
		KnowLogger.Output("Updating entity registration of "
				+ instanceDescription.getNemSpecID().getName() + ":"
				+ instanceDescription.getInstanceID());
		// Re-registration only adds subscriptions, so specs the entity no longer requires stay
		// subscribed.
		return RegisterEntity(instanceDescription);
	}

	@Override
	public InstanceDescription GetEntityRegistration(int entityId) {
		return null;
	}

	@Override
	public UMFInfo<?> RequestInformation(int entityId,
			UMFInfoSpecification infoSpecifications) {
		KnowLogger.Output("Information request from entity:" + entityId
				+ " infospecifications:" + infoSpecifications.toString());
		// Returns null when nothing was shared under an equal spec; entityId is used only for
		// logging.
		UMFInfo<?> info = infoStored.get(infoSpecifications);
		KnowLogger.Output("Replying with:" + info);
		return info;

	}

	/**
	 * Reads the "url" field from the JSON text and wraps it as a DirectCommunicationURL setting
	 * owned by entityId and stamped with the current time; malformed JSON or a missing field
	 * prints the stack trace and returns null.
	 */
	private UMFInfo<String> CreateUMFInfoWithURL(int entityId, String jsonStr) {
		JSONObject jsonObj = null;
		String urlStr = null;
		try {
			jsonObj = new JSONObject(jsonStr);
			urlStr = jsonObj.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		ManagementInfoSpecification urlMIS = new ManagementInfoSpecification(
				InfoCfgSetting.class, String.class, "DirectCommunicationURL");

		InfoCfgSetting<String> infoCfg = new InfoCfgSetting<String>(urlStr,
				ManagementInfo.GenerationMethod.GENERATED, urlMIS, Calendar.getInstance()
						.getTime());

		UMFInfo<String> info = new UMFInfo<String>(new InstanceID(entityId),
				infoCfg);

		return info;
	}

	/**
	 * Builds a fixed "dummy" value under the spec name DummyUMFInfo, stamped with the current
	 * time.
	 */
	public UMFInfo<String> CreateDummyUMFInfo() {
		ManagementInfoSpecification urlMIS = new ManagementInfoSpecification(
				InfoCfgSetting.class, String.class, "DummyUMFInfo");

		InfoCfgSetting<String> infoCfg = new InfoCfgSetting<String>("dummy",
				ManagementInfo.GenerationMethod.GENERATED, urlMIS, Calendar.getInstance()
						.getTime());

		UMFInfo<String> info = new UMFInfo<String>(new InstanceID(7777L),
				infoCfg);

		return info;

	}

	/**
	 * Uses the same spec name as CreateDummyUMFInfo, with a "dummy" context URI; if that URI
	 * failed to parse, the context would be null.
	 */
	public UMFInfoSpecification CreateDummyUMFInfoSpecification() {
		ManagementInfoSpecification urlMIS = new ManagementInfoSpecification(
				InfoCfgSetting.class, String.class, "DummyUMFInfo");
		URI uri = null;
		try {
			uri = new URI("dummy");
		} catch (URISyntaxException e) {

			e.printStackTrace();
		}
		UMFInfoSpecification info = new UMFInfoSpecification(urlMIS, uri);

		return info;
	}

	@Override
	public String ShareInformation(int entityId, UMFInfo<?> info, URI context) {
		// info and context must be non-null, since both are turned to strings here before any work
		// is done.
		KnowLogger.Output("Information sharing from entity:" + entityId
				+ " info:" + info.toString() + " context:"
				+ context.toString());

		UMFInfoSpecification uSpec = new UMFInfoSpecification(
				info.getDescription(), context);
		infoStored.put(uSpec, info);

		return "Dummy information sharing OK";
	}

	@Override
	public String PublishInformation(int entityId, UMFInfo<?> info, URI context) {
		KnowLogger.Output("Information publishing from entity:" + entityId
				+ " info:" + info.toString() + " context:"
				+ context.toString());

		ManagementInfoSpecification mSpec = info.getDescription();
		final UMFInfoSpecification uSpec = new UMFInfoSpecification(mSpec,
				context);

		final Set<InstanceID> subscribers;
		// The subscriber set is copied under the lock, so the notifying thread can iterate while
		// registrations keep adding to the live set.
		synchronized (this.subscribers) {
			Set<InstanceID> current = this.subscribers.get(uSpec);
			subscribers = current == null ? null : new HashSet<InstanceID>(current);
		}

		final UMFInfo<?> finfo = info;

		// With no subscribers for this spec, no thread is started.
		if (subscribers != null && subscribers.size() > 0) {
			new Thread() {
				@Override
				public void run() {
					for (InstanceID iid : subscribers) {
						// An entity unregistered since it subscribed gives null here; the call
						// then throws, and the catch logs it like any other failure.
						IKnowledgeCapableEntity entity = getKnowCapableEntity(iid);
						try {
							// Each failure is logged and the loop goes on to the next subscriber.
							entity.NotifyForInformationChange(uSpec, finfo);
						} catch (Exception e) {
							KnowLogger.Output("Notification of entity with "
									+ iid + " failed.");
						}
					}
				}
			}.start();
		}

		// Returns at once, before the notifications finish.
		return "Dummy information publishing OK";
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
	public UMFInfo<?> RequestDirectInformation(int entityid,
			UMFInfoSpecification infoSpecifications, String directURL) {
		KnowLogger.Output("Direct information request from entity:" + entityid
				+ " infospecifications:" + infoSpecifications.toString());
		// Same lookup as RequestInformation.
		UMFInfo<?> info = infoStored.get(infoSpecifications);
		KnowLogger.Output("Replying with:" + info);
		return info;
	}

}

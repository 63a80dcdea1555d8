/*
 * Parses an entity's registration from JSON into fields and writes it back as JSON under the same
 * keys, so a registration stored as a string can be read again with the constructor. The
 * constructor fails only when "entityid" is absent or unreadable; every other key is optional. The
 * flow constraints are neither read from nor written to JSON: they are attached afterwards through
 * EmbeddInformationFlowConstraints, and stay null until then.
 */
package umf.core.know.data;

import java.util.ArrayList;

import us.monoid.json.JSONArray;
import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.KnowOptimizationGoal;

/**
 * What an entity registers with the knowledge block: its id, the URLs KNOW calls it back at, the
 * URIs of the information it provides, requires or subscribes to and of the knowledge it builds,
 * and the flow constraints it negotiated with. Missing lists are empty.
 */
public class EntityRegistrationInformation {

	private int entityId;
	private String entityName;
	private String ifpCallbackURL;
	private String nextNodeCallbackURL;
	private String icCallbackURL;
	private String irCallbackURL;
	private ArrayList<String> urisForAvailableInformation;
	private ArrayList<String> urisForRequiredInformation;
	private ArrayList<String> urisForSubscribedInformation;
	private ArrayList<String> urisForKnowledge;
	private ArrayList<String> knowledgeBuildingRequestURLs;
	/**
	 * Created at declaration, unlike the other lists, because the constructor only appends the
	 * flags to it.
	 */
	private ArrayList<Boolean> knowledgeProductionOnRegistration = new ArrayList<Boolean>();
	private InformationFlowRequirementsAndConstraints informationFlowConstraints;

	public EntityRegistrationInformation(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		// getInt throws JSONException when the key is missing or not a number, so a registration
		// without an id cannot be built.
		entityId = o.getInt("entityid");
		entityName = o.optString("entityname", "");
		// With null as the default, an absent key gives a null URL rather than an empty string.
		ifpCallbackURL = o.optString("ifpcallbackURL", null);
		nextNodeCallbackURL = o.optString("nextnodecallbackURL", ifpCallbackURL);
		icCallbackURL = o.optString("iccallbackURL", null);
		irCallbackURL = o.optString("ircallbackURL", null);
		urisForAvailableInformation = strings(o, "urisforavailableinformation");
		urisForRequiredInformation = strings(o, "urisforrequiredinformation");
		urisForSubscribedInformation = strings(o, "urisforsubscribedinformation");
		urisForKnowledge = strings(o, "urisforknowledge");
		knowledgeBuildingRequestURLs = strings(o, "knowledgebuildingrequesturls");
		JSONArray flags = o.optJSONArray("knowledgeproductiononregistration");
		// A missing or non-array key leaves the list empty; an element that cannot be read as a
		// boolean throws JSONException out of the constructor.
		for (int i = 0; flags != null && i < flags.length(); i++) knowledgeProductionOnRegistration.add(flags.getBoolean(i));
	}

	/**
	 * Builds a new list for each key and fills it with each array element read through getString;
	 * it is empty when the key is absent or not an array.
	 */
	private static ArrayList<String> strings(JSONObject o, String key) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) list.add(a.getString(i));
		return list;
	}

	public int GetEntityId() {
		return entityId;
	}

	public String GetEntityName() {
		return entityName;
	}

	public String GetIFCCallBackURL() {
		return ifpCallbackURL;
	}

	public String GetNextNodeCallBackURL() {
		return nextNodeCallbackURL;
	}

	public String GetIcCallbackURL() {
		return icCallbackURL;
	}

	public String GetIrCallbackURL() {
		return irCallbackURL;
	}

	/**
	 * These getters hand back the internal lists themselves, so a caller's changes also appear in
	 * later toJSON output.
	 */
	public ArrayList<String> GetUrisForAvailableInformation() {
		return urisForAvailableInformation;
	}

	public ArrayList<String> GetUrisForRequiredInformation() {
		return urisForRequiredInformation;
	}

	public ArrayList<String> GetUrisForSubscribedInformation() {
		return urisForSubscribedInformation;
	}

	public ArrayList<String> GetUrisForKnowledge() {
		return urisForKnowledge;
	}

	public ArrayList<String> GetKnowledgeBuildingRequestURLs() {
		return knowledgeBuildingRequestURLs;
	}

	public ArrayList<Boolean> GetKnowledgeProductionOnRegistration() {
		return knowledgeProductionOnRegistration;
	}

	public InformationFlowRequirementsAndConstraints GetInformationFlowConstraints() {
		return informationFlowConstraints;
	}

	/**
	 * An entity that gives no constraints gets the default ones.
	 */
	public void EmbeddInformationFlowConstraints(InformationFlowRequirementsAndConstraints constraints) {
		// A null argument becomes default constraints, so after this call
		// GetInformationFlowConstraints no longer returns null.
		informationFlowConstraints = constraints == null ? new InformationFlowRequirementsAndConstraints() : constraints;
	}

	public String toJSONString() {
		return toJSON().toString();
	}

	/**
	 * The registration with the flow's performance goal.
	 */
	public String toJSONString(KnowOptimizationGoal goal) {
		try {
			// Adds the goal to the object that toJSON built, under a key that the constructor does
			// not read.
			return toJSON().put("flowOptimizationGoal", goal.toJSONObject()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private JSONObject toJSON() {
		try {
			// The keys match those the constructor reads, so the output parses back into an equal
			// registration apart from the flow constraints, which are not written.
			return new JSONObject().put("entityid", entityId).put("entityname", entityName).put("ifpcallbackURL", ifpCallbackURL)
					.put("nextnodecallbackURL", nextNodeCallbackURL).put("iccallbackURL", icCallbackURL).put("ircallbackURL", irCallbackURL)
					.put("urisforavailableinformation", urisForAvailableInformation).put("urisforrequiredinformation", urisForRequiredInformation)
					.put("urisforsubscribedinformation", urisForSubscribedInformation).put("urisforknowledge", urisForKnowledge)
					.put("knowledgebuildingrequesturls", knowledgeBuildingRequestURLs)
					.put("knowledgeproductiononregistration", knowledgeProductionOnRegistration);
		} catch (JSONException e) {
			// The JSONException is rethrown unchecked so that the public serialisers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}
}

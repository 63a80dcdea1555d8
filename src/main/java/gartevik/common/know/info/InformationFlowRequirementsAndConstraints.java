package gartevik.common.know.info;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

/**
 * What one entity asks of its information flows: the sharing and retrieval rates it can take
 * (-1 when not given), the exchange method and the performance goal.
 */
public class InformationFlowRequirementsAndConstraints {

	/**
	 * How information is exchanged; a NEM sends the ordinal.
	 */
	public enum Methods {
		PushPull, PubSub, NEM2NEM, All
	}

	private int minimumInformationSharingRate = -1;
	private int maximumInformationSharingRate = -1;
	private int minimumInformationRetrievalRate = -1;
	private int maximumInformationRetrievalRate = -1;
	private Methods method = Methods.PushPull;
	private KnowOptimizationGoal flowOptimizationGoal = KnowOptimizationGoals.GetGoalById(0);

	/**
	 * Push and pull through KNOW, with the goal of id 0.
	 */
	public InformationFlowRequirementsAndConstraints() {
	}

	public InformationFlowRequirementsAndConstraints(String json) throws JSONException {
		JSONObject o = new JSONObject(json);
		minimumInformationSharingRate = o.optInt("minimumInformationSharingRate", -1);
		maximumInformationSharingRate = o.optInt("maximumInformationSharingRate", -1);
		minimumInformationRetrievalRate = o.optInt("minimumInformationRetrievalRate", -1);
		maximumInformationRetrievalRate = o.optInt("maximumInformationRetrievalRate", -1);
		method = Methods.values()[o.getInt("method")];
		if (o.has("flowOptimizationGoal")) {
			flowOptimizationGoal = new KnowOptimizationGoal(o.getJSONObject("flowOptimizationGoal"));
		}
	}

	public Methods getMethod() {
		return method;
	}

	public KnowOptimizationGoal getFlowOptimizationGoal() {
		return flowOptimizationGoal;
	}
}

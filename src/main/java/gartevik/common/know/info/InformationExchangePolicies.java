package gartevik.common.know.info;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

import gartevik.common.know.info.InformationFlowRequirementsAndConstraints.Methods;

/**
 * The negotiated terms of an information flow, sent to both of its ends: the exchange method, the
 * performance goal, and the ids of the source and destination entities (-1 for KNOW itself).
 */
public class InformationExchangePolicies {

	private Methods method;
	private KnowOptimizationGoal flowOptimizationGoal;
	private int sourceEntityId;
	private int destinationEntityId;

	public InformationExchangePolicies(Methods method, KnowOptimizationGoal flowOptimizationGoal, int sourceEntityId, int destinationEntityId) {
		this.method = method;
		this.flowOptimizationGoal = flowOptimizationGoal;
		this.sourceEntityId = sourceEntityId;
		this.destinationEntityId = destinationEntityId;
	}

	public Methods getMethod() {
		return method;
	}

	public KnowOptimizationGoal getFlowOptimizationGoal() {
		return flowOptimizationGoal;
	}

	public void setFlowOptimizationGoal(KnowOptimizationGoal flowOptimizationGoal) {
		this.flowOptimizationGoal = flowOptimizationGoal;
	}

	public String toJSONString() {
		try {
			return new JSONObject().put("method", method.ordinal()).put("flowOptimizationGoal", flowOptimizationGoal.toJSONObject())
					.put("sourceEntityId", sourceEntityId).put("destinationEntityId", destinationEntityId).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

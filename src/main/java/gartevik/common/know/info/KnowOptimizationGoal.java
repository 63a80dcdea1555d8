package gartevik.common.know.info;

import java.util.Arrays;

import us.monoid.json.JSONException;
import us.monoid.json.JSONObject;

/**
 * A performance goal of an information flow: its id, name, parameters and level of enforcement,
 * and the optimization rules it asks for.
 */
public class KnowOptimizationGoal {

	/**
	 * How the flow is to be optimized: through publish/subscribe, or directly between the NEMs.
	 */
	public enum OptimizationRules {
		PubSub, DirectNEM2NEMCommunication
	}

	private int optGoalId;
	private String optGoalName;
	private String optGoalParameters;
	private String optGoalLevelofEnforcement;
	private OptimizationRules[] rules;

	public KnowOptimizationGoal(int optGoalId, String optGoalName, String optGoalParameters, String optGoalLevelofEnforcement,
			OptimizationRules... rules) {
		this.optGoalId = optGoalId;
		this.optGoalName = optGoalName;
		this.optGoalParameters = optGoalParameters;
		this.optGoalLevelofEnforcement = optGoalLevelofEnforcement;
		this.rules = rules;
	}

	/**
	 * Reads the goal a NEM sends; its rules are those of the known goal of that id.
	 */
	public KnowOptimizationGoal(JSONObject json) throws JSONException {
		this(json.getInt("optGoalId"), json.optString("optGoalName"), json.optString("optGoalParameters"),
				json.optString("optGoalLevelofEnforcement"), KnowOptimizationGoals.GetGoalById(json.getInt("optGoalId")).rules);
	}

	public boolean CheckOptimizationRule(OptimizationRules rule) {
		return Arrays.asList(rules).contains(rule);
	}

	public int getOptGoalId() {
		return optGoalId;
	}

	public String getOptGoalName() {
		return optGoalName;
	}

	public JSONObject toJSONObject() throws JSONException {
		return new JSONObject().put("optGoalId", optGoalId).put("optGoalName", optGoalName)
				.put("optGoalParameters", optGoalParameters).put("optGoalLevelofEnforcement", optGoalLevelofEnforcement);
	}
}

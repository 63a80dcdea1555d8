package gartevik.common.know.info;

import gartevik.common.know.info.KnowOptimizationGoal.OptimizationRules;

/**
 * The performance goals a flow can have, by id.
 */
public class KnowOptimizationGoals {

	private static final KnowOptimizationGoal PULL = new KnowOptimizationGoal(0, "Pull from Entity", "", "high");
	private static final KnowOptimizationGoal PUBSUB = new KnowOptimizationGoal(2, "Pubsub", "", "high", OptimizationRules.PubSub);
	private static final KnowOptimizationGoal DIRECT = new KnowOptimizationGoal(3, "Direct Entity", "", "high",
			OptimizationRules.DirectNEM2NEMCommunication);

	/**
	 * The goal of that id; an unknown id gives the goal of id 0, an exchange through KNOW.
	 */
	public static KnowOptimizationGoal GetGoalById(int id) {
		return id == 2 ? PUBSUB : id == 3 ? DIRECT : PULL;
	}
}

package umf.core.know.operations;

import java.util.ArrayList;

import umf.core.know.SelectedOptimizationGoal;
import umf.core.know.data.DataStoreManager;
import umf.core.know.data.EntityRegistrationInformation;
import umf.core.know.utils.KnowLogger;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints.Methods;
import gartevik.common.know.info.KnowOptimizationGoal;
import gartevik.common.know.info.KnowOptimizationGoal.OptimizationRules;
import gartevik.common.know.info.KnowOptimizationGoals;

/**
 * Finds the other end of an entity's information flow among the registered entities, and
 * negotiates the flow's terms.
 */
public class InformationQualityControllerOperation {

	/**
	 * A registered entity that requires information the given one provides, or null.
	 */
	public EntityRegistrationInformation GetSinkEndOfFlow(EntityRegistrationInformation entity) {
		return otherEnd(entity, entity.GetUrisForAvailableInformation(), "NEMRequiringInfo://required/");
	}

	/**
	 * A registered entity that provides information the given one requires, or null.
	 */
	public EntityRegistrationInformation GetSourceEndOfFlow(EntityRegistrationInformation entity) {
		return otherEnd(entity, entity.GetUrisForRequiredInformation(), "NEMProvidingInfo://available/");
	}

	private EntityRegistrationInformation otherEnd(EntityRegistrationInformation entity, ArrayList<String> uris, String index) {
		for (String uri : uris) {
			String id = DataStoreManager.KnowDBGet(index + uri);
			if (id != null && !id.equals(String.valueOf(entity.GetEntityId()))) {
				try {
					return new EntityRegistrationInformation(DataStoreManager.KnowDBGet("NEMInfo://" + id + "/"));
				} catch (Exception e) {
					KnowLogger.Output("Registration of entity " + id + " cannot be read: " + e);
				}
			}
		}
		return null;
	}

	/**
	 * The flow's goal is the global one if set, else the source's, else the destination's. A goal
	 * with the direct or the publish/subscribe rule fixes the method; otherwise both ends' common
	 * method is taken (either one when the other accepts all), and push/pull when they differ.
	 *
	 * @param destination null for a flow with KNOW itself
	 */
	public InformationExchangePolicies NegotiateInformationFlow(EntityRegistrationInformation source, EntityRegistrationInformation destination) {
		InformationFlowRequirementsAndConstraints s = constraints(source), d = destination == null ? s : constraints(destination);
		KnowOptimizationGoal goal = GetGlobalPerformanceOptimizationGoal();
		goal = goal != null ? goal : s.getFlowOptimizationGoal() != null ? s.getFlowOptimizationGoal() : d.getFlowOptimizationGoal();
		goal = KnowOptimizationGoals.GetGoalById(goal == null ? 0 : goal.getOptGoalId());
		Methods method;
		if (goal.CheckOptimizationRule(OptimizationRules.DirectNEM2NEMCommunication)) {
			method = Methods.NEM2NEM;
		} else if (goal.CheckOptimizationRule(OptimizationRules.PubSub)) {
			method = Methods.PubSub;
		} else {
			method = s.getMethod() == Methods.All ? d.getMethod() : d.getMethod() == Methods.All || d.getMethod() == s.getMethod() ? s.getMethod() : Methods.PushPull;
			method = method == Methods.All ? Methods.PushPull : method;
		}
		return new InformationExchangePolicies(method, goal, source.GetEntityId(), destination == null ? -1 : destination.GetEntityId());
	}

	private static InformationFlowRequirementsAndConstraints constraints(EntityRegistrationInformation e) {
		return e.GetInformationFlowConstraints() == null ? new InformationFlowRequirementsAndConstraints() : e.GetInformationFlowConstraints();
	}

	public void SetGlobalPerformanceOptimizationGoal(KnowOptimizationGoal goal) {
		SelectedOptimizationGoal.SetOptimizationGoal(goal);
	}

	public KnowOptimizationGoal GetGlobalPerformanceOptimizationGoal() {
		return SelectedOptimizationGoal.GetOptimizationGoal();
	}
}

package umf.core.know.operations;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import umf.core.know.data.DataStoreManager;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints.Methods;

/**
 * Keeps the terms of each flow end (an entity's side of a flow) and the figures the Knowledge tab
 * shows: flow counts, CPU load and the store's memory.
 */
public class InformationFlowConfigurationAndStatisticsOperation {

	private static final Map<String, InformationExchangePolicies> flows = new ConcurrentHashMap<String, InformationExchangePolicies>();

	public static void registerFlow(int entityId, String flowId, InformationExchangePolicies policies) {
		flows.put(entityId + "/" + flowId, policies);
	}

	/**
	 * The terms of the entity's flow, or null.
	 */
	public static InformationExchangePolicies GetFlowPolicies(int entityId) {
		return flows.get(entityId + "/");
	}

	public static void ClearFlows() {
		flows.clear();
	}

	/**
	 * This process's CPU load, in percent.
	 */
	public double GetKNOWSystemCPUUsed() {
		return Math.max(0, ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getProcessCpuLoad() * 100);
	}

	/**
	 * The store's memory, in bytes.
	 */
	public double GetStorageMemoryUsed() {
		return DataStoreManager.KnowDBUsedMemory();
	}

	public double GetNumberOfFlows() {
		return flows.size();
	}

	public double GetNumberOfPushPullFlows() {
		return count(Methods.PushPull);
	}

	public double GetNumberOfDirectFlows() {
		return count(Methods.NEM2NEM);
	}

	public double GetNumberOfPubSubFlows() {
		return count(Methods.PubSub);
	}

	private static int count(Methods method) {
		int n = 0;
		for (InformationExchangePolicies p : flows.values()) {
			if (p.getMethod() == method) n++;
		}
		return n;
	}
}

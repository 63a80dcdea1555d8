/*
 * Bundles one quality controller and one flow configuration operation, both created together with
 * the instance, and hands them out through getters. It also keeps the knowledge block it belongs
 * to.
 */
package umf.core.know.functions;

import umf.core.know.KnowledgeBlock;
import umf.core.know.operations.InformationFlowConfigurationAndStatisticsOperation;
import umf.core.know.operations.InformationQualityControllerOperation;

/**
 * Sets up information flows between entities and keeps their terms and statistics.
 */
public class InformationFlowEstablishmentAndOptimizationFunction {

	private final InformationQualityControllerOperation informationQualityController = new InformationQualityControllerOperation();
	/**
	 * Its flow terms are held in a static map, so every instance of this operation sees and counts
	 * the same flows.
	 */
	private final InformationFlowConfigurationAndStatisticsOperation informationFlowConfiguration = new InformationFlowConfigurationAndStatisticsOperation();

	final KnowledgeBlock knowledgeBlock;

	public InformationFlowEstablishmentAndOptimizationFunction(KnowledgeBlock kb) {
		this.knowledgeBlock = kb;
	}

	public InformationQualityControllerOperation GetInformationQualityControllerOperation() {
		return informationQualityController;
	}

	public InformationFlowConfigurationAndStatisticsOperation GetInformationFlowConfigurationAndStatisticsOperation() {
		return informationFlowConfiguration;
	}
}

/*
 * Creates the knowledge block's three functions once, as final fields, and hands each one this
 * block. Initialisers run in declaration order, so a function constructor that reads the block's
 * fields would find later fields still null.
 */
package umf.core.know;

import umf.core.know.functions.InformationFlowEstablishmentAndOptimizationFunction;
import umf.core.know.functions.InformationProcessingAndKnowledgeProductionFunction;
import umf.core.know.functions.InformationStorageAndIndexingFunction;

/**
 * The knowledge block: its three functions, each created once.
 */
public class KnowledgeBlock {

	private final InformationStorageAndIndexingFunction informationStorageAndIndexing = new InformationStorageAndIndexingFunction(this);
	private final InformationFlowEstablishmentAndOptimizationFunction informationFlowEstablishmentAndOptimization = new InformationFlowEstablishmentAndOptimizationFunction(this);
	/**
	 * Package-private with no getter, so only code in umf.core.know can reach this function.
	 */
	final InformationProcessingAndKnowledgeProductionFunction informationProcessingAndKnowledgeProduction = new InformationProcessingAndKnowledgeProductionFunction(this);

	public InformationStorageAndIndexingFunction getInformationStorageAndIndexingFunction() {
		return informationStorageAndIndexing;
	}

	public InformationFlowEstablishmentAndOptimizationFunction getInformationFlowEstablishmentAndOptimizationFunction() {
		return informationFlowEstablishmentAndOptimization;
	}
}

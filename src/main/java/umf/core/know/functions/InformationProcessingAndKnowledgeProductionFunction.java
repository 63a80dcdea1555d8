/*
 * Bundles a given knowledge block with a freshly created information aggregation operation and
 * knowledge production operation, all set at construction time.
 */
package umf.core.know.functions;

import umf.core.know.KnowledgeBlock;
import umf.core.know.operations.InformationAggregationOperation;
import umf.core.know.operations.KnowledgeProductionOperation;

public class InformationProcessingAndKnowledgeProductionFunction {
	
	KnowledgeBlock knowledgeBlock= null;	
	
	InformationAggregationOperation informationAggregation= null;		
	KnowledgeProductionOperation knowledgeProduction= null;			
		
	/**
	 * The block is stored as passed, even if null, and each instance gets its own pair of
	 * operation objects.
	 */
	public InformationProcessingAndKnowledgeProductionFunction(KnowledgeBlock kb){
		this.knowledgeBlock=kb;
		
		this.informationAggregation= new InformationAggregationOperation();
		this.knowledgeProduction= new KnowledgeProductionOperation();		
		
	}
	
	
	

}

/*
 * Groups the registration, indexing and storage operations as public final fields created together
 * with the instance; KnowledgeExchangeInterface reads the indexing and storage operations straight
 * from these fields.
 */
package umf.core.know.functions;

import umf.core.know.KnowledgeBlock;
import umf.core.know.operations.InformationIndexingOperation;
import umf.core.know.operations.InformationStorageOperation;
import umf.core.know.operations.NEMRegistrationOperation;

/**
 * Stores entity registrations and information, and indexes who provides what.
 */
public class InformationStorageAndIndexingFunction {

	public final NEMRegistrationOperation NEMRegistration = new NEMRegistrationOperation();
	public final InformationIndexingOperation informationIndexing = new InformationIndexingOperation();
	/**
	 * The subscription map lives in this instance, so an entity's earlier subscription is replaced
	 * only if callers go through this same object.
	 */
	public final InformationStorageOperation informationStorage = new InformationStorageOperation();

	final KnowledgeBlock knowledgeBlock;

	public InformationStorageAndIndexingFunction(KnowledgeBlock kb) {
		this.knowledgeBlock = kb;
	}
}

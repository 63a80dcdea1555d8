package umf.common.know;

import umf.common.info.UMFInfoSpecification;

/**
 * TODO: To be implemented...
 * Intended to specify flows of knowledge parts between contextualized entities
 */

public class KnowledgeExchangeFlowSpecification {

    /**
     * Returns null, so callers must check the result before using it.
     */
    public UMFInfoSpecification getInfoSpec() {
        //TODO
        return null;
    }

}

package umf.common.option.policy;

import umf.common.know.KnowledgeExchangeFlowSpecification;

/**
 * A NEM policy whose value is a knowledge exchange flow specification.
 */
public class InformationExchangePolicy extends NEMPolicy {

	public InformationExchangePolicy() {
	}

	public InformationExchangePolicy(String name, KnowledgeExchangeFlowSpecification value) {
		super(name, value);
	}
}

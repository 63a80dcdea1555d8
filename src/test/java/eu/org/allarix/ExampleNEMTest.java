package eu.org.allarix;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;

import java.io.File;
import java.net.URI;

import org.junit.jupiter.api.Test;

import eu.org.allarix.know.ExampleGenericSinkNEM;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.kinterface.IKnowledgeCapableEntity;
import umf.common.nem.NEMSkin;

class ExampleNEMTest {

	@Test
	void exampleNEMHandsItsFlowConstraintsOverREST() throws Exception {
		URI mf = ExampleGenericSinkNEM.initManifest();
		ExampleGenericSinkNEM nem = NEMSkin.createBind(ExampleGenericSinkNEM.class, mf, -1);
		try {
			InformationFlowRequirementsAndConstraints c = RestUtil.getHTTPProxy(nem.getBaseURI(), IKnowledgeCapableEntity.class)
					.GetNegotiationParameters();
			assertEquals(InformationFlowRequirementsAndConstraints.Methods.All, c.getMethod());
			assertEquals(0, c.getFlowOptimizationGoal().getOptGoalId());
			assertFalse(c.getFlowOptimizationGoal().CheckOptimizationRule(gartevik.common.know.info.KnowOptimizationGoal.OptimizationRules.PubSub));
		} finally {
			nem.getBasicContainer().close();
			new File(mf).delete();
		}
	}
}

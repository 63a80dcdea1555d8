package umf.core.know;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;

import org.junit.jupiter.api.Test;

import eu.org.allarix.know.ExampleInformationRetrievalNEM;
import eu.org.allarix.know.ExampleInformationSharingNEM;
import gartevik.demo.DemoVocabulary;
import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;

class RedisDownTest {

	@Test
	void withoutRedisTheDummyEndpointServesTheNEMs() throws Exception {
		System.setProperty("know.redis.port", "1");
		assertFalse(new KnowledgeEndpoint().checkRedisWorkingStatus());

		KnowledgeFlowTest.serve(new DummyKnowledgeEndpoint());
		try {
			ExampleInformationSharingNEM source = KnowledgeFlowTest.start(ExampleInformationSharingNEM.class, ExampleInformationSharingNEM.class);
			ExampleInformationRetrievalNEM sink = KnowledgeFlowTest.start(ExampleInformationRetrievalNEM.class, ExampleInformationRetrievalNEM.class);
			URI equipt = KnowledgeFlowTest.EQUIPT;
			UMFInfoSpecification spec = new UMFInfoSpecification(DemoVocabulary.bhLinkUsageMIS, equipt);
			UMFInfo<?> shared = source.CollectLocalInformation(spec);
			source.getKnow().ShareInformation(shared, equipt);
			assertEquals(shared.getValue(), sink.getKnow().RequestInformation(spec).getValue());
		} finally {
			KnowledgeFlowTest.core.close();
		}
	}
}

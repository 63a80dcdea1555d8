/*
 * Starts a fresh core with the Redis port set to a local port where nothing listens, then checks
 * that a bound stub NEM still deploys on CellA.
 */
package gartevik.demo;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import umf.common.nem.NEMSkin;

class RedisDownTest {

	@AfterAll
	static void stop() throws Exception {
		EndToEndTest.dropDatabase();
	}

	@Test
	void withoutRedisTheCoreRegistersNEMsWithItsDummyKnowledgeBlock() throws Exception {
		// Binding port 0 picks a free port, and closing it leaves nothing listening there.
		try (ServerSocket nothingAnswers = new ServerSocket(0)) {
			System.setProperty("know.redis.port", "" + nothingAnswers.getLocalPort());
		}
		EndToEndTest.dropDatabase();
		EndToEndTest.core = new DemoCore();
		StubNEM stub = NEMSkin.createBind(StubNEM.class, StubNEM.initManifest(), -1);
		EndToEndTest.core.getGov().onNEMLoaded(stub.getBaseURI());
		EndToEndTest.deployOnCell(stub.getBaseURI(), "No");
	}
}

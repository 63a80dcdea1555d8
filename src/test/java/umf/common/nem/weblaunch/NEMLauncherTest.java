/*
 * Starts NEMLauncher's main against a governance served from a local BasicContainer whose handlers
 * are reflective proxies. The test then checks that the launched NEM logged through the
 * governance's logger and announced itself with onNEMLoaded. recorder builds those proxies: each
 * call is noted as the method name plus its first argument.
 */
package umf.common.nem.weblaunch;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.RestUtil;
import gr.pelmeria.http.BasicContainer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import eu.org.allarix.StubNEM;
import umf.common.gov.IGovernance;
import umf.common.logging.ILogger;
import umf.common.nem.INEM;
import umf.common.nem.NEMState;

class NEMLauncherTest {

	/**
	 * A governance that records each call by name and first argument.
	 */
	static <T> T recorder(Class<T> iface, List<String> calls, Object result) {
		return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, (p, m, args) -> {
			calls.add(m.getName() + " " + (args == null ? "" : args[0]));
			// Boolean methods answer true and every other method returns result, so the governance
			// proxy hands out the logger proxy from any non-boolean call.
			return m.getReturnType() == boolean.class ? Boolean.TRUE : result;
		}));
	}

	@Test
	void launchedNEMIsBoundAndAnnouncedToTheGovernance() throws Exception {
		List<String> calls = new CopyOnWriteArrayList<String>();
		BasicContainer gov = new BasicContainer();
		RestUtil.addObjectHandler("logger", recorder(ILogger.class, calls, null), gov);
		// The governance's result is an HTTP proxy of the recorder served at logger, so the NEM's
		// log calls come back into calls.
		RestUtil.addObjectHandler(null, recorder(IGovernance.class, calls, RestUtil.getHTTPProxy(gov.getBaseURI().resolve("logger"), ILogger.class)), gov);
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		URI mf = StubNEM.initManifest();
		try {
			NEMLauncher.main(new String[] { StubNEM.class.getName(), mf.toString(), gov.getBaseURI().toString(), "" + port, "localhost", "false" });
			URI nemUri = URI.create("http://localhost:" + port + "/");
			// Waits up to 100 polls of 50 ms for the announcement, which may arrive after main has
			// returned.
			for (int i = 0; i < 100 && !calls.contains("onNEMLoaded " + nemUri); i++) Thread.sleep(50);
			// logMsg is recorded with its first argument, so this checks that a message from
			// NEMHost was logged.
			assertTrue(calls.contains("logMsg NEMHost"), calls.toString());
			assertTrue(calls.contains("onNEMLoaded " + nemUri), calls.toString());
			// A freshly launched NEM, with no mandate yet, is expected to be in VOID_INSTANTIATED.
			assertEquals(NEMState.VOID_INSTANTIATED, RestUtil.getHTTPProxy(nemUri, INEM.class).getState());
		} finally {
			gov.close();
			new File(mf).delete();
		}
	}
}

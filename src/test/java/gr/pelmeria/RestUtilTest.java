/*
 * Serves a Test object under test on a fresh BasicContainer before each test and closes it after,
 * then reaches it through RestUtil's typed proxies and plain HTTP GETs. The tests cover path and
 * query parameters, sub-resources, the xml, json and txt formats, how remote, missing and
 * connection errors surface, reentrant calls to the same server, and proxies serialized with
 * XStream.
 */
package gr.pelmeria;

import static org.junit.jupiter.api.Assertions.*;

import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.MethodNotFoundException;
import gr.pelmeria.test.ITestA;
import gr.pelmeria.test.ITestB;
import gr.pelmeria.test.Test;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Comparator;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import com.thoughtworks.xstream.XStreamException;

import umf.common.logging.ILogger;
import umf.common.model.InstanceID;

class RestUtilTest {

	private BasicContainer server;
	private URI base;

	@BeforeEach
	void start() throws Exception {
		server = new BasicContainer();
		// The container URI resolved against the handler's base path, so the URLs below only
		// append testa or testb paths.
		base = server.getBaseURI().resolve(RestUtil.addObjectHandler("test", new Test("init"), server).getBasePath());
	}

	@AfterEach
	void stop() {
		server.close();
	}

	private static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URI(url).toURL().openConnection();
		// Reads the whole body as UTF-8; an HTTP error status makes getInputStream throw.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@org.junit.jupiter.api.Test
	void mainServesTestAndEveryCheckIsTrue() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output during main; the finally block restores it even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Test.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("resource is in place: true"));
		assertTrue(printed.toString().contains("resource is deleted: true"));
		assertFalse(printed.toString().contains("false"));
	}

	@org.junit.jupiter.api.Test
	void proxiesReachTheResourcesOfEachInterface() {
		ITestA a = RestUtil.getHTTPProxy(base, ITestA.class);
		ITestB b = RestUtil.getHTTPProxy(base, ITestB.class);
		assertEquals("INDEX", a.getIndex());
		// A key with a slash and a space checks that keys survive being encoded into the path and
		// decoded back.
		a.putValueOnMap("k/1 x", "v");
		assertEquals("v", a.getValueFromMap("k/1 x"));
		a.removeValueFromMap("k/1 x");
		assertNull(a.getValueFromMap("k/1 x"));
		// The int and double arguments come back as the text 3 and 2.5.
		assertEquals("init id=\"3\", subid=\"2.5\"", a.getValueNum(3, 2.5));
		b.postStrings("a", "b", "c");
		assertEquals("abc", b.getString());
		b.deleteString();
		assertNull(b.getString());
		// Returns the runtime classes of the arguments, showing that URI and InstanceID arrive as
		// their own types.
		Map.Entry<Class<?>, Class<?>> classes = a.classesOf(URI.create("http://x/"), new InstanceID(4));
		assertEquals(URI.class, classes.getKey());
		assertEquals(InstanceID.class, classes.getValue());
	}

	@org.junit.jupiter.api.Test
	void pathsQueriesSubResourcesAndFormats() throws Exception {
		// The same value is reached through path segments or query parameters, and the .txt suffix
		// selects plain text.
		assertEquals("init id=\"1\", subid=\"2\"", get(base + "testa/value/1/2.txt"));
		assertEquals("init id=\"1\", subid=\"2\"", get(base + "testa/value.txt?id=1&subid=2"));
		// Sub-resource path: test/foo yields an object initialised with foo, and testa/value/x/y
		// is then called on it.
		assertEquals("foo id=\"x\", subid=\"y\"", get(base + "testa/test/foo/testa/value/x/y.txt"));
		assertEquals("<string>init</string>", get(base + "testb/string.xml"));
		assertTrue(get(base + "testb/string.json").contains("\"string\":\"init\""));
		// A missing map key gives an empty body rather than an error.
		assertEquals("", get(base + "testa/map/none.xml"));
	}

	@org.junit.jupiter.api.Test
	void errorsReachTheCallerAsTheirKind() throws Exception {
		ILogger notServed = RestUtil.getHTTPProxy(base, ILogger.class);
		// ILogger is not served here, so the server reports that no such method exists.
		assertThrows(MethodNotFoundException.class, () -> notServed.logMsg("a", "b", "c"));
		ITestA a = RestUtil.getHTTPProxy(base, ITestA.class);
		// A call that fails on the server comes back as RemoteMethodInvocationException.
		assertThrows(RemoteMethodInvocationException.class, () -> a.classesOf(null, "x"));
		server.close();
		// After close, the connection failure is not declared by getIndex, so the proxy throws it
		// wrapped in UndeclaredThrowableException.
		UndeclaredThrowableException down = assertThrows(UndeclaredThrowableException.class, a::getIndex);
		assertInstanceOf(ConnectException.class, down.getCause());
	}

	/**
	 * Answers getString by calling the same server again, as the governance calls its own
	 * coordination.
	 */
	public static class CallsBack implements ITestB {
		private final URI self;

		CallsBack(URI self) {
			this.self = self;
		}

		public String getString() {
			return RestUtil.getHTTPProxy(self, ITestA.class).getIndex() + "!";
		}

		/**
		 * These do nothing, since only getString is exercised.
		 */
		public void putString(String str) {
		}

		public void deleteString() {
		}

		public void postStrings(String... str) {
		}
	}

	@org.junit.jupiter.api.Test
	void aServedMethodCanCallItsOwnServer() {
		RestUtil.addObjectHandler("back", new CallsBack(base), server);
		// Passes only if the server answers the inner getIndex while the outer getString is still
		// open.
		assertEquals("INDEX!", RestUtil.getHTTPProxy(server.getBaseURI().resolve("back/"), ITestB.class).getString());
	}

	@org.junit.jupiter.api.Test
	void proxiesTravelAsXmlAndCompareByInterfaceAndAddress() {
		ITestA a = RestUtil.getHTTPProxy(base, ITestA.class);
		Object back = XMLUtil.toObject(XMLUtil.toXML(a));
		assertEquals(a, back);
		// Equal proxies must also hash alike.
		assertEquals(a.hashCode(), back.hashCode());
		// The same address behind another interface is not equal.
		assertNotEquals(a, RestUtil.getHTTPProxy(base, ITestB.class));
		// The proxy read back from XML still reaches the server.
		assertEquals("INDEX", ((ITestA) back).getIndex());
		// Neither a proxy of a JDK interface nor a JDK type the protocol does not carry is read back.
		assertThrows(XStreamException.class, () -> XMLUtil.toObject(XMLUtil.toXML(RestUtil.getHTTPProxy(base, Comparator.class))));
		assertThrows(XStreamException.class, () -> XMLUtil.toObject(XMLUtil.toXML(new Point(1, 2))));
	}
}

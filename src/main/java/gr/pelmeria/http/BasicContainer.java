/*
 * Serves handler objects over the JDK HTTP server. The constructor binds, starts the server and
 * records the base URI, and addHandler keeps handlers ordered for lookup. For each request, handle
 * strips a format suffix, gathers query and form parameters, and decodes the path segments below
 * each matching handler's base path. It hands them to the first handler that returns a reply, then
 * renders that reply as text, JSON or XML, or as a stack trace with a status on failure. close
 * stops the server on its first call only.
 */
package gr.pelmeria.http;

import gr.pelmeria.FormatUtil;
import gr.pelmeria.JSONUtil;
import gr.pelmeria.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server, started by its constructor, that serves the objects of its handlers. Requests
 * run on a pool of threads, so a served method may call back into the same server. A ".xml",
 * ".txt" or ".json" ending on the path picks the reply's format; otherwise the Accept header does,
 * XML by default. A void or null result is an empty reply.
 */
public class BasicContainer {

	/**
	 * Written into the base URI when no address is given; the socket itself then binds the
	 * wildcard address.
	 */
	private static final String DEFAULT_HOST = "localhost";

	private final HttpServer server;
	private final URI baseURI;
	/**
	 * Copy-on-write so worker threads can iterate while addHandler inserts; the list order is the
	 * order in which handle tries handlers.
	 */
	private final List<ObjectRequestHandler> handlers = new CopyOnWriteArrayList<ObjectRequestHandler>();
	/**
	 * Volatile so isListening on other threads sees close's change.
	 */
	private volatile boolean listening;

	/**
	 * On a free port.
	 */
	public BasicContainer() throws IOException {
		// Port 0 lets the system pick a port; getBaseURI reports the one picked.
		this(0);
	}

	public BasicContainer(int port) throws IOException {
		this(null, port);
	}

	public BasicContainer(String address, int port) throws IOException {
		server = HttpServer.create(address == null ? new InetSocketAddress(port) : new InetSocketAddress(address, port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				BasicContainer.this.handle(exchange);
			}
		});
		// A cached pool starts a new thread whenever none is idle, so a request waiting on a
		// nested call to this server does not block that call; daemon threads do not keep the JVM
		// alive.
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "BasicContainer worker");
				t.setDaemon(true);
				return t;
			}
		}));
		server.start();
		listening = true;
		// The port is read back after binding, so port 0 yields the real port.
		baseURI = URI.create("http://" + (address == null ? DEFAULT_HOST : address) + ":" + server.getAddress().getPort() + "/");
	}

	/**
	 * Handlers are tried longest base path first, then in the order they were added.
	 */
	public void addHandler(ObjectRequestHandler handler) {
		// Skips every handler whose base path is at least as long: with "/a/b/" and "/" present,
		// adding "/x/" stops at index 1, giving "/a/b/", "/x/", "/"; equal lengths keep the order
		// added.
		int i = 0;
		while (i < handlers.size() && handlers.get(i).getBasePath().length() >= handler.getBasePath().length()) i++;
		handlers.add(i, handler);
	}

	public URI getBaseURI() {
		return baseURI;
	}

	public URL getBaseURL() {
		try {
			return baseURI.toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isListening() {
		return listening;
	}

	public void close() {
		// Only the first call stops the server; later calls do nothing.
		if (listening) {
			listening = false;
			server.stop(0);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			// The raw path keeps an encoded "/" inside a segment, which is decoded only after
			// splitting.
			String path = exchange.getRequestURI().getRawPath();
			String format = null;
			// Suffixes are tested in turn on the already stripped path, so "/x.json.xml" loses
			// ".xml" and then ".json", ending as format json and path "/x".
			for (String f : new String[] { "xml", "txt", "json" }) {
				if (path.endsWith("." + f)) {
					format = f;
					path = path.substring(0, path.length() - f.length() - 1);
				}
			}
			if (format == null) {
				// A missing header becomes the string "null", which matches none of the tests and
				// so yields XML; xml is tested before json.
				String accept = String.valueOf(exchange.getRequestHeaders().getFirst("Accept"));
				format = accept.contains("xml") ? "xml" : accept.contains("json") ? "json" : accept.contains("text/") ? "txt" : "xml";
			}
			Map<String, String> params = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			// Form fields are added after query ones and overwrite any of the same name; the body
			// then no longer counts as a value.
			if (type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(body, params);
				body = null;
			} else if (body.isEmpty()) {
				body = null;
			}
			HTTPMethod method;
			try {
				// valueOf needs the exact name, so any other method gets a 405 before any handler
				// is tried.
				method = HTTPMethod.valueOf(exchange.getRequestMethod());
			} catch (IllegalArgumentException e) {
				send(exchange, 405, "text/plain", exchange.getRequestMethod() + " not allowed", null);
				return;
			}
			ObjectRequestHandler.Reply reply = null;
			for (ObjectRequestHandler h : handlers) {
				// Appending "/" lets "/calc" match base "/calc/"; base "/" matches every path.
				if ((path + "/").startsWith(h.getBasePath())) {
					List<String> segments = new ArrayList<String>();
					// Math.min covers a path equal to the base without its slash: "/calc" (5)
					// against "/calc/" (6) gives substring(5), "", so no segments.
					for (String s : Resource.split(path.substring(Math.min(path.length(), h.getBasePath().length())))) {
						// Turning "+" into "%2B" keeps it a literal plus in a path segment: "a+b"
						// stays "a+b", while "a%20b" becomes "a b".
						segments.add(URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"));
					}
					reply = h.handle(method, segments, params, body);
					// A null reply means no resource on this handler; the next, shorter base path
					// is tried.
					if (reply != null) break;
				}
			}
			if (reply == null) {
				send(exchange, 404, "text/plain", "no resource at " + exchange.getRequestURI(), null);
			} else if (reply.failure != null) {
				sendFailure(exchange, reply.status, reply.failure);
			} else if (reply.value == null) {
				// An empty text makes send reply with no body.
				send(exchange, 200, "text/plain", "", null);
			} else if (format.equals("txt")) {
				send(exchange, 200, "text/plain", FormatUtil.toString(reply.value), null);
			} else if (format.equals("json")) {
				send(exchange, 200, "application/json", JSONUtil.toJson(reply.value), null);
			} else {
				send(exchange, 200, "application/xml", XMLUtil.toXML(reply.value), null);
			}
		} catch (Throwable t) {
			// Anything thrown while parsing, dispatching or formatting becomes a 500 carrying its
			// trace.
			sendFailure(exchange, 500, t);
		}
	}

	/**
	 * The failure's stack trace, with its class in the X-Remote-Exception header.
	 */
	private static void sendFailure(HttpExchange exchange, int status, Throwable failure) throws IOException {
		StringWriter trace = new StringWriter();
		failure.printStackTrace(new PrintWriter(trace));
		send(exchange, status, "text/plain", trace.toString(), failure.getClass().getName());
	}

	private static void send(HttpExchange exchange, int status, String type, String text, String exceptionClass) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		if (exceptionClass != null) {
			exchange.getResponseHeaders().set("X-Remote-Exception", exceptionClass);
		}
		// For this server a length of 0 would mean chunked output, so an empty reply must pass -1,
		// meaning no body.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		// Closing the body stream ends the exchange.
		out.close();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			// A pair without "=" maps to "": "flag" gives flag="". A repeated name keeps its last
			// value, so "a=1&a=2" gives a=2. Here "+" decodes to a space.
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}
}

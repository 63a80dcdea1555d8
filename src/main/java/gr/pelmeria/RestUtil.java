package gr.pelmeria;

import gr.pelmeria.http.BasicContainer;
import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.MethodNotFoundException;
import gr.pelmeria.http.ObjectRequestHandler;
import gr.pelmeria.http.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Serves objects over HTTP and calls them through proxies of their interfaces.
 */
public class RestUtil {

	/**
	 * Calls the resources of one interface at one base URI. Arguments in the path are text, others
	 * go as name=value pairs (text when their declared type converts from a string, else XML), in
	 * the query for GET and DELETE and in a form body otherwise. A failed connection reaches the
	 * caller as an UndeclaredThrowableException caused by the IOException.
	 */
	static class HTTPInvocationHandler implements InvocationHandler {
		final Class<?> iface;
		final URI base;
		private final Map<Method, Resource> resources = new HashMap<Method, Resource>();

		HTTPInvocationHandler(Class<?> iface, URI base) {
			this.iface = iface;
			this.base = ensureDirectory(base);
			for (Resource r : Resource.of(iface)) {
				resources.put(r.method, r);
			}
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
				case "equals":
					return args[0] != null && Proxy.isProxyClass(args[0].getClass())
							&& equals(Proxy.getInvocationHandler(args[0]));
				case "hashCode":
					return hashCode();
				default:
					return "proxy of " + iface.getName() + " at " + base;
				}
			}
			Resource r = resources.get(method);
			if (args == null) args = new Object[0];
			StringBuilder form = new StringBuilder();
			Class<?>[] types = method.getParameterTypes();
			for (int i = 0; i < args.length; i++) {
				if (args[i] == null || r.pathVariables().contains(r.paramNames[i])) continue;
				String value = FormatUtil.isConvertibleFromString(types[i]) ? FormatUtil.toString(args[i]) : XMLUtil.toXML(args[i]);
				form.append(form.length() == 0 ? "" : "&").append(Resource.encode(r.paramNames[i])).append('=').append(Resource.encode(value));
			}
			HTTPMethod m = r.callMethod();
			boolean inQuery = m == HTTPMethod.GET || m == HTTPMethod.DELETE;
			String url = base + r.expand(args) + (inQuery && form.length() > 0 ? "?" + form : "");
			HttpURLConnection c = (HttpURLConnection) new URI(url).toURL().openConnection();
			c.setRequestMethod(m.name());
			c.setRequestProperty("Accept", "application/xml");
			if (!inQuery) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = c.getResponseCode();
			String body;
			try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
				body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			if (status == 404 || status == 405) {
				throw new MethodNotFoundException(status + " " + m + " " + url);
			}
			if (status >= 400) {
				throw new RemoteMethodInvocationException(status + " " + c.getHeaderField("X-Remote-Exception") + " at " + url + ": " + body);
			}
			Class<?> rt = method.getReturnType();
			if (rt == void.class) {
				return null;
			}
			if (body.isEmpty()) {
				return rt == boolean.class ? Boolean.FALSE : rt == char.class ? Character.valueOf('\0')
						: rt.isPrimitive() ? FormatUtil.fromString("0", rt) : null;
			}
			return XMLUtil.toObject(body);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof HTTPInvocationHandler && ((HTTPInvocationHandler) o).iface == iface
					&& ((HTTPInvocationHandler) o).base.equals(base);
		}

		@Override
		public int hashCode() {
			return Objects.hash(iface, base);
		}
	}

	/**
	 * A proxy calling the object that implements iface at uri. It connects only when called.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getHTTPProxy(URI uri, Class<T> iface) {
		return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new HTTPInvocationHandler(iface, uri));
	}

	public static <T> T getHTTPProxy(String uri, Class<T> iface) throws URISyntaxException {
		return getHTTPProxy(new URI(uri), iface);
	}

	/**
	 * Serves obj under basePath (null, "" or "/" is the root) in the container.
	 */
	public static ObjectRequestHandler addObjectHandler(String basePath, Object obj, BasicContainer container) {
		ObjectRequestHandler handler = new ObjectRequestHandler(basePath, obj);
		container.addHandler(handler);
		return handler;
	}

	/**
	 * A new container on that port serving obj at its root.
	 */
	public static BasicContainer newObjectContainer(int port, Object obj) {
		try {
			BasicContainer container = new BasicContainer(port);
			addObjectHandler(null, obj, container);
			return container;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The URI with a path ending in "/".
	 */
	public static URI ensureDirectory(URI uri) {
		if (uri == null || uri.toString().isEmpty() || uri.toString().endsWith("/")) {
			return uri;
		}
		return URI.create(uri + "/");
	}
}

package gr.pelmeria.http;

import gr.pelmeria.FormatUtil;
import gr.pelmeria.http.annotation.BindToResource;
import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedResources;
import gr.pelmeria.http.annotation.PathPrefix;
import gr.pelmeria.http.annotation.RestName;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One method of a served class or of a proxied interface, with the resource path it answers at.
 * A method bound with BindToResource takes the PathPrefix of the type that declares the binding
 * and its path; an interface method without binding takes its interface's prefix and its name;
 * any other public method (an implicit resource) takes its name, unless an Omit marker removes it.
 */
public class Resource {

	private static final Pattern VARIABLE = Pattern.compile("\\(([^)]*)\\)");
	private static final Map<Class<?>, List<Resource>> TABLES = new ConcurrentHashMap<Class<?>, List<Resource>>();

	public final Method method;
	public final String[] paramNames;
	private final String path;
	private final Pattern[] segments;
	private final List<List<String>> segmentVariables = new ArrayList<List<String>>();
	private final HTTPMethod[] methods;
	private final boolean bound;

	private Resource(Method method, String path, HTTPMethod[] methods, boolean bound, String[] paramNames) {
		this.method = method;
		this.path = path;
		this.methods = methods;
		this.bound = bound;
		this.paramNames = paramNames;
		List<String> parts = split(path);
		segments = new Pattern[parts.size()];
		for (int i = 0; i < segments.length; i++) {
			StringBuilder regex = new StringBuilder();
			List<String> vars = new ArrayList<String>();
			Matcher m = VARIABLE.matcher(parts.get(i));
			int last = 0;
			while (m.find()) {
				if (!Arrays.asList(paramNames).contains(m.group(1))) {
					throw new InconsistentMethodMappingException(method + ": no parameter named " + m.group(1));
				}
				regex.append(Pattern.quote(parts.get(i).substring(last, m.start()))).append("(.*)");
				vars.add(m.group(1));
				last = m.end();
			}
			regex.append(Pattern.quote(parts.get(i).substring(last)));
			segments[i] = Pattern.compile(regex.toString());
			segmentVariables.add(vars);
		}
	}

	/**
	 * The resources of a class (served objects) or of an interface (proxies), built once.
	 */
	public static List<Resource> of(Class<?> type) {
		List<Resource> table = TABLES.get(type);
		if (table == null) {
			table = new ArrayList<Resource>();
			List<Class<?>> lookup = lookupOrder(type);
			for (Method m : type.getMethods()) {
				if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic()) {
					continue;
				}
				Method binding = declaration(lookup, m, BindToResource.class, -1);
				Method inInterface = null;
				for (Class<?> t : lookup) {
					inInterface = t.isInterface() ? declared(t, m) : null;
					if (inInterface != null) break;
				}
				boolean implicit = binding == null && inInterface == null;
				if (omitted(type, m.getDeclaringClass(), implicit)) {
					continue;
				}
				String[] names = new String[m.getParameterTypes().length];
				for (int i = 0; i < names.length; i++) {
					Method named = declaration(lookup, m, RestName.class, i);
					names[i] = named == null ? "arg" + i : named.getParameters()[i].getAnnotation(RestName.class).value();
				}
				if (binding != null) {
					BindToResource b = binding.getAnnotation(BindToResource.class);
					table.add(new Resource(m, prefix(binding) + b.path(), b.methods(), true, names));
				} else {
					table.add(new Resource(m, (implicit ? "" : prefix(inInterface)) + m.getName(), new HTTPMethod[0], false, names));
				}
			}
			TABLES.put(type, table);
		}
		return table;
	}

	/**
	 * The values of the path variables when the first count segments match this resource's path
	 * (which must have count segments), else null.
	 */
	public Map<String, String> match(List<String> requestSegments, int count) {
		if (segments.length != count || count > requestSegments.size()) {
			return null;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < count; i++) {
			Matcher m = segments[i].matcher(requestSegments.get(i));
			if (!m.matches()) {
				return null;
			}
			for (int v = 0; v < segmentVariables.get(i).size(); v++) {
				values.put(segmentVariables.get(i).get(v), m.group(v + 1));
			}
		}
		return values;
	}

	public int segmentCount() {
		return segments.length;
	}

	public boolean allows(HTTPMethod m) {
		return methods.length == 0 || Arrays.asList(methods).contains(m);
	}

	public Set<String> pathVariables() {
		Set<String> vars = new LinkedHashSet<String>();
		for (List<String> v : segmentVariables) {
			vars.addAll(v);
		}
		return vars;
	}

	/**
	 * The HTTP method a proxy calls this resource with: the first bound one; for a binding with no
	 * methods, GET when every parameter is in the path, else POST; POST for an unbound method.
	 */
	public HTTPMethod callMethod() {
		if (methods.length > 0) {
			return methods[0];
		}
		return bound && pathVariables().size() == paramNames.length ? HTTPMethod.GET : HTTPMethod.POST;
	}

	/**
	 * The path with each variable replaced by its argument, encoded as one segment.
	 */
	public String expand(Object[] args) {
		Matcher m = VARIABLE.matcher(path);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Object value = args[Arrays.asList(paramNames).indexOf(m.group(1))];
			m.appendReplacement(sb, Matcher.quoteReplacement(encode(FormatUtil.toString(value)).replace("+", "%20")));
		}
		m.appendTail(sb);
		return sb.toString().replaceFirst("^/+", "");
	}

	public static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static List<String> split(String path) {
		List<String> parts = new ArrayList<String>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) parts.add(s);
		}
		return parts;
	}

	/**
	 * The class and its superclasses, then every interface they implement.
	 */
	private static List<Class<?>> lookupOrder(Class<?> type) {
		Set<Class<?>> order = new LinkedHashSet<Class<?>>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			order.add(c);
		}
		List<Class<?>> pending = new ArrayList<Class<?>>(order);
		for (int i = 0; i < pending.size(); i++) {
			for (Class<?> itf : pending.get(i).getInterfaces()) {
				if (order.add(itf)) pending.add(itf);
			}
		}
		return new ArrayList<Class<?>>(order);
	}

	private static Method declared(Class<?> t, Method m) {
		try {
			return t.getDeclaredMethod(m.getName(), m.getParameterTypes());
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * The first declaration of m's signature that carries the annotation: on the method itself, or
	 * on its parameter at index param when param is not negative.
	 */
	private static Method declaration(List<Class<?>> lookup, Method m, Class<? extends Annotation> annotation, int param) {
		for (Class<?> t : lookup) {
			Method d = declared(t, m);
			if (d != null && (param < 0 ? d.getAnnotation(annotation) : d.getParameters()[param].getAnnotation(annotation)) != null) {
				return d;
			}
		}
		return null;
	}

	private static String prefix(Method m) {
		PathPrefix p = m.getDeclaringClass().getAnnotation(PathPrefix.class);
		return p == null ? "" : p.value();
	}

	private static boolean omitted(Class<?> type, Class<?> declaring, boolean implicit) {
		for (Class<?> k = type; k != null && k != declaring; k = k.getSuperclass()) {
			if (k.isAnnotationPresent(OmitInheritedResources.class)
					|| (implicit && k.isAnnotationPresent(OmitInheritedImplicitResources.class))) {
				return true;
			}
		}
		return implicit && declaring.isAnnotationPresent(OmitImplicitResources.class);
	}
}

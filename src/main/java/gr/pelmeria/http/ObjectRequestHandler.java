package gr.pelmeria.http;

import gr.pelmeria.FormatUtil;
import gr.pelmeria.XMLUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object served under one base path. A request goes to the resource whose path matches all
 * its segments and that allows its method; among overloads on one path, the one that best fits
 * the parameters sent. Failing that, a resource matching the first segments and taking only path
 * variables is a locator: its result serves the rest of the path.
 */
public class ObjectRequestHandler {

	/**
	 * The outcome of a request: a status, and the result or the failure.
	 */
	static class Reply {
		final int status;
		final Object value;
		final Throwable failure;

		Reply(int status, Object value, Throwable failure) {
			this.status = status;
			this.value = value;
			this.failure = failure;
		}
	}

	private final String basePath;
	private final Object object;

	public ObjectRequestHandler(String basePath, Object object) {
		String p = basePath == null ? "" : basePath.replaceAll("^/+|/+$", "");
		this.basePath = p.isEmpty() ? "/" : "/" + p + "/";
		this.object = object;
		Resource.of(object.getClass());
	}

	public String getBasePath() {
		return basePath;
	}

	/**
	 * @return null when no resource of the object answers the path
	 */
	Reply handle(HTTPMethod method, List<String> segments, Map<String, String> params, String body) {
		return dispatch(object, method, segments, params, body);
	}

	private static Reply dispatch(Object target, HTTPMethod method, List<String> segments, Map<String, String> params, String body) {
		List<Resource> table = Resource.of(target.getClass());
		Resource best = null;
		Map<String, String> bestVars = null;
		int bestScore = Integer.MAX_VALUE;
		boolean pathFound = false;
		for (Resource r : table) {
			Map<String, String> vars = r.match(segments, segments.size());
			if (vars == null) continue;
			pathFound = true;
			if (!r.allows(method)) continue;
			int score = score(r, vars, params, body);
			if (score >= 0 && score < bestScore) {
				best = r;
				bestVars = vars;
				bestScore = score;
			}
		}
		if (best != null) {
			return invoke(target, best, bestVars, params, body);
		}
		if (pathFound) {
			return new Reply(405, null, new MethodNotFoundException(method + " not allowed"));
		}
		List<Resource> locators = new ArrayList<Resource>();
		for (Resource r : table) {
			if (r.segmentCount() >= 1 && r.segmentCount() < segments.size() && r.method.getReturnType() != void.class
					&& r.pathVariables().size() == r.paramNames.length) {
				locators.add(r);
			}
		}
		Collections.sort(locators, new Comparator<Resource>() {
			public int compare(Resource a, Resource b) {
				return b.segmentCount() - a.segmentCount();
			}
		});
		for (Resource r : locators) {
			Map<String, String> vars = r.match(segments, r.segmentCount());
			if (vars == null) continue;
			Reply sub = invoke(target, r, vars, params, null);
			if (sub.failure != null) return sub;
			if (sub.value == null || sub.value == target) return null;
			return dispatch(sub.value, method, segments.subList(r.segmentCount(), segments.size()), params, body);
		}
		return null;
	}

	/**
	 * Lower is better: 1000 for each parameter sent that the resource does not know, 1 for each of
	 * its parameters not sent; -1 when it cannot take the call (a primitive not sent, or a body
	 * that no parameter is left to take).
	 */
	private static int score(Resource r, Map<String, String> vars, Map<String, String> params, String body) {
		Set<String> supplied = new HashSet<String>(vars.keySet());
		supplied.addAll(params.keySet());
		int unknown = 0, missing = 0;
		for (String name : supplied) {
			if (!java.util.Arrays.asList(r.paramNames).contains(name)) unknown++;
		}
		boolean bodyLeft = body != null;
		Class<?>[] types = r.method.getParameterTypes();
		for (int i = 0; i < types.length; i++) {
			if (supplied.contains(r.paramNames[i])) continue;
			if (bodyLeft) {
				bodyLeft = false;
			} else if (types[i].isPrimitive()) {
				return -1;
			} else {
				missing++;
			}
		}
		return bodyLeft ? -1 : unknown * 1000 + missing;
	}

	private static Reply invoke(Object target, Resource r, Map<String, String> vars, Map<String, String> params, String body) {
		Class<?>[] types = r.method.getParameterTypes();
		Object[] args = new Object[types.length];
		try {
			for (int i = 0; i < types.length; i++) {
				String text = vars.containsKey(r.paramNames[i]) ? vars.get(r.paramNames[i]) : params.get(r.paramNames[i]);
				if (text == null && body != null) {
					text = body;
					body = null;
				}
				if (text != null) {
					args[i] = FormatUtil.isConvertibleFromString(types[i]) ? FormatUtil.fromString(text, types[i]) : XMLUtil.toObject(text);
				}
			}
		} catch (RuntimeException e) {
			return new Reply(400, null, e);
		}
		try {
			Method m = r.method;
			m.setAccessible(true);
			return new Reply(200, m.invoke(target, args), null);
		} catch (InvocationTargetException e) {
			return new Reply(500, null, e.getCause());
		} catch (Exception e) {
			return new Reply(500, null, e);
		}
	}
}

/*
 * Turns values into text and back by their class. isConvertibleFromString and fromString share the
 * same steps. A primitive is first mapped to its wrapper, and strings, characters and enums are
 * handled directly. Other types fall back to a public static fromString or valueOf found by
 * reflection, then to a public String constructor. toString writes enums by name, which
 * Enum.valueOf reads back, and writes null as an empty string.
 */
package gr.pelmeria;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts values to text and back. A type is convertible when its text, as toString gives it,
 * parses back: strings, primitives and their wrappers, characters, enums, and classes with a
 * public static fromString(String) or valueOf(String), or a public (String) constructor.
 */
public class FormatUtil {

	private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();
	static {
		WRAPPERS.put(boolean.class, Boolean.class);
		WRAPPERS.put(byte.class, Byte.class);
		WRAPPERS.put(short.class, Short.class);
		WRAPPERS.put(int.class, Integer.class);
		WRAPPERS.put(long.class, Long.class);
		WRAPPERS.put(float.class, Float.class);
		WRAPPERS.put(double.class, Double.class);
		WRAPPERS.put(char.class, Character.class);
	}

	public static boolean isConvertibleFromString(Class<?> type) {
		type = wrap(type);
		if (type == String.class || type == Character.class || type.isEnum()) {
			return true;
		}
		// These types are refused before any reflective lookup, so a parser method or String
		// constructor on them does not count.
		if (type == Object.class || type == Date.class || type.isInterface() || type.isArray()
				|| Modifier.isAbstract(type.getModifiers())) {
			return false;
		}
		return parser(type) != null || constructor(type) != null;
	}

	/**
	 * @throws IllegalArgumentException when the text does not parse as that type
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T fromString(String text, Class<T> type) {
		Class<?> t = wrap(type);
		try {
			if (t == String.class) {
				return (T) text;
			}
			if (t == Character.class) {
				// Only exactly one character is accepted; "" or "ab" throws.
				if (text.length() != 1) throw new IllegalArgumentException("not one character: " + text);
				return (T) Character.valueOf(text.charAt(0));
			}
			if (t.isEnum()) {
				return (T) Enum.valueOf((Class<Enum>) t, text);
			}
			Method m = parser(t);
			if (m != null) {
				// For int, wrap gives Integer and parser finds Integer.valueOf(String), so "42"
				// gives 42. For "x" the call fails inside invoke, and the catch below turns that
				// into an IllegalArgumentException.
				return (T) m.invoke(null, text);
			}
			Constructor<?> c = constructor(t);
			if (c != null) {
				return (T) c.newInstance(text);
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read \"" + text + "\" as " + type.getName(), e);
		}
		// Reached only when the type has neither a parser nor a String constructor.
		throw new IllegalArgumentException(type.getName() + " is not convertible from a string");
	}

	public static String toString(Object value) {
		if (value == null) {
			return "";
		}
		return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
	}

	private static Class<?> wrap(Class<?> type) {
		return type.isPrimitive() ? WRAPPERS.get(type) : type;
	}

	private static Method parser(Class<?> type) {
		for (String name : new String[] { "fromString", "valueOf" }) {
			try {
				Method m = type.getMethod(name, String.class);
				// fromString is tried before valueOf. getMethod sees only public methods,
				// inherited ones included, and a match must be static and return the type or a
				// subtype.
				if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType())) {
					return m;
				}
			} catch (NoSuchMethodException e) {
				// try the next name
			}
		}
		return null;
	}

	private static Constructor<?> constructor(Class<?> type) {
		try {
			return type.getConstructor(String.class);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
}

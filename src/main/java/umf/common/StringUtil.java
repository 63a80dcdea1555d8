package umf.common;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Each element between prefix and suffix, joined with the separator.
	 */
	public static String toString(Object[] array, String prefix, String suffix, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "" : separator).append(prefix).append(array[i]).append(suffix);
		}
		return sb.toString();
	}

	/**
	 * The file URLs of class path entries; a folder's URL ends with "/".
	 */
	public static URL[] str2URLArray(String[] paths) throws MalformedURLException {
		URL[] urls = new URL[paths.length];
		for (int i = 0; i < paths.length; i++) {
			urls[i] = new File(paths[i]).toURI().toURL();
		}
		return urls;
	}

	/**
	 * The value with that many decimals.
	 */
	public static String format(double value, int decimals) {
		return String.format(Locale.ROOT, "%." + decimals + "f", value);
	}
}

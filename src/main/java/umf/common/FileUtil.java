/*
 * Converts between relative and absolute file paths, and between the platform's separators and the
 * forward-slash and colon forms used inside Java strings. getRelativePath canonicalizes both
 * paths. When the target is not under the base, it climbs one parent at a time and adds a ".."
 * step for each level until it finds a common ancestor.
 */
package umf.common;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileUtil {

	public static String getRelativePath(File name) throws IOException {
		// An empty File resolves to the working directory, so the result is relative to it.
		return FileUtil.getRelativePath(new File(""), name);
	}

	public static String getRelativePath(File base, File name)
			throws IOException {
		// normalize the paths (this will remove "../" and extra "/")
		String bpath = base.getCanonicalPath();
		String fpath = name.getCanonicalPath();
		// Appending the separator before the prefix test stops a sibling such as /a/bc from
		// counting as inside /a/b. A base that already ends in a separator, such as a root, is
		// used as is.
		boolean isCommonBase = fpath.equals(bpath) || fpath.startsWith(
				bpath.endsWith(File.separator) ? bpath : bpath + File.separator);

		File parent = base.getAbsoluteFile().getParentFile();

		if (parent == null && !isCommonBase)
			throw new IOException("No common base directory");

		if (isCommonBase) {
			// A base with no parent is a root whose canonical path already ends in the separator,
			// so cutting its length leaves no leading separator.
			if (parent == null)
				return fpath.substring(bpath.length());
			else {
				if (bpath.length() == fpath.length())
					return "." + File.separator;
				else
					return fpath.substring(bpath.length() + 1);
			}
		}
		// Example: with base /a/b and name /a/c/d, /a/b is not a prefix, so the recursion on /a
		// yields c/d and the result is ../c/d.
		return (".." + File.separator + getRelativePath(parent, name));
	}

	public static File getAbsoluteFile(File base, File f) {
		return new File(getAbsolutePath(base, f));
	}

	public static String getAbsolutePath(File base, File f) {
		// When base names an existing file, f is resolved against that file's directory.
		if (base.isFile())
			base = base.getAbsoluteFile().getParentFile();
		return base.getAbsolutePath() + File.separator + f.getPath();
	}

	public static String toJavaFilename(String filename) {
		// Pattern.quote is needed because a backslash separator is a regex escape character;
		// quoteReplacement in the reverse method plays the same part for the replacement text.
		return filename.replaceAll(Pattern.quote(File.separator), "/");
	}
	
	public static String fromJavaFilename(String filename) {
		return filename.replaceAll("/", Matcher.quoteReplacement(File.separator));
	}
	
	public static String toJavaPath(String path) {
		return path.replaceAll(Pattern.quote(File.pathSeparator), ":");
	}
	
	public static String fromJavaPath(String path) {
		return path.replaceAll(":", File.pathSeparator);
	}

}

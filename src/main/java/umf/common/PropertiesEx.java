package umf.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings bound to one file: loaded when created (a missing file gives no settings), read with
 * string defaults and written back by save. Values are kept as strings.
 */
public class PropertiesEx extends Properties {

	private static final long serialVersionUID = 1L;

	private final String filename;
	private String comments;

	public PropertiesEx(String filename) {
		this.filename = filename;
		try (FileInputStream in = new FileInputStream(filename)) {
			load(in);
		} catch (Exception e) {
			// no file yet: every lookup falls back to its default
		}
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Writes the settings to the file, creating its folder if needed. Failures are printed.
	 */
	public void save() {
		try {
			File f = new File(filename);
			if (f.getParentFile() != null) f.getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(f)) {
				store(out, comments);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object put(String key, Object value) {
		return super.put(key, String.valueOf(value));
	}

	public String get(String key) {
		return getProperty(key);
	}

	public String get(String key, String defaultValue) {
		return getProperty(key, defaultValue);
	}

	public int getInt(String key, String defaultValue) {
		return Integer.parseInt(get(key, defaultValue));
	}

	public double getDouble(String key, String defaultValue) {
		return Double.parseDouble(get(key, defaultValue));
	}

	public boolean getBoolean(String key, String defaultValue) {
		return Boolean.parseBoolean(get(key, defaultValue));
	}
}

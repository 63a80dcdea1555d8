package umf.common;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A class loader that asks each of its delegates in turn; null delegates are skipped.
 */
public class JoinClassLoader extends ClassLoader {

	private final ClassLoader[] delegates;

	public JoinClassLoader(ClassLoader... delegates) {
		super(null);
		this.delegates = delegates;
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		for (ClassLoader cl : delegates) {
			if (cl == null) continue;
			try {
				return cl.loadClass(name);
			} catch (ClassNotFoundException e) {
				// try the next one
			}
		}
		throw new ClassNotFoundException(name);
	}

	@Override
	protected URL findResource(String name) {
		for (ClassLoader cl : delegates) {
			URL url = cl == null ? null : cl.getResource(name);
			if (url != null) return url;
		}
		return null;
	}

	@Override
	protected Enumeration<URL> findResources(String name) throws IOException {
		List<URL> urls = new ArrayList<URL>();
		for (ClassLoader cl : delegates) {
			if (cl != null) urls.addAll(Collections.list(cl.getResources(name)));
		}
		return Collections.enumeration(urls);
	}
}

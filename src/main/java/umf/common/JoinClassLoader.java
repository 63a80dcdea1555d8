package umf.common;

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
}

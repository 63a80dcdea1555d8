package umf.common.option.policy.model;

import java.util.HashSet;

/**
 * This class represents an Java representation of the ontology concept UMFpolicy.
 */
public class UMFpolicy {

    /**
     * The name of this ontology.
     */
	public static final String ONTOLOGY_NAME = "UMFpolicy";

	public static HashSet java_classes = new HashSet();

	static {
		// add the package of the generated classes to the BeanInfo search path
		String path[] = java.beans.Introspector.getBeanInfoSearchPath();
		String addpath = "umf.common.option.policy.model";
		String newpath[] = new String[path.length + 1];
		System.arraycopy(path, 0, newpath, 0, path.length);
		// The package is appended last, so existing entries are searched first. For example, [a,
		// b] becomes [a, b, umf.common.option.policy.model].
		newpath[newpath.length - 1] = addpath;
		try {
			// This runs once, when the class is initialized. If the change is refused, the path
			// stays as it was.
			java.beans.Introspector.setBeanInfoSearchPath(newpath);
		} catch (SecurityException e) {
			System.out.println("Warning: Cannot set BeanInfo search path '" + addpath + "'.");
		}
	}
}

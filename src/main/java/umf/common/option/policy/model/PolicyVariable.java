package umf.common.option.policy.model;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * This class represents an Java representation of the ontology concept PolicyVariable.
 * 
 * @see umf.common.option.policy.model.PolicyEntities
 */
public class PolicyVariable extends PolicyEntities implements BeanInfo {

	// implementation of the interface BeanInfo

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * Descriptor cache for this class only. Being private, each class in the hierarchy keeps its
	 * own copy, so the super call below fills the parent's cache separately.
	 */
	private PropertyDescriptor pds[] = null;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// This class adds no properties, so l1 is 0 and the merged array is a plain copy
				// of the inherited descriptors.
				pds = new PropertyDescriptor[0];

				PropertyDescriptor spds[] = super.getPropertyDescriptors();

				int l1 = pds.length;
				int l2 = spds.length;

				Object pds3 = java.lang.reflect.Array.newInstance(java.beans.PropertyDescriptor.class, pds.length + spds.length);
				System.arraycopy(pds, 0, pds3, 0, l1);
				System.arraycopy(spds, 0, pds3, l1, l2);
				pds = (PropertyDescriptor[]) pds3;
			} catch(Exception ex) {
				// The empty array set above stays cached after a failure, so later calls return it
				// and do not retry.
				ex.printStackTrace();
			}
		}
		return pds;
	}

	@Override
	public int getDefaultPropertyIndex() { 
		// -1 means there is no default property.
		return -1;
	}

	@Override
	public EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}

	@Override
	public int getDefaultEventIndex() {
		return -1;
	}

	@Override
	public MethodDescriptor[] getMethodDescriptors() {
		return null;
	}

	@Override
	public BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}

	@Override
	public Image getIcon(int iconKind) {
		return null;
	}

	/**
     * Loads an image from the resources of this class.
     * @param resourceName the name of the resource to look for (resolved by {@link Class#getResource})
     * @return the image, or <code>null</code> if the resource is missing or cannot be read
     */
    @Override
    public Image loadImage(final String resourceName) {
        // Any exception, including one from a null name, ends in a null result.
        try {
            final Class clazz = this.getClass();
            // the resource is read inside a privileged action
            final ImageProducer ip =
                                (ImageProducer) AccessController.doPrivileged(new PrivilegedAction() {
                                public Object run() {
                                    URL url;
                                    if ((url = clazz.getResource(resourceName)) == null)
                                        return null;
                                    try {
                                        // Content that is not an ImageProducer fails the cast
                                        // below, and the outer catch then returns null.
                                        return url.getContent();
                                    } catch (IOException ioe) {
                                        return null;
                                    }
                                }
                            });
            if (ip == null)
                return null;
            final Toolkit tk = Toolkit.getDefaultToolkit();
            return tk.createImage(ip);
        } catch (Exception ex) {
            return null;
        }
    }

	/**
	 * Default constructor
	 */
	public PolicyVariable() {
	}

	/**
	 * Returns the name of this class with the values of its attributes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("PolicyVariable");
		// There are no attributes, so the output is always "PolicyVariable()".
		sb.append("()");

		return sb.toString();
	}

}

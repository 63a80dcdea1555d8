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
 * This class represents an Java representation of the ontology concept ValueCustom.
 * 
 * @see umf.common.option.policy.model.PolicyValue
 */
public class ValueCustom extends PolicyValue implements BeanInfo {

	// String attributes
	protected String valuemodelattribute;
	protected String valuemodelclass;

	// getter and setter for the attributes
	public String getValueModelAttribute() {
		return valuemodelattribute;
	}
	public void setValueModelAttribute(String value) {
		this.valuemodelattribute = value;
	}
	public String getValueModelClass() {
		return valuemodelclass;
	}
	public void setValueModelClass(String value) {
		this.valuemodelclass = value;
	}

	
	// implementation of the interface BeanInfo

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * Descriptor cache for this class only. PolicyValue keeps its own private cache, filled by the
	 * super call.
	 */
	private PropertyDescriptor pds[] = null;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// If a named accessor is missing on the runtime class, this throws before pds is
				// assigned. Null is then returned, and the next call retries.
				pds = new PropertyDescriptor[] { 
						new PropertyDescriptor("valueModelAttribute", getClass(), "getValueModelAttribute", "setValueModelAttribute"),
						new PropertyDescriptor("valueModelClass", getClass(), "getValueModelClass", "setValueModelClass") };

				// If this call fails, the two own descriptors stay cached without the inherited
				// ones.
				PropertyDescriptor spds[] = super.getPropertyDescriptors();

				int l1 = pds.length;
				int l2 = spds.length;

				// The merged order is valueModelAttribute at 0, valueModelClass at 1, then
				// inherited from index 2. With 3 inherited, the length is 5.
				Object pds3 = java.lang.reflect.Array.newInstance(java.beans.PropertyDescriptor.class, pds.length + spds.length);
				System.arraycopy(pds, 0, pds3, 0, l1);
				System.arraycopy(spds, 0, pds3, l1, l2);
				pds = (PropertyDescriptor[]) pds3;
			} catch(Exception ex) {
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
        try {
            // The runtime class is used, so a subclass resolves relative names against its own
            // package.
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
                                        // below, and the outer catch returns null.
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
	public ValueCustom() {
	}

	/**
	 * Constructor initializing the attributes
	 */
	public ValueCustom(String valuemodelattribute, String valuemodelclass) {
		this();
		this.setValueModelAttribute(valuemodelattribute);
		this.setValueModelClass(valuemodelclass);
	}

	/**
	 * Returns the name of this class with the values of its attributes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ValueCustom");
		sb.append("(");
		sb.append("valuemodelattribute="); sb.append(getValueModelAttribute()); sb.append(", ");
		sb.append("valuemodelclass="); sb.append(getValueModelClass()); sb.append(", ");
		// Removes only the last ", ". Values a and b give "ValueCustom(valuemodelattribute=a,
		// valuemodelclass=b)". A null value prints as "null".
		sb.setLength(sb.length() - 2);
		sb.append(")");

		return sb.toString();
	}

}

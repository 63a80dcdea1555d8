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
 * This class represents an Java representation of the ontology concept StringValue.
 * 
 * @see umf.common.option.policy.model.ValueStandard
 */
public class StringValue extends ValueStandard implements BeanInfo {

	// String attributes
	protected String valuestring;

	// getter and setter for the attributes
	public String getValueString() {
		return valuestring;
	}
	public void setValueString(String value) {
		this.valuestring = value;
	}

	
	// implementation of the interface BeanInfo

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	/**
	 * Descriptor cache for this class only. The parent's private cache is filled separately by the
	 * super call.
	 */
	private PropertyDescriptor pds[] = null;

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// If the named getter or setter is missing on the runtime class, this throws
				// before pds is assigned. Null is then returned, and the next call tries again.
				pds = new PropertyDescriptor[] { 
						new PropertyDescriptor("valueString", getClass(), "getValueString", "setValueString") };

				// If this call fails, the one-entry array above stays cached without the inherited
				// descriptors.
				PropertyDescriptor spds[] = super.getPropertyDescriptors();

				int l1 = pds.length;
				int l2 = spds.length;

				// Own descriptors come first, then inherited ones. With 3 inherited, the result
				// has 4 entries and valueString is at index 0.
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
	public StringValue() {
	}

	/**
	 * Constructor initializing the attributes
	 */
	public StringValue(String valuestring) {
		this();
		this.setValueString(valuestring);
	}

	/**
	 * Returns the name of this class with the values of its attributes.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("StringValue");
		sb.append("(");
		sb.append("valuestring="); sb.append(getValueString()); sb.append(", ");
		// Drops the trailing ", ". A value of abc gives "StringValue(valuestring=abc)", and a null
		// value prints as "null".
		sb.setLength(sb.length() - 2);
		sb.append(")");

		return sb.toString();
	}

}

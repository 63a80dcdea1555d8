package umf.common.option.policy.model;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IndexedPropertyDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an Java representation of the ontology concept StringVariable.
 * 
 * @see umf.common.option.policy.model.VariableStandard
 */
public class StringVariable extends VariableStandard implements BeanInfo {

	// String attributes
	protected String valuestring;

	// getter and setter for the attributes
	public String getValueString() {
		return valuestring;
	}
	public void setValueString(String value) {
		this.valuestring = value;
	}
	
	// array String attributes
	protected List allowedvaluetypes;

	// getter and setter for the array attributes
	public String[] getAllowedValueTypes() {
		// Each call returns a new array, so writing into it leaves the list unchanged.
		return (String[]) allowedvaluetypes.toArray(new String[allowedvaluetypes.size()]);
	}
	public void setAllowedValueTypes(String[] table) {
		// The list is cleared first, so a null table leaves it empty before the
		// NullPointerException.
		allowedvaluetypes.clear();
		for (int i = 0; i < table.length; i++) {
			allowedvaluetypes.add(table[i]);
		}
	}
	public String getAllowedValueType(int idx) {
		// Throws IndexOutOfBoundsException unless 0 <= idx < size().
		return (String) allowedvaluetypes.get(idx);
	}
	public void setAllowedValueType(int idx, String value) {
		// Replaces an existing entry only and cannot append, so idx must already be below size().
		allowedvaluetypes.set(idx, value);
	}
	public void addAllowedValueType(String value) {
		// Duplicates are kept.
		allowedvaluetypes.add(value);
	}
	public boolean removeAllowedValueType(String value) {
		// Removes only the first equal entry and reports whether one was found.
		return allowedvaluetypes.remove(value);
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
				// Order is allowedValueTypes at 0, valueString at 1, then inherited descriptors
				// from index 2. A missing accessor throws before pds is set, so null is returned
				// and the next call retries.
				pds = new PropertyDescriptor[] {
						new IndexedPropertyDescriptor("allowedValueTypes", getClass(), "getAllowedValueTypes", "setAllowedValueTypes", "getAllowedValueType", "setAllowedValueType"),
						new PropertyDescriptor("valueString", getClass(), "getValueString", "setValueString") };

				// If this fails, only the two own descriptors stay cached.
				PropertyDescriptor spds[] = super.getPropertyDescriptors();

				int l1 = pds.length;
				int l2 = spds.length;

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
	public StringVariable() {
		// This is the only place the list is created. The other constructor reaches it through
		// this(), so every constructor leaves the list non-null.
		allowedvaluetypes = new ArrayList();
	}

	/**
	 * Constructor initializing the attributes
	 */
	public StringVariable(String valuestring) {
		this();
		this.setValueString(valuestring);
	}

	/**
	 * Returns the name of this class with the value string.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("StringVariable");
		sb.append("(");
		sb.append("valuestring="); sb.append(getValueString()); sb.append(", ");
		// Only valuestring is printed. The value x gives "StringVariable(valuestring=x)".
		sb.setLength(sb.length() - 2);
		sb.append(")");

		return sb.toString();
	}

}

/*
 * Supplies JavaBeans introspection data for a policy variable. Property descriptors come from the
 * superclass and are cached; the other descriptors, the icon and the default indices report none.
 * loadImage reads a class-relative resource inside a privileged action and returns an AWT image,
 * or null on any failure.
 */
package umf.common.option.policy.model;

public class VariableStandard extends PolicyVariable implements java.beans.BeanInfo {

	private java.beans.PropertyDescriptor[ ] pds=null;

	public VariableStandard( ) {
		super();
	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		return null;
	}


	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		if (pds == null) {
			try {
				// pds is set to an empty array before the superclass call, so if that call throws,
				// later calls return the empty array without retrying.
				pds = new java.beans.PropertyDescriptor[0];
				java.beans.PropertyDescriptor[] spds = super.getPropertyDescriptors();
				int l1 = pds.length;
				int l2 = spds.length;
				// The local part is empty, so 0 + 3 superclass descriptors gives a 3-element copy
				// of them.
				Object res = java.lang.reflect.Array.newInstance(java.beans.PropertyDescriptor.class, l1 + l2);
				System.arraycopy(pds, 0, res, 0, l1);
				System.arraycopy(spds, 0, res, l1, l2);
				pds = (java.beans.PropertyDescriptor[])res;
			}
			catch( Exception e ) {
				e.printStackTrace();
			}
		}
		return pds;
	}


	public int getDefaultPropertyIndex() {
		return -1;
	}


	public java.beans.EventSetDescriptor[] getEventSetDescriptors() {
		return null;
	}


	public int getDefaultEventIndex() {
		return -1;
	}


	public java.beans.MethodDescriptor[] getMethodDescriptors() {
		return null;
	}


	public java.beans.BeanInfo[] getAdditionalBeanInfo() {
		return null;
	}


	public java.awt.Image getIcon(int iconKind) {
		return null;
	}

	public java.awt.Image loadImage(final String resourceName) {
		try {

			final java.lang.Class c = this.getClass();
			java.awt.image.ImageProducer ip =
			(java.awt.image.ImageProducer)java.security.AccessController.doPrivileged(
			new java.security.PrivilegedAction() {
				@Override
				public Object run() {
					java.net.URL url;
					// A missing resource or unreadable content yields null, so loadImage returns
					// null.
					if ((url = c.getResource(resourceName)) == null) {
						return null;
					}

					try {
						return url.getContent();
					}
					catch (java.io.IOException ioe) {
						return null;
					}
				}

			});
			if (ip == null) {
				return null;
			}
			java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
			return tk.createImage(ip);
		}
		catch (Exception ex) {
			return null;
		}
	}

	/** 
	 * This describes this object as a text. 
	 */
	public String toString() {
		return "VariableStandard()";
	}

}

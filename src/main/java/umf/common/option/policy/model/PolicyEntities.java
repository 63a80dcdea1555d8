package umf.common.option.policy.model;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.MethodDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class represents an Java representation of the ontology concept PolicyEntities, the root
 * of the policy concepts; it has no properties of its own.
 */
public class PolicyEntities implements BeanInfo {

	@Override
	public BeanDescriptor getBeanDescriptor() {
		return null;
	}

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[0];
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
	 * This concept has no image.
	 */
	public Image loadImage(String resourceName) {
		return null;
	}

	public String toString() {
		return "PolicyEntities()";
	}
}

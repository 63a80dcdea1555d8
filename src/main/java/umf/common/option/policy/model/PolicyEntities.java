package umf.common.option.policy.model;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;

/**
 * This class represents an Java representation of the ontology concept PolicyEntities, the root
 * of the policy concepts; it has no properties and no image of its own.
 */
public abstract class PolicyEntities implements BeanInfo {

	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		return new PropertyDescriptor[0];
	}

	public Image loadImage(String resourceName) {
		return null;
	}
}

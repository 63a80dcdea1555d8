/*
 * Adds an action context URI to a copy of a base specification. It extends equals, hashCode and
 * toString so that they include the context.
 */
package umf.common.action;

import java.net.URI;
import java.util.Objects;

import umf.common.model.ContextualizedEntitySpecification;

/**
 * A management action specification tied to the context (the equipment) it acts on.
 */
public class NEMActionSpecification extends ManagementActionSpecification implements ContextualizedEntitySpecification {

	protected URI actionContext;

	public NEMActionSpecification(ManagementActionSpecification spec, URI context) {
		super(spec);
		this.actionContext = context;
	}

	public URI getContext() {
		return actionContext;
	}

	@Override
	public boolean equals(Object obj) {
		// super.equals already returns false for null and for any other exact class, so the cast
		// runs only on an NEMActionSpecification.
		return super.equals(obj) && Objects.equals(actionContext, ((NEMActionSpecification) obj).actionContext);
	}

	@Override
	public int hashCode() {
		// Folds the context into the base hash with the multiplier 31, so objects that are equal
		// keep equal hashes.
		return 31 * super.hashCode() + Objects.hashCode(actionContext);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [context=" + actionContext + ", type=" + type + ", descriptor=" + descriptor + "]";
	}
}

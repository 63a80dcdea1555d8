/*
 * Describes an entity by a context URI and a descriptor string.
 */
package umf.common.model;

import java.net.URI;

public interface ContextualizedEntitySpecification {

	public URI getContext();

    public String getDescriptor();

}

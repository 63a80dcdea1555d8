/*
 * Answers topology queries: neighbour pairs, deployment descriptions keyed by URI, and element
 * types.
 */
package umf.common.model;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface TopologyKnower {

    public Set<NeigboursPair> getNeigbours();
    public Map<URI, ? extends ManageableEntityType> getDeploymentDesc(URI camedaID);
    public ManageableEntityType getElemType(URI neigbourID);

}

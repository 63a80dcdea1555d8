/*
 * Declares URI-keyed data exchange: setters take and return number maps, and getters take a set of
 * URIs and return their values.
 */
package gartevik.demo.matlab;

import gr.pelmeria.http.annotation.PathPrefix;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@PathPrefix("data/")
public interface IShareData {

    public Map<URI, Double> setBackHaulRatio(Map<URI, Double> basis);

    public Map<URI, Double> setPowers(Map<URI, Double> powers);

    public Map<URI, Double> getPowers(Set<URI> aps);

    public Map<URI, Double> getBackhaulUsage(Set<URI> aps);

    public Map<URI, Double> getUserLoads(Set<URI> aps);

    /**
     * Reads one ratio for a single URI, where setBackHaulRatio writes a whole map.
     */
    public double getBackHaulRatio(URI ap);
}

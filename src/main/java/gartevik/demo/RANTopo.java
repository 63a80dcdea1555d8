/*
 * Maps each base-station URI to the set of femto URIs under it, where a set may be null. The
 * getters build new HashSets on each call, so changing a result leaves the map untouched.
 */
package gartevik.demo;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RANTopo extends HashMap<URI , Set<URI>>
{
    private static final long	serialVersionUID	= 1L;

    public Set<URI> getBS()
    {
        Set<URI> result = new HashSet<URI>();
        result.addAll(keySet());
        return result;
    }

    public Set<URI> getFemtos()
    {
        Set<URI> result = new HashSet<URI>();
        for (Set<URI> fem : values())
            if (fem != null) result.addAll(fem);
        return result;
    }

    public Set<URI> getAll()
    {
        Set<URI> result = new HashSet<URI>();
        result.addAll(keySet());
        result.addAll(getFemtos());
        return result;
    }

    public RANTopo(Map<URI , Set<URI>> data)
    {
        super(data);
    }

    public RANTopo()
    {
    }

    public URI findBS(URI aFemto)
    {
        // The assertion, checked only when assertions are enabled, rejects a base-station key. The
        // loop returns the first entry whose set holds the femto, in HashMap order, or null.
        assert !(containsKey(aFemto)) : "";
        for (Map.Entry<URI , Set<URI>> aCell : super.entrySet())
        {
            // Base stations may have no femto set.
            if (aCell.getValue() != null && aCell.getValue().contains(aFemto)) return aCell.getKey();
        }
        return null;
    }
}

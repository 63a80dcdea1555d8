package umf.common.model;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Set;

@SuppressWarnings("deprecation")
public interface INetwork {

    public String getFilename();

    public String getName();
    public void setName(String name);

    /** This would be represented by a file image, unfortunately */
    public URL getMapURL();
    public void setMapURL(URL mapURL);
    /** This may represent an encoded path, useful when using XMLEncoder */
    public void setMapFile(String mapFile);

    public BufferedImage getMap() throws IOException;

    public Set<NetElement> getNetElements();
    /**
     * Holds the same elements as getNetElements, ordered by ascending z-index.
     */
    public List<NetElement> getZSortedNetElements();
    public void setNetElements(Set<NetElement> elems);

    /**
     * Network returns null when no element has that URI.
     */
    public NetElement getNetElement(URI elemID);
    public void addNetElement(NetElement elem);

    /**
     * @param elemID
     * @return false if the element is not present in the network
     */
    public boolean removeNetElement(URI elemID);
    /**
     * @param elem
     * @return false if the element is not present in the network
     */
    public boolean removeNetElement(NetElement elem);

    public int numNetElements();

    /**
     * Writes to the path from getFilename().
     */
    public void save() throws IOException;
    public void save(String fname) throws IOException;

}

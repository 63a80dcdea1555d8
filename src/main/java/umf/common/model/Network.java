/*
 * Holds a named network as a set of NetElements plus a map image path, and saves itself as XML
 * through XMLUtil, by default to ./config/network.cfg. The map path is kept as a string, ideally
 * relative to the working directory, and turned back into a file URL whenever the map is read.
 * Element lookups and removals by URI scan the set linearly, and getZSortedNetElements builds a
 * fresh list on each call.
 */
package umf.common.model;

import gr.pelmeria.XMLUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import umf.common.FileUtil;

public class Network implements INetwork {

    private static final String DEF_FILENAME = "./config/network.cfg";

    protected String name = null;
    protected String mapFile = null;
    protected Set<NetElement> netElems = new HashSet<NetElement>();

    @Override
    public String getFilename() {
        return DEF_FILENAME;
    }

    @Override
    public String getName() {
        return name;
    }
    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public URL getMapURL() {
        if (mapFile == null) return null;
        try {
            return (new File(mapFile)).toURI().toURL();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
    }
    @Override
    public void setMapURL(URL mapURL) {
        // First tries a path relative to the working directory; any failure falls back to the
        // absolute file path, and if the URL can't even become a URI, its text is stored as is.
        try {
            File file = new File(mapURL.toURI());
            mapFile = FileUtil.getRelativePath(new File("./"), file);
        } catch (Exception e) {
            try {
                File file = new File(mapURL.toURI());
                mapFile = file.getPath();
            } catch (URISyntaxException e1) {
                e1.printStackTrace();
                mapFile = mapURL+"";
            }
        }
    }

    @Override
    public void setMapFile(String mapFile) {
        this.mapFile = mapFile;
    }

    @Override
    public BufferedImage getMap() throws IOException {
        if (getMapURL() == null) return null;
        return ImageIO.read(getMapURL());
    }

    @Override
    public Set<NetElement> getNetElements() {
        // Returns the live set, so changes made by the caller alter this network; setNetElements
        // likewise keeps the given set itself.
        return netElems;
    }

    //NOTE: return the network elements ordered according to their increasing z-index values
    @Override
    public List<NetElement> getZSortedNetElements() {
        if (numNetElements() == 0) return new LinkedList<NetElement>();
        List<NetElement> list = new LinkedList<NetElement>();
        // Insertion sort: each element goes right after the last listed element whose z-index is
        // not greater than its own. With z-indexes [1, 3] listed, a new 3 lands after the existing
        // 3 and a new 0 at the front, so equal z-indexes keep the set's iteration order.
        for (NetElement e : netElems) {
            if (list.size() == 0) {
                list.add(e);
            } else {
                NetElement prior = null;
                for (NetElement el : list) {
                    if (el.getZIndex() > e.getZIndex()) {
                        break;
                    } else {
                        prior = el;
                    }
                }
                if (prior == null)
                    list.add(0, e);
                else
                    list.add(list.indexOf(prior)+1, e);
            }
        }
        return list;
    }

    @Override
    public void setNetElements(Set<NetElement> elems) {
        netElems = elems;
    }

    @Override
    public NetElement getNetElement(URI uri) {
        for(NetElement elem : netElems)
            if (elem.getUri().equals(uri))
                return elem;
        return null;
    }

    @Override
    public void addNetElement(NetElement elem) {
        netElems.add(elem);
    }

    @Override
    public boolean removeNetElement(URI uri) {
        NetElement theElem = null;
        for(NetElement elem : netElems)
            if (elem.getUri().equals(uri)) {
                theElem = elem;
                break;
            }
        // An unknown URI leaves theElem null, which the overload below reports as false.
        return removeNetElement(theElem);
    }

    @Override
    public boolean removeNetElement(NetElement elem) {
        if (elem == null || !netElems.contains(elem))
            return false;
        else {
            netElems.remove(elem);
            return true;
        }
    }

    @Override
    public int numNetElements() {
        return netElems.size();
    }

    @Override
    public void save() throws IOException {
        save(getFilename());
    }

    @Override
    public void save(String fname) throws IOException {
        File outFile = new File(fname);
        // Any existing file is deleted and recreated before the XML of this whole object is
        // written.
        if (outFile.exists())
            outFile.delete();
        outFile.createNewFile();
        PrintStream ps = new PrintStream(new FileOutputStream(fname));
        ps.println(XMLUtil.toXML(this));
        ps.close();
    }

}

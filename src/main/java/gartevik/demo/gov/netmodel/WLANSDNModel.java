/*
 * Answers topology queries about a WLANSDN. It maps each NetElement to an SDNelemType by its
 * class, lists connections as NeigboursPair values, and describes an element together with its
 * directly connected children of one type. setNetwork must be called first, since every query
 * reads wsdn.
 */
package gartevik.demo.gov.netmodel;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import umf.common.model.ManageableEntityType;
import umf.common.model.NeigboursPair;
import umf.common.model.NetElement;
import umf.common.model.Network;
import umf.common.model.TopologyKnower;

public class WLANSDNModel implements TopologyKnower
{
  /**
   * Ties each element kind to its model class, for use in type switches and deployment
   * descriptions.
   */
  public static enum SDNelemType implements ManageableEntityType
  {
    WIFI_AP(WiFiAP.class),
    WLAN_CONTROLLER(WLANController.class),
    SDN_CONTROLLER(SDNController.class),
    SDN_AREA(NetworkSegment.class),
    CONTENT_PROVIDER(ContentProvider.class),
    EDGE(EdgeNode.class);
    
    private final Class<? extends NetElement> correspondingClass;
    
    private SDNelemType(Class<? extends NetElement> c)
    {
      correspondingClass = c;
    }
    
    /**
     * Returns the first constant, in declaration order, whose class equals the element's class or
     * extends it, or null if none does. For example, a WiFiAP instance gives WIFI_AP.
     */
    public static SDNelemType getType(NetElement elem)
    {
      for(SDNelemType aType : SDNelemType.values())
      {
        if(elem.getClass().isAssignableFrom(aType.correspondingClass))
          return aType;
      }
      return null;
    }
  }
  
  private WLANSDN wsdn = null;
  
  public WLANSDNModel()
  {
    
  }
  
  public void setNetwork(Network myNet)
  {
    // The cast throws ClassCastException if myNet is not a WLANSDN.
    wsdn = (WLANSDN)myNet;
  }
  
  @Override
  public Set<NeigboursPair> getNeigbours()
  {
    // Each pair is (element, neighbour), taken from that element's own connection list. The
    // HashSet drops repeats according to NeigboursPair equality.
    Set<NeigboursPair> pairs = new HashSet<NeigboursPair>();
    
    for(NetElement anElem : wsdn.getNetElements())
    {
      for(NetElement neighbor : anElem.getConnections())
      {
        pairs.add(new NeigboursPair(anElem.getUri(), neighbor.getUri()));
      }
    }
    
    return pairs;
  }
  
  @Override
  public Map<URI, ? extends ManageableEntityType> getDeploymentDesc(URI uri)
  {    
    Map<URI, SDNelemType> result = new HashMap<URI, SDNelemType>();
    
    SDNelemType rootType;
    // The root element goes in first with its own type. The switch then adds only neighbours of
    // the child type that matches it.
    result.put(uri, rootType=(SDNelemType)getElemType(uri));
    
    switch(rootType)
    {
      // For example, a WLAN controller connected to two APs and one SDN area yields three entries:
      // the controller and the two APs. The area is filtered out.
      case WLAN_CONTROLLER:
        for(NetElement wifiAP : wsdn.getNetElement(uri).getConnections())
        {
          SDNelemType elemType = SDNelemType.getType(wifiAP);
          if(elemType == SDNelemType.WIFI_AP)
          {
            result.put(wifiAP.getUri(), SDNelemType.WIFI_AP);
          }
        }
        break;
        
      // Uses the same filter for SDN controllers, keeping only connected SDN_AREA elements.
      case SDN_CONTROLLER:
        for(NetElement sdn_area : wsdn.getNetElement(uri).getConnections())
        {
          SDNelemType elemType = SDNelemType.getType(sdn_area);
          if(elemType == SDNelemType.SDN_AREA)
          {
            result.put(sdn_area.getUri(), SDNelemType.SDN_AREA);
          }
        }
        break;
        
      // Any other type returns a map that holds only the root.
      default:
        break;
    }
    
    return result;
  }
  
  @Override
  public ManageableEntityType getElemType(URI uri)
  {
    return SDNelemType.getType(wsdn.getNetElement(uri));
  }
}

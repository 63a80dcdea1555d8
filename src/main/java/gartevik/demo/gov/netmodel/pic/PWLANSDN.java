/*
 * Piccolo view of a WLANSDN network. It turns each NetElement into the node class chosen through
 * WLANSDNModel.SDNelemType, colours the node from colorCode and registers it. It also reports
 * which node classes a given NEM can manage by matching the entity ids in that NEM's manifest.
 */
package gartevik.demo.gov.netmodel.pic;

import edu.umd.cs.piccolo.PCanvas;

import java.awt.Image;
import java.util.HashSet;
import java.util.Set;

import umf.common.model.INetwork;
import umf.common.model.ManagedEntitySpecification;
import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElement;
import umf.core.netmodel.pic.PNetwork;
import umf.core.netmodel.pic.nem.PNEM;

import gartevik.demo.gov.netmodel.WLANSDNModel;

public class PWLANSDN extends PNetwork
{  
  private static final long serialVersionUID = 1379207137128894705L;

  public PWLANSDN(PCanvas canvas, Image backgroundImg, INetwork network)
  {
    super(canvas, backgroundImg, network);
  }
  
  public PWLANSDN(PCanvas canvas, Image backgroundImg)
  {
    super(canvas, backgroundImg);
  }
  
  public PWLANSDN(PCanvas canvas)
  {
    super(canvas);
  }
  
  @Override
  protected PNetElement addNetElement(NetElement elem)
  {
    PNetElement pElem = null;
    
    // Each of the six element types maps to exactly one node class.
    switch(WLANSDNModel.SDNelemType.getType(elem))
    {
    case WIFI_AP:
      pElem = new PWiFiAP();
      break;
      
    case WLAN_CONTROLLER:
      pElem = new PWLANController();
      break;
      
    case SDN_CONTROLLER:
      pElem = new PSDNController();
      break;
      
    case SDN_AREA:
      pElem = new PNetworkSegment();
      break;
      
    case CONTENT_PROVIDER:
      pElem = new PContentProvider();
      break;
      
    case EDGE:
      pElem = new PEdgeNode();
      break;
      
    default:
      throw new IllegalArgumentException();
    }
    try
    {
      // Any NullPointerException from the colour lookup or from setColor is ignored, leaving the
      // node without a colour from colorCode.
      pElem.setColor(colorCode.get(elem.getUri()));
    }
    catch (NullPointerException e)
    {
      //do nothing...
    }
    // The element is attached after the colour is applied and before the node is added to the
    // network.
    pElem.setElement(elem);
    addPNetElement(pElem);
    return pElem;
  }
  
  @Override
  public Set<Class<? extends PNetElement>> getManageablePElem(PNEM pNEM)
  {
    Set<Class<? extends PNetElement>> classes = new HashSet<Class<? extends PNetElement>>();
    
    // Ids are lower-cased first, so the prefixes match regardless of case. A "*" id adds the base
    // PNetElement class and stops the loop, so later ids are skipped while earlier matches remain.
    // For example, the ids "Linksys WRT" then "*" give {PWiFiAP, PNetElement}. Ids that match no
    // prefix add nothing, so the set can be empty.
    for(ManagedEntitySpecification mes : pNEM.getNEMData().getManifest().getManageableEntities())
    {
      String id = mes.getId().toLowerCase();
      
      if(id.equals("*"))    //Handles all NetElements
      {
        classes.add(PNetElement.class);
        break;
      }
      else if(id.startsWith("ubuntu 10.04 lts"))
      {
        classes.add(PWLANController.class);
      }
      else if(id.startsWith("linksys") || id.startsWith("soekris"))
      {
        classes.add(PWiFiAP.class);
      }
      else if(id.startsWith("ucl vlsop router"))
      {
        classes.add(PSDNController.class);
      }
    }
    return classes;
  }
}

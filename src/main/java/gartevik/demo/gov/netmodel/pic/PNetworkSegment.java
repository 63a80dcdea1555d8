/*
 * A Piccolo node for a NetworkSegment, using the network segment icon and a light grey colour at
 * the superclass's normal alpha. Both setElement and updateElement accept only NetworkSegment
 * instances, which keeps the narrowed getElement cast from failing.
 */
package gartevik.demo.gov.netmodel.pic;

import java.awt.Color;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElemColorable;

import gartevik.demo.gov.netmodel.NetworkSegment;

public class PNetworkSegment extends PNetElemColorable
{
  private static final long serialVersionUID = 6602190247113298198L;

  @Override
  protected String getIconFile()
  {
    return "./images/networksegment.png";
  }

  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }

  @Override
  public NetworkSegment getElement()
  {
    return (NetworkSegment)super.getElement();
  }

  @Override
  public void setElement(NetElement element)
  {
    // Rejects null as well as other types, since instanceof is false for null.
    if(!(element instanceof NetworkSegment))
      throw new IllegalArgumentException("Element must an instance of " + NetworkSegment.class.getName());
    super.setElement(element);
  }

  @Override
  public void updateElement(NetElement element)
  {
    // The same guard on updates keeps the element a NetworkSegment.
    if(!(element instanceof NetworkSegment))
      throw new IllegalArgumentException("Element must an instance of " + NetworkSegment.class.getName());
    super.updateElement(element);
  }
}

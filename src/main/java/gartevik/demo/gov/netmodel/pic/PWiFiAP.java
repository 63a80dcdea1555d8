/*
 * A Piccolo node for a WiFiAP, drawn with the WLAN access point icon in light grey at the
 * superclass's normal alpha. setElement and updateElement throw IllegalArgumentException for
 * anything that is not a WiFiAP, which keeps getElement's cast valid.
 */
package gartevik.demo.gov.netmodel.pic;

import java.awt.Color;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElemColorable;

import gartevik.demo.gov.netmodel.WiFiAP;

public class PWiFiAP extends PNetElemColorable
{
  private static final long serialVersionUID = 4583751450592579365L;

  @Override
  protected String getIconFile()
  {
    return "./images/wlanap.png";
  }

  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }

  @Override
  public WiFiAP getElement()
  {
    return (WiFiAP)super.getElement();
  }

  @Override
  public void setElement(NetElement element)
  {
    // A null element fails instanceof too, so it is rejected here.
    if(!(element instanceof WiFiAP))
      throw new IllegalArgumentException("Element must an instance of " + WiFiAP.class.getName());
    super.setElement(element);
  }

  @Override
  public void updateElement(NetElement element)
  {
    // Updates pass the same type test before the superclass applies them.
    if(!(element instanceof WiFiAP))
      throw new IllegalArgumentException("Element must an instance of " + WiFiAP.class.getName());
    super.updateElement(element);
  }
}

/*
 * A Piccolo node for a WLANController, drawn with a server icon in light grey at the superclass's
 * normal alpha. Only WLANController instances may be set or updated, which keeps the cast in
 * getElement valid.
 */
package gartevik.demo.gov.netmodel.pic;

import java.awt.Color;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElemColorable;

import gartevik.demo.gov.netmodel.WLANController;

public class PWLANController extends PNetElemColorable
{
  private static final long serialVersionUID = -8788053868580260422L;

  @Override
  protected String getIconFile()
  {
    return "./images/server3.png";
  }

  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }

  @Override
  public WLANController getElement()
  {
    return (WLANController)super.getElement();
  }

  @Override
  public void setElement(NetElement element)
  {
    // Null fails instanceof, so it is rejected along with elements of other types.
    if(!(element instanceof WLANController))
      throw new IllegalArgumentException("Element must an instance of " + WLANController.class.getName());
    super.setElement(element);
  }

  @Override
  public void updateElement(NetElement element)
  {
    // Applies the same guard on update, so the element never changes to another type.
    if(!(element instanceof WLANController))
      throw new IllegalArgumentException("Element must an instance of " + WLANController.class.getName());
    super.updateElement(element);
  }
}

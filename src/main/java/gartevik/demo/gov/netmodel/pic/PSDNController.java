/*
 * A Piccolo node for an SDNController, drawn with a server icon in light grey at the superclass's
 * normal alpha. setElement and updateElement accept only SDNController instances, so the typed
 * getElement cast stays valid.
 */
package gartevik.demo.gov.netmodel.pic;

import java.awt.Color;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElemColorable;

import gartevik.demo.gov.netmodel.SDNController;

public class PSDNController extends PNetElemColorable
{
  private static final long serialVersionUID = 7370751504344656045L;

  @Override
  protected String getIconFile()
  {
    return "./images/server2.png";
  }

  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }

  @Override
  public SDNController getElement()
  {
    return (SDNController)super.getElement();
  }

  @Override
  public void setElement(NetElement element)
  {
    // Because instanceof is false for null, a null element also raises IllegalArgumentException
    // here.
    if(!(element instanceof SDNController))
      throw new IllegalArgumentException("Element must an instance of " + SDNController.class.getName());
    super.setElement(element);
  }

  @Override
  public void updateElement(NetElement element)
  {
    // Updates pass the same test before reaching the superclass.
    if(!(element instanceof SDNController))
      throw new IllegalArgumentException("Element must an instance of " + SDNController.class.getName());
    super.updateElement(element);
  }
}

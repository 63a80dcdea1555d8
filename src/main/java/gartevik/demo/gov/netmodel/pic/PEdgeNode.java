/*
 * A Piccolo node for an EdgeNode, drawn with a router icon in light grey at the superclass's
 * normal alpha. It rejects other element types with IllegalArgumentException, so the cast in
 * getElement holds.
 */
package gartevik.demo.gov.netmodel.pic;

import java.awt.Color;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElemColorable;

import gartevik.demo.gov.netmodel.EdgeNode;

public class PEdgeNode extends PNetElemColorable
{
  private static final long serialVersionUID = -7545435875888150011L;
  
  @Override
  protected String getIconFile()
  {
    return "./images/router.png";
  }

  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }

  @Override
  public EdgeNode getElement()
  {
    return (EdgeNode)super.getElement();
  }

  @Override
  public void setElement(NetElement element)
  {
    // Null fails this instanceof test as well, so setElement(null) throws.
    if(!(element instanceof EdgeNode))
      throw new IllegalArgumentException("Element must an instance of " + EdgeNode.class.getName());
    super.setElement(element);
  }

  @Override
  public void updateElement(NetElement element)
  {
    // Updates are checked the same way, so the stored element stays an EdgeNode.
    if(!(element instanceof EdgeNode))
      throw new IllegalArgumentException("Element must an instance of " + EdgeNode.class.getName());
    super.updateElement(element);
  }
}

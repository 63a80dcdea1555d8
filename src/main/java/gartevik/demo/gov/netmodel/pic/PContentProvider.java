/*
 * A Piccolo node that draws a ContentProvider with a server icon over a rectangular background.
 * Its colour is light grey, fully transparent in the normal state and at alpha 150 in the over
 * state. setElement and updateElement reject any element that is not a ContentProvider, which
 * keeps the cast in getElement valid.
 */
package gartevik.demo.gov.netmodel.pic;

import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import umf.common.model.NetElement;
import umf.core.netmodel.pic.PNetElement;

import gartevik.demo.gov.netmodel.ContentProvider;

public class PContentProvider extends PNetElement
{
  private static final long serialVersionUID = 1L;

  @Override
  protected String getIconFile()
  {
    return "./images/server.png";
  }
  
  @Override
  public void updateBackground()
  {
    // Builds the background only once, from the node's full bounds at the first call. Later calls
    // keep that rectangle even if the bounds change.
    if(background == null)
    {
      Rectangle2D r = getFullBounds().getBounds2D();
      background = PPath.createRectangle((float)r.getMinX(), (float)r.getMinY(), (float)r.getWidth(), (float)r.getHeight());
    }
  }
  
  @Override
  public int getColorAlphaNormal()
  {
    return 0;
  }

  @Override
  public int getColorAlphaOver()
  {
    return 150;
  }
  
  @Override
  public Color getInitColor()
  {
    return new Color(200, 200, 200, getColorAlphaNormal());
  }
  
  @Override
  public ContentProvider getElement()
  {
    return (ContentProvider)super.getElement();
  }
  
  @Override
  public void setElement(NetElement element)
  {
    // This check runs before the superclass stores the element. A null element is rejected too,
    // because instanceof is false for null.
    if(!(element instanceof ContentProvider))
      throw new IllegalArgumentException("Element must an instance of " + ContentProvider.class.getName());
    super.setElement(element);
  }
  
  @Override
  public void updateElement(NetElement element)
  {
    // Applies the same check to updates, so an update cannot swap in a different element type.
    if(!(element instanceof ContentProvider))
      throw new IllegalArgumentException("Element must an instance of " + ContentProvider.class.getName());
    super.updateElement(element);
  }
}

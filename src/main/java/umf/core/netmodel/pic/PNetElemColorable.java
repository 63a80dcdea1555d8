/*
 * A network element whose background is an ellipse under the lower part of its icon. Its fill
 * colours use alpha 200 in the normal state and 255 in the "over" state.
 */
package umf.core.netmodel.pic;

import edu.umd.cs.piccolo.nodes.PPath;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

public class PNetElemColorable extends PNetElement 
{
	private static final long	serialVersionUID	= -6489483318480975295L;
    private static final int THAT_ALPHA_NORMAL = 200;
    private static final int THAT_ALPHA_OVER = 255;
    
	@Override
	public void updateBackground()
	{
		Rectangle2D r = icon.getFullBounds().getBounds2D();
        // The ellipse starts at the icon's left edge but at a y of half the icon height, measured
        // from zero rather than from the icon's top, and is three quarters as tall. For a 40x40
        // icon this gives x 0, y 20, width 40, height 30.
        background = PPath.createEllipse(
                (float)r.getMinX(),
                (float)r.getHeight()/2,
                (float)r.getWidth(),
                (float)(3*r.getHeight()/4)
            );
	}

	@Override
	public int getColorAlphaNormal() 
	{
		return THAT_ALPHA_NORMAL;
	}

	@Override
	public int getColorAlphaOver() 
	{
		return THAT_ALPHA_OVER;
	}
	
	@Override
	public void setColor(Color c)
	{
		// Any alpha on c is replaced with the normal alpha of 200; no colour gives the default one.
		super.setColor(c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), getColorAlphaNormal()));
	}

}

/*
 * Draws one NEM as an icon image shown at half scale. A bold name label is centred below the icon,
 * a hint text sits over it, and a state image is copied from the NEMdata label's icon. The image
 * is shifted so that its centre is the node's origin, which lets callers centre the node on a
 * point. A property listener on the label's "icon" keeps the state image in step with later icon
 * changes.
 */
package umf.core.netmodel.pic.nem;

import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

import umf.common.controls.picco.PButton;
import umf.core.NEMdata;

/**
 * NEM node shape, with name, tooltip hint and state icon
 */
public class PNEM extends PButton {
	
	private static final long serialVersionUID = 1L;
	private static final URL NEM_ICON_URL;
	
	static {
		// The relative path resolves against the process working directory; if building the URL
		// fails, the stack trace is printed and the icon URL stays null.
		URL urlIcon = null;
		try {
			urlIcon = new File("./images/nem1.png").toURI().toURL();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		NEM_ICON_URL = urlIcon;
	}
	
	protected PText pName;
	protected PText pHint;
	protected PImage pState;
	private NEMdata nemData;

	/**
	 * Construct a new PNEM
	 * 
	 * @param nemData The NEMdata set to use for this PNEM
	 */
	public PNEM(NEMdata nemData) {
		super(NEM_ICON_URL);
		pImage.scale(0.5);
		double width = getFullBounds().getWidth();
		double height = getFullBounds().getHeight();
						
		// Centre the image on the node origin, then offset the node by the same half size so that
		// its top-left corner stays where the unshifted image was.
		pImage.setOffset(-width/2, -height/2);
		setOffset(width/2, height/2);
		
		this.nemData = nemData;
		pName = new PText(nemData.getLabel().getText());
		pName.setFont(pName.getFont().deriveFont(Font.BOLD, 13.0f));
		pName.setHorizontalAlignment(Component.CENTER_ALIGNMENT);
		// Centre the name horizontally under the icon, starting at the icon's bottom edge.
		pName.setOffset(
				pImage.getFullBounds().getCenterX() - pName.getFullBounds().getWidth()/2,
				pImage.getFullBounds().getMaxY());
		pName.setPaint(new Color(255, 255, 255, 200));
		addChild(pName);
		
		pHint = new PText("");
		pHint.setPaint(new Color(255, 255, 255, 200));
		pHint.setOffset(
				pImage.getFullBounds().getMinX(),
				pImage.getFullBounds().getMinY());
		pHint.setHorizontalAlignment(Component.CENTER_ALIGNMENT);
		addChild(pHint);
		
		// The label's icon must be an ImageIcon, or this cast and the one in the listener throw
		// ClassCastException.
		pState = new PImage(((ImageIcon)nemData.getLabel().getIcon()).getImage());
		addChild(pState);
		
		nemData.getLabel().addPropertyChangeListener("icon", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent arg0) {
				pState.setImage(((ImageIcon)getNEMData().getLabel().getIcon()).getImage());
				pState.repaint();
			}
		});
	}

	public NEMdata getNEMData() {
		return this.nemData;
	}
	
	public void setHint(String hint) {
		this.pHint.setText(hint);
		// Re-centre the hint horizontally on the icon for the new text width, keeping the vertical
		// position set in the constructor.
		this.pHint.setOffset(
				pImage.getFullBounds().getCenterX() - pHint.getFullBounds().getWidth()/2,
				pHint.getOffset().getY());
	}
	
	public String getHint() {
		return pHint.getText();
	}

}

/*
 * Draws a network element node on a Swing panel as a base shape chosen from BaseForm, an optional
 * icon, the node's id as a label and an optional pop-up text. The constructor registers an
 * observer on the NE_Node that copies attribute changes (background color, fading, name display,
 * pop-up text) into fields that painting reads. drawSelf is the entry point: under a lock shared
 * with setMyBaseType it paints the base, swapping colors while fading, then paints the icon and
 * the name. Each base painter writes _iconTop, which then serves as the vertical start of the
 * label.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NENode;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.gui.NetworkPanel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;

/**
 * Implementation of GraphicalNENode. This class is able to draw an NE_Node like a representation
 * of a network element.
 * 
 *
 */
public class GraphicalNENodeDefault extends GraphicalNENode {
	
	/**
	 * Alpha value of the background color while the node is fading
	 */
	private static final int BACK_FADING = 40;
	/**
	 * Alpha value of the foreground color while the node is fading
	 */
	private static final int FRONT_FADING = 90;
	/**
	 * Supplies font metrics to paintName and paintPopUp, so it must be set before the first draw.
	 */
	private NetworkPanel _networkPanel;
	/**
	 * Fill color of the base: white from init, replaced by the observer's "BackgroundColor" entry,
	 * and swapped out and restored by drawSelf and paintBase.
	 */
	protected Color _backgroundColor=null;
	/**
	 * Is the node fading
	 */
	protected boolean fading=false;
	protected BasicStroke _baseStroke=null;
	protected Color _baseForegroundColor=null;
	/**
	 * Used only by paintOvalBase, as the top and bottom ends of its vertical gradient.
	 */
	protected Color _baseTopGradientColor=null;
	protected Color _baseBottomGradientColor=null;
	/**
	 * cos and sin of 45 degrees (both about 0.7071), placing the four diagonal vertices of the
	 * octagon shapes.
	 */
	private double _cosPIon4=Math.cos(Math.PI/4);
	private double _sinPIon4=Math.sin(Math.PI/4);
	
	/**
	 * Set only by the constructor that takes an icon; while null, drawSelf skips paintIcon.
	 */
	private ImageIcon _icon=null;
	/**
	 * Written by every base painter and by paintIcon, then read by drawSelf as the baseline for
	 * the name and the pop-up.
	 */
	protected int _iconTop=0;
	/**
	 * Must not be null when drawing: paintBase switches on it, and switching on a null enum throws
	 * NullPointerException.
	 */
	private BaseForm myBaseType = null;
	/**
	 * Starts as Dialog plain 16, but paintName may replace it with a smaller size, which then
	 * stays for later names and pop-ups.
	 */
	protected Font _nameFont=null;
	private boolean displayPopUp = false;
	private String popUpText;
	protected boolean displayName = true;
	/**
	 * Guards myBaseType and the temporary color swap in drawSelf, so a shape change cannot land
	 * between the two paintBase calls of one fading draw.
	 */
	private Object baseTypeLock = new Object();

	/**
	 * Shapes for the base of a node
	 * 
	 *
	 */
	public static enum BaseForm{
		/**
		 * A simple circle
		 */
		CIRCLE,
		/**
		 * A circle formed of dashed lines
		 */
		DASHED_CIRCLE,
		
		/**
		 * Flat ellipse one third as high as wide, filled with a gradient.
		 */
		OVAL,
		OCTO,
		
		/**
		 * Octagon with its four diagonals drawn through the center.
		 */
		BASHED_OCTO,
		
		/**
		 * Square, downward-pointing triangle, five-pointed star, and a circle with a white-filled
		 * star painted over it.
		 */
		SQR, TRIANGLE, STAR, STARED_CIRCLE
		
		
	}

	
	
	/**
	 * 
	 * @return the shape of my base
	 */
	public BaseForm getMyBaseType() {
		return myBaseType;
	}


	/**
	 * Default constructor for the GraphicalNENodeDefault
	 * @param node
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param networkPanel
	 * @param baseForm
	 */
	public GraphicalNENodeDefault(NE_Node node, int x, int y, int w, int h, NetworkPanel networkPanel, BaseForm baseForm) {
		super(node,x,y,w,h);
		setMyBaseType(baseForm);
		init();
		// The observer casts each update argument to a Map.Entry and matches its key
		// case-insensitively; unknown keys are ignored, while any other argument type or a
		// mismatched value type throws ClassCastException.
		node.addObserver(new Observer(){

			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable o, Object arg) {
				Map.Entry<String,Object> attribute = (Map.Entry<String,Object>)arg;
				if(attribute.getKey().equalsIgnoreCase("BackgroundColor")) {
					_backgroundColor = (Color)attribute.getValue();
				}
				if(attribute.getKey().equalsIgnoreCase("Fading")) {
					// Unboxing a null value here throws NullPointerException.
					fading = (Boolean)attribute.getValue();
				}
				if(attribute.getKey().equalsIgnoreCase("IsNameToBeDisplayed")) {
					displayName = (Boolean)attribute.getValue();
				}
				if(attribute.getKey().equalsIgnoreCase("PopUpText")) {
					GraphicalNENodeDefault.this.setPopUpText((String)attribute.getValue());
				}
				
			}
			
		});
		_networkPanel=networkPanel;
	}

	public GraphicalNENodeDefault(NE_Node node, int x, int y, int w, int h, NetworkPanel networkPanel, BaseForm baseForm, ImageIcon icon) {
		this(node,x,y,w,h,networkPanel,baseForm);
		_icon=icon;
	}
	
	/**
	 * Return my NetworkPanel
	 * @return
	 */
	public NetworkPanel getNetworkPanel() {
		return _networkPanel;
	}

	/**
	 * Called from the constructor before _networkPanel is assigned, so an override must not rely
	 * on getNetworkPanel.
	 */
	protected void init() {
		_backgroundColor=Color.white;
		_baseStroke=new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND,1);
		_baseForegroundColor=Color.black;
		_baseTopGradientColor=new Color(220,220,255);
		_baseBottomGradientColor=new Color(60,60,255);
		_nameFont=new Font("Dialog", Font.PLAIN, 16);
	}
	
	/**
	 * Uses a square box of side width+4 that starts a quarter of the height below the top.
	 * Vertices run from the rightmost point through the top, left and bottom; with w=44, w/2 is
	 * 22, and the diagonals fall at x+37 and x+6.
	 */
	private void paintOctoBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()/4;
		int w=getWidth()+4;
		int h=w;
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		int[] xp={x+w,(int)(x+(w/2*(1+_cosPIon4))),x+w/2,(int)(x+(w/2*(1-_cosPIon4))),x,(int)(x+(w/2*(1-_cosPIon4))),x+w/2,(int)(x+(w/2*(1+_cosPIon4))) };
		int[] yp={y+h/2,(int)(y+(h/2*(1-_sinPIon4))),y,(int)(y+(h/2*(1-_sinPIon4))),y+h/2,(int)(y+(h/2*(1+_sinPIon4))),y+h,(int)(y+(h/2*(1+_sinPIon4))) };
		Polygon pol=new Polygon(xp,yp,xp.length);
		g.fillPolygon(pol);
		g.setColor(_baseForegroundColor);
		g.drawPolygon(pol);
		// Restores the caller's stroke so later drawing keeps its own line style.
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}
	
	private void paintBashedOctoBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()/4;
		int w=getWidth()+4;
		int h=w;
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		int[] xp={x+w,(int)(x+(w/2*(1+_cosPIon4))),x+w/2,(int)(x+(w/2*(1-_cosPIon4))),x,(int)(x+(w/2*(1-_cosPIon4))),x+w/2,(int)(x+(w/2*(1+_cosPIon4))) };
		int[] yp={y+h/2,(int)(y+(h/2*(1-_sinPIon4))),y,(int)(y+(h/2*(1-_sinPIon4))),y+h/2,(int)(y+(h/2*(1+_sinPIon4))),y+h,(int)(y+(h/2*(1+_sinPIon4))) };
		Polygon pol=new Polygon(xp,yp,xp.length);
		g.fillPolygon(pol);
		g.setColor(_baseForegroundColor);
		g.drawPolygon(pol);
		// Each line joins vertex i to vertex i+4, the opposite corner, giving four lines through
		// the center.
		g.drawLine(xp[0],yp[0],xp[4],yp[4]);
		g.drawLine(xp[1],yp[1],xp[5],yp[5]);
		g.drawLine(xp[2],yp[2],xp[6],yp[6]);
		g.drawLine(xp[3],yp[3],xp[7],yp[7]);
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}

	/**
	 * The circle sits 4*width/6 above the bottom of the node; for a 60x80 node its 64x62 oval
	 * starts at x-2, top+42.
	 */
	private void paintCircledBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-4*getWidth()/6;
		int w=getWidth();
		int h=getWidth();
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		g.fillOval(x-2,y+2,w+4,h+2);
		g.setColor(_baseForegroundColor);
		g.drawOval(x-2,y+2,w+4,h+2);
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}
	
	private void paintSQRBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-4*getWidth()/6;
		int w=getWidth();
		int h=getWidth();
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		g.fillRect(x-2,y+2,w+4,h+2);
		g.setColor(_baseForegroundColor);
		g.drawRect(x-2,y+2,w+4,h+2);
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}
	
	/**
	 * Flat top edge at y with the apex at the bottom middle, so the triangle points down.
	 */
	private void paintTriangleBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-4*getWidth()/6;
		int w=getWidth();
		int h=getWidth();
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		int[] xp={x,x+w,x+w/2 };
		int[] yp={y,y,y+h};
		Polygon pol=new Polygon(xp,yp,xp.length);
		g.fillPolygon(pol);
		g.setColor(_baseForegroundColor);
		g.drawPolygon(pol);
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}
	
	/**
	 * Ten vertices alternate outer and inner points, starting from the top middle; the outer
	 * points are at the top, at both sides a third down, and at both bottom corners.
	 */
	private void paintStarBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-4*getWidth()/6;
		int w=getWidth();
		int h=getWidth();
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		int[] xp={x+w/2,x+6*w/10,x+w,x+7*w/10,x+8*w/10,x+w/2,x+2*w/10,x+3*w/10,x,x+4*w/10 };
		int[] yp={y,y+h/3,y+h/3,y+6*h/10,y+h,y+7*h/10,y+h,y+6*h/10,y+h/3,y+h/3};
		Polygon pol=new Polygon(xp,yp,xp.length);
		g.fillPolygon(pol);
		g.setColor(_baseForegroundColor);
		g.drawPolygon(pol);
		g.setStroke(s);
		_iconTop=getGraphPosY();
	}
	
	private void paintDashedCircledBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-4*getWidth()/6;
		int w=getWidth();
		int h=getWidth();
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		g.fillOval(x-2,y-2,w+4,h+4);
		g.setColor(_baseForegroundColor);
		Point p=getCenterForLink();
		int x1,y1,x2,y2;
		// One tick per 1.5 pixels of width, so a width of 60 gives 40 ticks 9 degrees apart; a
		// width below 2 gives none.
		int steps=40*w/60;
		for(int i=0;i<steps;i++) {
			double angle=2*i*Math.PI/steps;
			// Each tick runs radially from 2/5 to 1/2 of the width away from the link center.
			x1=(int)(p.x+2*w/5*Math.cos(angle));
			y1=(int)(p.y+2*w/5*Math.sin(angle));
			x2=(int)(p.x+w/2*Math.cos(angle));
			y2=(int)(p.y+w/2*Math.sin(angle));
			g.drawLine(x1,y1,x2,y2);
		}
		g.setStroke(s);
		_iconTop=getGraphPosY()-3;
	}

	private void paintOvalBase(Graphics2D g) {
		int x=getGraphPosX();
		int y=getGraphPosY()+getHeight()-getWidth()/3;
		int w=getWidth();
		int h=getWidth()/3;
		Stroke s=g.getStroke();
		g.setStroke(_baseStroke);
		g.setColor(_backgroundColor);
		// The outline oval is painted first; the gradient-filled oval of exactly w by h is then
		// painted over its inside.
		g.fillOval(x-2,y+2,w+4,h+2);
		g.setColor(_baseForegroundColor);
		g.drawOval(x-2,y+2,w+4,h+2);
		g.setStroke(s);
		
		Paint p=g.getPaint();
		g.setColor(_backgroundColor);
		g.setPaint(new GradientPaint(new Point(x+w/2,y),_baseTopGradientColor,new Point(x+w/2,y+h),_baseBottomGradientColor));
		g.fillOval(x,y,w,h);
		g.setPaint(p);
		// Leaves the label half a width above the bottom of the node.
		_iconTop=getGraphPosY()+getHeight()-getWidth()/2;
	}
	
	/**
	 * This method paints the base of the node using the shape explained by {@link GraphicalNENodeDefault#setMyBaseType(BaseForm)}
	 * if different from CIRCLE it will create a new base using the shape indicated 
	 * @param g
	 */
	protected void paintBase(Graphics2D g) {
		// STARED_CIRCLE paints the circle with the current background, then the star with a white
		// fill, and restores the field so later painting keeps the real background.
		switch (myBaseType) {
		case STARED_CIRCLE:
			{
				paintCircledBase(g);
				Color col=_backgroundColor;
				_backgroundColor=Color.WHITE;
				paintStarBase(g);
				_backgroundColor=col;
			}
			break;
		case DASHED_CIRCLE:
			paintDashedCircledBase(g);
			break;
		case OVAL:
			paintOvalBase(g);
			break;
		case OCTO:
			paintOctoBase(g);
			break;
		case BASHED_OCTO:
			paintBashedOctoBase(g);
			break;
		case SQR:
			paintSQRBase(g);
			break;
		case TRIANGLE:
			paintTriangleBase(g);
			break;
		case STAR:
			paintStarBase(g);
			break;
		case CIRCLE:
		default:
			paintCircledBase(g);
			break;
		}
	}
	
	/**
	 * This method paints the icon inside the shape of the node's base
	 * @param g Graphics
	 */
	private void paintIcon(Graphics2D g) {
		// Reset first, so a value left by the base painter never survives once an icon is present.
		_iconTop=0;
		if(_icon != null) {
			// A wide icon fills the node width, and its height is scaled to keep the aspect ratio.
			// For a 100x50 icon on a 60-wide node, ratio is 30 and it is pushed down by
			// 30*50/100=15 to center it vertically.
			if(_icon.getIconWidth()>_icon.getIconHeight()){
				int ratio=_icon.getIconHeight()*getWidth()/_icon.getIconWidth();
				
				_iconTop=getGraphPosY()+getHeight()-11*getWidth()/12+(getWidth()/2)*(_icon.getIconWidth()-_icon.getIconHeight())/_icon.getIconWidth();
				Image img=_icon.getImage();
				g.drawImage(img,getGraphPosX(),getGraphPosY()+getHeight()-11*getWidth()/12+(getWidth()/2)*(_icon.getIconWidth()-_icon.getIconHeight())/_icon.getIconWidth(),getWidth(),ratio,null);
			}
			else{
				// A tall or square icon is fixed at 6/8 of the width in height, with its width
				// scaled and centered; a square icon on a 60-wide node is 45x45 at x+7. An icon
				// reporting height 0 makes this integer division throw ArithmeticException.
				int ratio=_icon.getIconWidth()*6*getWidth()/8/_icon.getIconHeight();
				_iconTop=getGraphPosY()+getHeight()-11*getWidth()/12;
				Image img=_icon.getImage();
				g.drawImage(img,getGraphPosX()+getWidth()/8+(3*getWidth()/8)*(_icon.getIconHeight()-_icon.getIconWidth())/_icon.getIconHeight(),getGraphPosY()+getHeight()-11*getWidth()/12,ratio,6*getWidth()/8,null);
			}
		}
		else {
			_iconTop=getGraphPosY()+getHeight()-getWidth()/2;
		}
	}
	
	/**
	 * This method paints the name of the object name under its icon
	 * @param g Graphics
	 * @param top Top position where the name text will start 
	 */
	private void paintName(Graphics2D g, int top) {
		FontMetrics fm = _networkPanel.getFontMetrics(_nameFont);
		g.setFont(_nameFont);
		g.setColor(_baseForegroundColor);
		String name = getMyNE_Node().getId();
		int length = fm.stringWidth(name);
		
		// The limit is 1.5*width-10 pixels, 80 for a 60-wide node; a name under it is drawn
		// centered on one line.
		if(length < (1.5*getWidth()-10)){
			g.drawString(name, getGraphPosX()+getWidth()/2-fm.stringWidth(name)/2, top);
			return;
		}
		// Otherwise each space-separated word goes on its own line, and the first widest word
		// decides the font size.
		String[] nameElements = name.split(" ");
		
		int maxlengthIndex = 0;
		int maxlength=0;
		
		for(int i =0;i<nameElements.length;i++) {
			if(fm.stringWidth(nameElements[i])>maxlength) {
				maxlength = fm.stringWidth(nameElements[i]);
				maxlengthIndex = i;
			}
		}
		
		boolean sizeFound=false;
		int sizeFont=_nameFont.getSize();
		// Shrinks by one point until that word fits or the size reaches 0. The smaller font
		// replaces _nameFont, so it never grows back for later paints.
		while(!sizeFound) {
			
			if(fm.stringWidth(nameElements[maxlengthIndex]) < (1.5*getWidth()-10))
				sizeFound = true;
			else {
				if(--sizeFont==0)
					sizeFound = true;
				_nameFont = new Font(_nameFont.getFontName(), _nameFont.getStyle(), sizeFont);
				fm = _networkPanel.getFontMetrics(_nameFont);
			}
		}
		g.setFont(_nameFont);
		
		for(int i = 0; i<nameElements.length;i++) {
			// Lines are spaced by the font height minus 2 pixels, each centered on the node.
			g.drawString(nameElements[i], getGraphPosX()+getWidth()/2-fm.stringWidth(nameElements[i])/2, top+i*(fm.getHeight()-2));
		}
		return;
		
	}
	
	@Override
	public void drawSelf(Graphics2D g){
		Color back = this._backgroundColor;
		Color front = this._baseForegroundColor;
		synchronized (baseTypeLock) {
			// When fading, the shape is first painted in opaque white to blank what lies behind
			// it. It is then repainted in the real colors with alpha 40 (fill) and 90 (outline).
			if(fading) {
				_backgroundColor = Color.WHITE;
				_baseForegroundColor = Color.WHITE;
				paintBase(g);
				_backgroundColor = new Color(back.getRed(), back.getGreen(), back.getBlue(), GraphicalNENodeDefault.BACK_FADING);
				_baseForegroundColor = new Color(front.getRed(), front.getGreen(), front.getBlue(), GraphicalNENodeDefault.FRONT_FADING);
			}
			else {
				// The pop-up uses the _iconTop left by the previous draw, because this draw's base
				// painter has not yet run.
				paintPopUp(g, _iconTop);
			}
			paintBase(g);
			// Restored after both passes, so the translucent colors never outlive this call.
			this._backgroundColor =  back;
			this._baseForegroundColor = front;
		}
		
		if(_icon!=null)
			paintIcon(g);
		if(this.displayName)
			paintName(g, _iconTop);
	}
	
	/**
	 * This is the method used to show a popUp under the node. The text to be shown is {@link GraphicalNENodeDefault#popUpText}
	 * @param g Graphics
	 * @param top Top position where to show the text
	 */
	protected void paintPopUp(Graphics2D g, int top) {
		if(this.displayPopUp) {
			FontMetrics fm = this._networkPanel.getFontMetrics(_nameFont);
			g.setFont(_nameFont);
			g.setColor(this._baseForegroundColor);
			g.drawString(this.popUpText, getGraphPosX()+getWidth()/2-fm.stringWidth(popUpText)/2, top);
		}
	}

	@Override
	public Point getCenterForLink() {
		// Horizontal middle, width/6 above the bottom; for a 60x80 node at (x, y) this is (x+30,
		// y+70), and the dashed circle centers its ticks here.
		return new Point(getGraphPosX()+getWidth()/2,getGraphPosY()+getHeight()-getWidth()/6);
	}
	
	/**
	 * To display or not the popUp
	 * @param visible
	 */

	public void displayPopUp(boolean visible) {
		// Only sets the flag; drawSelf reads it on the next draw, and nothing here repaints.
		this.displayPopUp = visible;
		
	}
	/**
	 * To switch the visibility of the popUp
	 */
	public void switchPopUp() {
		
		displayPopUp = !displayPopUp;
	}

	/**
	 * To set the text of the popUp
	 * @param popUpText
	 */
	protected void setPopUpText(String popUpText) {
		// Called by the node observer for the "PopUpText" entry.
		this.popUpText = popUpText;
	}
	
	/**
	 * To set the form of the base to be displayed
	 * @param newForm
	 */
	public void setMyBaseType(BaseForm newForm) {
		// Takes the same lock as drawSelf, so the shape only changes between draws.
		synchronized (baseTypeLock) {
			this.myBaseType = newForm;
		}
	}

}

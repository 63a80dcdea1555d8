/*
 * Lays out a row of Target components along the bottom of a white panel that has no layout
 * manager, and reports a preferred size for it. setTargetObjects must come first, since it adds
 * the components and fixes the height. arrangeTargetObjects then positions them, and the panel
 * calls it itself on every resize.
 */
package gr.pelmeria.mscvisualizer.display.target;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

public class TargetPanel extends JPanel implements ComponentListener {

	private static final long serialVersionUID = -6400288429963732930L;
	
	private static final int MIN_PADDING_LR = 5;
	private static final int PADDING_TOP = 3;
	
	/**
	 * Starts empty, so arranging before any targets are set returns at once.
	 */
	private Target [] targets = new Target[0];
	private int preferredWidth = 0;
	private int height = 0;

	public TargetPanel() {
		super();
		this.setBackground(Color.WHITE);
		this.addComponentListener(this);
		this.setLayout(null);
	}
	
	public void setTargetObjects(Target[] targets) {
		this.height = 0;
		for (int i = 0; i < targets.length; i++) {
			this.add(targets[i]);
			if (targets[i].getHeight() > this.height)
				this.height = targets[i].getHeight();
		}
		
		this.targets = targets;
		// Height is the tallest target plus PADDING_TOP, so the preferred size leaves room above
		// the row.
		this.height += PADDING_TOP;
	}
	
	public void arrangeTargetObjects() {
		int targetObjectNum = this.targets.length;

		if (targetObjectNum == 0) return;

		int objectsWidth = 0; // The total width of the Object components.
		for (int i = 0; i < targetObjectNum; i++)
			objectsWidth += this.targets[i].getWidth();

		// Spread the TargetObjects over the width of the container
		int freeSpace = Math.max(this.getWidth() - objectsWidth, (targetObjectNum- 1) * MIN_PADDING_LR);
		// Example: a 100-pixel panel with two 30-pixel targets gives freeSpace 40 and a gap of 40,
		// so the second target starts at 70 and ends flush right. When the targets overflow the
		// width, the gap falls back to MIN_PADDING_LR.
		int gapPerObject = targetObjectNum > 1 ? freeSpace / (targetObjectNum - 1) : 0;
		for (int i = 0; i < targetObjectNum; i++) {

			// Put the target object at the bottom of the container
			int top = this.getHeight() - this.targets[i].getHeight();

			// let some pixels between object components
			int left = (i > 0 ? this.targets[i - 1].getX()
					+ this.targets[i - 1].getWidth() + gapPerObject : 0);

			this.targets[i].setLocation(left, top);
			this.targets[i].updateLocationOfRelativeObjects();
		}

		// Uses the minimum gap, not the stretched one, so this is the narrowest row that fits.
		this.preferredWidth = objectsWidth 
				+ (targetObjectNum - 1) * MIN_PADDING_LR;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dimension = new Dimension(this.preferredWidth,this.height);
		return dimension;
	}
	
	@Override
	public void componentHidden(ComponentEvent arg0) {}

	@Override
	public void componentMoved(ComponentEvent arg0) {}

	@Override
	public void componentResized(ComponentEvent arg0) {
		arrangeTargetObjects();
	}

	@Override
	public void componentShown(ComponentEvent arg0) {}


}

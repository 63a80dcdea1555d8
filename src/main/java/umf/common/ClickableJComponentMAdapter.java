/*
 * Gives a JComponent hover feedback and button-specific click hooks. The border the component had
 * when the adapter was built is restored on exit and on press, and a highlight-colored line border
 * is shown on enter and on release. Clicks on disabled components are ignored, while button 1 and
 * button 3 clicks go to methods that subclasses override.
 */
package umf.common;

import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class ClickableJComponentMAdapter extends MouseAdapter {

    private final Border defaultBorder;
    private final Border overBorder = new MatteBorder(1, 1, 1, 1, SystemColor.textHighlight);

    public ClickableJComponentMAdapter(JComponent source) {
        // Pass the same component this adapter is registered on, since its border is the one
        // restored.
        defaultBorder = source.getBorder();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ((JComponent) e.getSource()).setBorder(defaultBorder);

    }

    @Override
    public void mouseReleased(MouseEvent e) {
        ((JComponent) e.getSource()).setBorder(overBorder);
    }
    
    public void mouseClicked(MouseEvent me){
		if (!me.getComponent().isEnabled()){
			return;
		}
    	if (me.getButton() == MouseEvent.BUTTON1){
    		leftMouseBtnClicked(me);
    	} else if (me.getButton() == MouseEvent.BUTTON3){
    		rightMouseBtnClicked(me);
    	}
    }
    
    public void leftMouseBtnClicked(MouseEvent me){ //Should Override this
    }
    
    public void rightMouseBtnClicked(MouseEvent me){ //Should Override this
    }
     
	public void mouseEntered(MouseEvent e){
		if (!e.getComponent().isEnabled()){
			return;
		}
		((JComponent) e.getSource()).setBorder(overBorder);
	}
	
	public void mouseExited(MouseEvent e){
		((JComponent)e.getSource()).setBorder(defaultBorder); 
	}

}

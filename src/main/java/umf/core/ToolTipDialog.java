/*
 * Shows text in a small, undecorated, non-modal popup placed just above a given screen point. The
 * popup closes itself when it loses focus or receives a window-closing event.
 */
package umf.core;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ToolTipDialog extends JDialog implements FocusListener{

    private static final long serialVersionUID = 1L;

    H2NGui gui; String text;

    /**
     * Calling super(_gui, false) makes the dialog non-modal and owned by the GUI window; it has to
     * be the first statement.
     */
    public ToolTipDialog(H2NGui _gui, String _text, int _fX, int _fY) { super(_gui, false);

        try {
            gui = _gui; text = _text;
            // Enabling window events routes WINDOW_CLOSING through processWindowEvent below.
            enableEvents(AWTEvent.WINDOW_EVENT_MASK);

            setUndecorated(true);

            // The text goes into the HTML unescaped, so any markup in it is rendered.
            JLabel textLbl = new JLabel("<html><body>" + _text + "</body></html>");

            JPanel textPan = new JPanel();  textPan.setOpaque(false);
            textPan.setBorder(BorderFactory.createCompoundBorder(
			      BorderFactory.createLineBorder(Color.BLUE, 3),
			      BorderFactory.createEmptyBorder(10, 6, 10, 6)));
            textPan.setLayout(new BorderLayout( 1, 1));
            textPan.add(textLbl, BorderLayout.CENTER);

            addFocusListener(this);

            getContentPane().setBackground( new Color(238, 238, 198));
            getContentPane().setLayout(new BorderLayout(6, 6));
            getContentPane().add(textPan, BorderLayout.CENTER);

            // pack must come before setLocation so getHeight returns the real size. With _fY = 300
            // and a height of 80, the top lands at 218 and the bottom edge sits 2 pixels above the
            // point.
            pack();
            
            setLocation(_fX, _fY-getHeight()-2);

            setVisible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void focusGained(FocusEvent e) { }
    @Override
    public void focusLost(FocusEvent e) { cancel(); }

    @Override
    protected void processWindowEvent(WindowEvent e)
    {
        if(e.getID()==WindowEvent.WINDOW_CLOSING) { cancel(); }
        super.processWindowEvent(e);
    }
    
    /**
     * Both close paths share this step, which disposes of the window.
     */
    void cancel() { dispose(); }
}

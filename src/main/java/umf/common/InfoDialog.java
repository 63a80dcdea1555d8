/*
 * Shows a modal, always-on-top, centred dialog with two lines of bold text and an OK button, and
 * can close itself after a given number of seconds. The constructor builds and displays the
 * dialog; because the dialog is modal, the constructor returns only after it closes. The OK
 * button, Enter or Escape on the button, the window's close control and the timer all end in
 * cancel, which stops the timer and disposes the window.
 */
package umf.common;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Class for showing information dialog.
 */

public class InfoDialog extends JDialog implements KeyListener{
  private static final long serialVersionUID = 1L;
JFrame father;
Timer timer;
JButton OKbut;

public InfoDialog(JFrame _father,String info1,String info2){
	// A delay of zero means no auto-close timer is created.
	this(_father,info1,info2,0);
}
public InfoDialog(JFrame _father,String info1,String info2,int timeToAppear){
    super(_father,"Information",true);

	// Enabled so that processWindowEvent receives the closing event.
	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	setAlwaysOnTop(true);
	setResizable(false);

	try{
		JLabel label1 = new JLabel(info1,SwingConstants.CENTER);
			 JLabel label2 = new JLabel(info2,SwingConstants.CENTER);
                  // Style 1 is Font.BOLD.
                  Font fonty = new Font("Arial",1,14);
                  label1.setFont(fonty); label2.setFont(fonty);

		this.father = _father;
		OKbut = new JButton(CommonUtilities.okIcon);
		 OKbut.setBorder(BorderFactory.createRaisedBevelBorder());
        OKbut.addKeyListener(this);
        OKbut.setBackground(CommonUtilities.buttonColor);
        OKbut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OKbut_actionPerformed();
            }
        });

		JPanel panel1 = new JPanel();

      panel1.setBackground(CommonUtilities.purpleColor);
       panel1.setBorder(BorderFactory.createEmptyBorder(15,5,15,5));
        panel1.setLayout(new GridLayout(2, 1, 2, 8));
		  panel1.add(label1);
		  panel1.add(label2);

		  getContentPane().setLayout(new BorderLayout());
		  getContentPane().add(panel1,BorderLayout.CENTER);
		  getContentPane().add(OKbut,BorderLayout.SOUTH);

		  pack();
		   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		   // Centred on the screen from the packed size; for example, a 300x120 dialog on a
		   // 1920x1080 screen lands at 810,480.
		   this.setLocation(screenSize.width/2-this.getWidth()/2,screenSize.height/2-this.getHeight()/2);
          if(timeToAppear>0){
           // The delay is given in seconds and converted to milliseconds. The timer repeats, but
           // its first firing disposes the dialog and stops it.
           timer = new Timer(timeToAppear*1000,new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKbut_actionPerformed();
            }
           });
          timer.start();
          }
		    // Shown after the timer starts, since the modal call blocks until the dialog closes.
		    this.setVisible(true);
       }
	  catch(Exception ex){
		System.out.println("Check Info Dialog");
	  }
}

protected void processWindowEvent(WindowEvent e){
	// Stopping the timer when the window closes keeps it from firing after the dialog is gone.
	if(e.getID()==WindowEvent.WINDOW_CLOSING) cancel();
	super.processWindowEvent(e);
}

void cancel(){
	if(timer!=null)timer.stop();
	dispose();
}

void OKbut_actionPerformed(){
       setVisible(false);
	   cancel();
}

        public void keyTyped(KeyEvent e) {
         }
        /**
         * Registered on the OK button only, so Enter and Escape act only while the button has
         * focus.
         */
        public void keyPressed(KeyEvent e){
          if(e.getKeyCode()==KeyEvent.VK_ENTER){
            OKbut_actionPerformed();
          }
          else if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
           OKbut_actionPerformed();
          }
        }
        public void keyReleased(KeyEvent e) {
        }
 }

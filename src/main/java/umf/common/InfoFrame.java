/*
 * Shows a modeless, always-on-top, centred dialog with its own purple palette, two lines of bold
 * text padded by blank rows, and an OK button. The constructor builds and shows the window, then
 * returns at once. Clicking OK, pressing Enter or Escape on the button, or closing the window all
 * end in cancel, which disposes it.
 */
package umf.common;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class for showing information dialog.
 */
public class InfoFrame extends JDialog implements KeyListener{
  private static final long serialVersionUID = 1L;
JButton OKbut;
Color dialogPanelColor = new Color(198,140,255);
Color dialogButtonColor = new Color(145,100,255);

public InfoFrame(String info1, String info2){
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setAlwaysOnTop(true);
    setTitle("INFO");
    getContentPane().setBackground(dialogPanelColor);
    try{
       JPanel panel1 = new JPanel();
       final JLabel label1 = new JLabel("",SwingConstants.CENTER);
       final JLabel label2 = new JLabel("",SwingConstants.CENTER);
       Font fonty = new Font("Arial",1,14);
       label1.setFont(fonty); label2.setFont(fonty);

       // The spaces around each text give the centred labels a small margin on both sides.
       label1.setText(" "+info1+" ");
       label2.setText(" "+info2+" ");
       OKbut = new JButton(CommonUtilities.okIcon);
       OKbut.addKeyListener(this);
       OKbut.addActionListener(new java.awt.event.ActionListener() {
       public void actionPerformed(ActionEvent e){
              OKbut_actionPerformed(e);
       }
       });

       panel1.setBackground(dialogPanelColor);
       OKbut.setBackground(dialogButtonColor);
       // Four rows: the empty labels above and below pad the two text lines vertically.
       panel1.setLayout(new GridLayout(4, 1, 2, 8));
       panel1.add(new JLabel(""));
       panel1.add(label1);
       panel1.add(label2);
       panel1.add(new JLabel(""));

       getContentPane().setLayout(new BorderLayout());
       getContentPane().add(panel1,BorderLayout.CENTER);
       getContentPane().add(OKbut,BorderLayout.SOUTH);
       pack();
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       // Centred from the packed size; for example, a 300x120 dialog on a 1920x1080 screen is
       // placed at 810,480.
       this.setLocation(screenSize.width/2-this.getWidth()/2,screenSize.height/2-this.getHeight()/2);
       // Makes the dialog visible; since it is modeless, this call does not wait for it to close.
       show();
    }
    catch(Exception ex){
        System.out.println("Check Info Frame");
    }
}

protected void processWindowEvent(WindowEvent e){
       // Closing through the window frame disposes the dialog the same way the OK button does.
       if(e.getID()==WindowEvent.WINDOW_CLOSING) cancel();
       super.processWindowEvent(e);
}

void cancel(){
     dispose();
}

void OKbut_actionPerformed(ActionEvent e){
     setVisible(false);
     cancel();
}

        public void keyTyped(KeyEvent e) {
         }
        public void keyPressed(KeyEvent e){
          if(e.getKeyCode()==KeyEvent.VK_ENTER){
            // Null is passed because OKbut_actionPerformed does not use its event.
            OKbut_actionPerformed(null);
          }
          else if(e.getKeyCode()==KeyEvent.VK_ESCAPE){
           OKbut_actionPerformed(null);
          }
        }
        public void keyReleased(KeyEvent e) {
        }

 }

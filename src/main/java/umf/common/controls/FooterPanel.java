/*
 * Builds a fixed footer strip once, in its constructor: a raised-bevel, non-opaque panel with a
 * logo on its west side and, on its east side, a second panel holding a mode-dependent logo beside
 * another image. The nested panels are non-opaque so the parent's background shows through them.
 * Images are loaded from paths relative to the working directory. Nothing changes after
 * construction.
 */
package umf.common.controls;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import umf.common.CommonUtilities;

public class FooterPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	public FooterPanel() {
        // Any exception during building is printed and swallowed, which leaves the footer with
        // whatever components were added before it.
        try {
            // left side
            JLabel papeiLbl = new JLabel(new ImageIcon(".\\images\\Logo1a.gif"));

            // Three empty labels that firmPanel stacks in one column with its 3x1 grid.
            JLabel firmLbl1 = new JLabel("");
            JLabel firmLbl2 = new JLabel("");
            JLabel firmLbl3 = new JLabel("");

            JPanel firmPanel = new JPanel();
            firmPanel.setOpaque(false);
            firmPanel.setLayout(new GridLayout(3, 1));
            firmPanel.add(firmLbl1);
            firmPanel.add(firmLbl2);
            firmPanel.add(firmLbl3);

            JPanel leftPanel = new JPanel();
            leftPanel.setOpaque(false);
            leftPanel.setLayout(new BorderLayout(8, 2));
            leftPanel.add(papeiLbl, BorderLayout.WEST);

            // right side
            JLabel logo1Lbl;
            // CommonUtilities.DEMO_MODE picks the east logo: 0 and 1 each select their own image,
            // and any other value selects the third.
            if (CommonUtilities.DEMO_MODE == 0)
                logo1Lbl = new JLabel(new ImageIcon(".\\images\\Logo13.gif"));
            else if (CommonUtilities.DEMO_MODE == 1)
                logo1Lbl = new JLabel(new ImageIcon(".\\images\\Logo10.gif"));
            else
                logo1Lbl = new JLabel(new ImageIcon(".\\images\\Logo1.gif"));

            logo1Lbl.setBorder(BorderFactory
                    .createEtchedBorder(EtchedBorder.RAISED));
            JLabel logo2Lbl = new JLabel(new ImageIcon(".\\images\\Logo2.gif"));

            JPanel rightPanel = new JPanel();
            rightPanel.setOpaque(false);
            rightPanel.setLayout(new BorderLayout(8, 2));
            rightPanel.add(logo1Lbl, BorderLayout.EAST);
            rightPanel.add(logo2Lbl, BorderLayout.CENTER);

            this.setOpaque(false);
            this.setBorder(BorderFactory.createRaisedBevelBorder());
            this.setLayout(new BorderLayout(6, 6));
            this.add(leftPanel, BorderLayout.WEST);
            this.add(rightPanel, BorderLayout.EAST);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Action events received here are ignored.
     */
    public void actionPerformed(ActionEvent e) {

    }

}

/*
 * Shows a mandate's generic policies as a list of names beside an HTML editor pane. loadPolicies
 * reads the mandate's configured options, lists the names of the GenericNEMPolicy entries only,
 * and keeps the whole option list in savedPolicies.
 */
package umf.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import umf.common.nem.Mandate;
import umf.common.option.policy.GenericNEMPolicy;
import umf.common.option.policy.NEMPolicy;

public class NEMpoliciesPanel  extends JPanel{

    private static final long serialVersionUID = 1L;

    NEMdataPanel father;

    JLabel titleLbl;

    JList<String> policyList;
    Vector<String> policyVect;

    JEditorPane policyArea;

    List<NEMPolicy> savedPolicies = null;

    public NEMpoliciesPanel(NEMdataPanel _father) {

        father = _father;

        titleLbl = new JLabel("   Current Policies   ", SwingConstants.CENTER);
        titleLbl.setOpaque(true);
        titleLbl.setBackground(new Color(150, 200, 255));
        titleLbl.setBorder(BorderFactory.createEtchedBorder());

        policyVect = new Vector<String>();
        policyList = new JList<String>();
        // A prototype cell value makes the JList size every cell from this string, so the list
        // width does not change with the names it holds.
        policyList.setPrototypeCellValue("MYPOLICYNAME");
        policyList.setListData(policyVect);

        JScrollPane jspCP = new JScrollPane(policyList);

        // The pane starts with a heading, which loadPolicies blanks on each load.
        policyArea =new JEditorPane("text/html", "<html><body><h3 color=\'0000FF\' align=center>MANDATE</h3></body></html>");

        JScrollPane jspCur = new JScrollPane(policyArea);

        JPanel policyPan = new JPanel();
        policyPan.setOpaque(false);
        policyPan.setLayout(new BorderLayout(1,1));

        policyPan.add(titleLbl, BorderLayout.NORTH);
        policyPan.add(jspCP, BorderLayout.WEST);
        policyPan.add(jspCur, BorderLayout.CENTER);

        setOpaque(false);
        // A grid of one row holding a single child lets policyPan fill the whole panel.
        setLayout(new GridLayout(1,0,3,1));
        add(policyPan);
    }
    
    
    /**
     * A null mandate or a null option list returns before anything is cleared, so the earlier
     * contents stay on screen.
     */
    public void loadPolicies(Mandate mandate) {
        if(mandate == null) return;
        
        try {
            List<NEMPolicy> policies = mandate.getConfiguredOptions();
            
            if(policies==null) return;
            
            policyVect.clear();
            policyArea.setText("");

            for(int i=0; i<policies.size(); i++) {

                NEMPolicy policy = policies.get(i);

                if (policy instanceof GenericNEMPolicy) {
                    policyVect.add(policy.getName());
                }
            }
            // The list data is set again so the JList shows the rebuilt vector.
            policyList.setListData(policyVect);
            
            // Keeps every configured option, including those not listed because they are not
            // generic.
            savedPolicies = policies;
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

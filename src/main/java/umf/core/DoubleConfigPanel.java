package umf.core;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import umf.common.nem.Mandate;
import umf.common.option.policy.NEMPolicy;

/** this class handles the lower tab of the Dashboard and shows
 *  the previous configuration next to the recent one. 
 */
public class DoubleConfigPanel
    extends JPanel implements ActionListener 
{
    private static final long serialVersionUID = 1L;
    /** Father Container 
     */
    NEMdataPanel father;
    
    /** Current Policies label
     */
    JLabel curPolLbl;
    /** Old Policies label
     */
    JLabel oldPolLbl;
    
    /** Current Policy - names List
     */
    JList<String> curPolList;
    /** Old Policy - names List
     */
    JList<String> oldPolList;
    
    /** Current Policy - names vector
     */
    Vector<String> curPolVect;
    /** Old Policy - names vector
     */
    Vector<String> oldPolVect;
  
    /** HTML editor for the current configuration
     */
    JEditorPane curConfArea; 
    /** HTML editor for the old configuration
     */
    JEditorPane oldConfArea; 
  
    /**List holding the previous iteration policies
     */
    List<NEMPolicy> savedPolicies=null;
    
    /**Constructor
     */
    public DoubleConfigPanel(NEMdataPanel _father) {
        super();
        father = _father;
        /* CUR POLICIES */
        curPolLbl = new JLabel("   Current Policies   ", JLabel.CENTER);
        curPolLbl.setOpaque(true);
        curPolLbl.setBackground( new Color(150,200,255));
        curPolLbl.setBorder(BorderFactory.createEtchedBorder());
        
        curPolVect = new Vector<String>(); 
        curPolList = new JList<String>();
        // The prototype string fixes the cell size, so the list width does not follow the longest
        // policy name.
        curPolList.setPrototypeCellValue("MYPOLICYNAME");
        curPolList.setListData(curPolVect);
        JScrollPane jspCP = new JScrollPane( curPolList);
               
        // Current Configuration editor
        curConfArea = new JEditorPane("text/html",
                "<html><body><h3 color='0000FF' align=center>NEW MANDATE</h3></body></html>");
        JScrollPane jspCur = new JScrollPane(curConfArea);
      
        JPanel curConfPan = new JPanel();
        curConfPan.setOpaque(false);
        curConfPan.setLayout(new BorderLayout(1,1));
        curConfPan.add(curPolLbl,BorderLayout.NORTH);
        curConfPan.add(jspCP,BorderLayout.WEST);
        curConfPan.add(jspCur,BorderLayout.CENTER);
        
        /* OLD POLICIES */
        oldPolLbl = new JLabel("   Previous Policies   ", JLabel.CENTER);
        oldPolLbl.setOpaque(true);
        oldPolLbl.setBackground( new Color(150,200,255));
        oldPolLbl.setBorder(BorderFactory.createEtchedBorder());
        
        oldPolVect = new Vector<String>();  
        oldPolList = new JList<String>();
        oldPolList.setPrototypeCellValue("MYPOLICYNAME");
        oldPolList.setListData(oldPolVect);
        JScrollPane jspOP = new JScrollPane( oldPolList);
     
        // Old Configuration Area
        oldConfArea = new JEditorPane("text/html",
                "<html><body><h3 color='006400' align=center>OLD MANDATE</h3></body></html>");
        JScrollPane jspOld = new JScrollPane(oldConfArea);
  
        JPanel oldConfPan = new JPanel();
        oldConfPan.setOpaque(false);
        oldConfPan.setLayout(new BorderLayout(1,1));
        oldConfPan.add(oldPolLbl,BorderLayout.NORTH);
        oldConfPan.add(jspOP,BorderLayout.WEST);
        oldConfPan.add(jspOld,BorderLayout.CENTER);
        
        //Configuration Panel Details
        this.setOpaque(false);
        // This gives one row with a column per child, so the current and previous panels sit side
        // by side at equal width, 3 px apart.
        this.setLayout(new GridLayout(1,0,3,1));
        
        this.add(curConfPan);
        this.add(oldConfPan);
      
    }
    
    /**
     * The mandate's policy names become the current list, and from the second call on the names
     * shown before move to the previous list. A null mandate or null policy list leaves both lists
     * as they were.
     */
    public void loadPolicies(Mandate mandate){
    	if(mandate ==null) return;
    	try{
    		List<NEMPolicy> policies = mandate.getConfiguredOptions();
    		if(policies ==null){
    			System.out.println("NO POLICIES IN THIS MANDATE!");
    			return;
    		}
    		// savedPolicies only marks that a first load has happened, and nothing else here reads
    		// it.
    		if(savedPolicies != null){
                 /* AFTER FIRST TIME */
                 // copy, since curPolVect is cleared below
                 oldPolVect = new Vector<String>(curPolVect);
                 oldPolList.setListData(oldPolVect);             
            };   
            //current policies vector
            curPolVect.clear();
            // take the available policies of the mandate
            for (int i = 0; i < policies.size(); i++) {
                NEMPolicy policy = policies.get(i);
                curPolVect.add(policy.getName());
            }  
            // curPolVect is passed again after refilling so the list shows the new names.
            curPolList.setListData(curPolVect);             
            savedPolicies = policies;
    	
    	}catch(Exception ww){
    		ww.printStackTrace();
    	}
    }

    @Override
    public void actionPerformed(ActionEvent arg0) {
    }
    
}/*class--DoubleConfigPanel*/

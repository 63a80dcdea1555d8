/*
 * Governance view split vertically into two halves. The top half holds the GOV, COORD and KNOW
 * labels above a row with one clickable label per registered NEM. The bottom half is a card stack
 * that shows the governance, coordination, knowledge, per-NEM data or web-page panel. addNEM and
 * removeNEM keep nemVect, the label row, the gov and coord selection panels and the main GUI in
 * step. refreshGlass redraws arrows, links and highlights on a shared DashGlassPane from each
 * NEM's current state and conflict status. Up, down, revoke and delete requests are only forwarded
 * to the GovernanceEndpoint.
 */
package umf.core.gov;

import gr.pelmeria.RestUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.URI;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import umf.common.controls.ButtonLabel;
import umf.common.model.InstanceID;
import umf.common.nem.INEM;
import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.nem.NEMState;
import umf.common.nem.evt.StateChangeEvent;
import umf.core.DashGlassPane;
import umf.core.H2NGui;
import umf.core.NEMdata;
import umf.core.NEMdataLabel;
import umf.core.NEMdataPanel;

public class GovNEMSubtab extends JSplitPane implements ActionListener {


    private static final long serialVersionUID = 1L;

    private H2NGui gui;
    private GovernanceEndpoint gov;

    /**
     * Static, so it is shared by every instance; refreshGlass sets it lazily from the root pane's
     * glass pane on its first call.
     */
    static DashGlassPane dashboard;
    private JPanel bottomPnl;
    private CardLayout bottomPnlLayout;

    private ButtonLabel govLbl;
    private ButtonLabel coordLbl;
    private ButtonLabel knowLbl;

    private JPanel nemPanel;   
    private JPanel webPanel;

    private JEditorPane webArea;

    private NEMdataPanel nemDataPanel;	

    // all nem data 
    private Vector<NEMdata> nemVect;	
    /**
     * The NEM whose data card is shown, or null while a GOV, COORD, KNOW or web card is shown;
     * refreshGlass reloads this NEM's data on each redraw.
     */
    private NEMdata selectedNEM=null;	

    private GovGovPanel govGovPanel;		
    private GovCoordPanel govCoordPanel;		

    private GovKnowPanel govKnowPanel;		

    private Font bigFont;

    public GovNEMSubtab(H2NGui _gui, GovernanceEndpoint _gov) {

        setOrientation(JSplitPane.VERTICAL_SPLIT);
        setResizeWeight(0.5);

        gui = _gui;
        gov = _gov;

        bigFont = new Font("Verdana", Font.BOLD, 16);

        this.govLbl = new ButtonLabel("GOV", SwingConstants.CENTER);
        this.govLbl.setVPad(6);
        this.govLbl.setFont(bigFont);
        this.govLbl.setOpaque(true);
        this.govLbl.setBackground(H2NGui.GOV_COLOR);
        this.govLbl.addActionListener(this);

        this.coordLbl = new ButtonLabel("COORD", SwingConstants.CENTER);
        this.coordLbl.setVPad(6);
        this.coordLbl.setFont(bigFont);
        this.coordLbl.setOpaque(true);  
        this.coordLbl.setBackground(H2NGui.COORD_COLOR);
        this.coordLbl.addActionListener(this);

        this.knowLbl = new ButtonLabel("KNOW", SwingConstants.CENTER);
        this.knowLbl.setVPad(6);
        this.knowLbl.setFont(bigFont);
        this.knowLbl.setOpaque(true);
        this.knowLbl.setBackground(H2NGui.KNOW_COLOR);
        this.knowLbl.addActionListener(this);

        final JPanel corePanel = new JPanel();
        corePanel.setOpaque(false);

        JPanel mainPan = new JPanel();
        mainPan.setOpaque(false);
        mainPan.setLayout(new BorderLayout(10, 10));
        mainPan.add(corePanel, BorderLayout.NORTH);
        
        GridBagLayout gbl_corePanel = new GridBagLayout();
        gbl_corePanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0, 0};
        gbl_corePanel.rowHeights = new int[]{0, 0};
        // Of any spare width, 7 of 10 parts go to the empty columns 0, 2, 4 and 6 and 1 part each
        // to the label columns 1, 3 and 5, so the horizontally filled labels stay centred with
        // gaps between them.
        gbl_corePanel.columnWeights = new double[]{2.0, 1.0, 1.5, 1.0, 1.5, 1.0, 2.0};
        gbl_corePanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        corePanel.setLayout(gbl_corePanel);
        GridBagConstraints gbc_button_1 = new GridBagConstraints();
        gbc_button_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_button_1.insets = new Insets(0, 0, 0, 5);
        gbc_button_1.gridx = 1;
        gbc_button_1.gridy = 0;
        corePanel.add(this.govLbl, gbc_button_1);
        GridBagConstraints gbc_button_2 = new GridBagConstraints();
        gbc_button_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_button_2.insets = new Insets(0, 0, 0, 5);
        gbc_button_2.gridx = 3;
        gbc_button_2.gridy = 0;
        corePanel.add(this.coordLbl, gbc_button_2);
        GridBagConstraints gbc_button_3 = new GridBagConstraints();
        gbc_button_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_button_3.insets = new Insets(0, 0, 0, 5);
        gbc_button_3.gridx = 5;
        gbc_button_3.gridy = 0;
        corePanel.add(this.knowLbl, gbc_button_3);

        this.setBorder(BorderFactory.createEmptyBorder(10,5,5,5));
        // In a vertical split the left component is the top half and the right component is the
        // bottom half.
        this.setLeftComponent(mainPan);		

        nemVect = new Vector<NEMdata>();

        // create panels		
        govGovPanel = new GovGovPanel(gui);
        // These panels are created before the card stack so they can be added as cards below;
        // addNEM also feeds the gov and coord panels' selection lists.
        govCoordPanel = new GovCoordPanel(gui);
        govKnowPanel=new GovKnowPanel(gui);

        nemPanel = new JPanel();
        nemPanel.setOpaque(false);
        nemPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));	

        nemDataPanel = new NEMdataPanel(this);
        webArea=new JEditorPane("text/html","<html><body><h3 color='0000FF' align=center>INFO</h3></body></html>");
        JScrollPane jspWeb=new JScrollPane(webArea);
        jspWeb.setOpaque(false);
        jspWeb.getViewport().setOpaque(false);

        webPanel=new JPanel();			
        webPanel.setOpaque(false);
        webPanel.setLayout(new GridLayout(1,1));
        webPanel.add(jspWeb);
        
        mainPan.add(nemPanel, BorderLayout.SOUTH);
        GridBagLayout gbl_nemPanel = new GridBagLayout();
        gbl_nemPanel.columnWidths = new int[]{0, 0, 0};
        gbl_nemPanel.rowHeights = new int[]{0, 0};
        // With no column weights here and the default zero weightx in addNEM's constraints, the
        // NEM labels keep their preferred widths and cluster in the middle of the row.
        gbl_nemPanel.columnWeights = null;
        gbl_nemPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        nemPanel.setLayout(gbl_nemPanel);

        // Bottom panel
        bottomPnlLayout = new CardLayout();
        bottomPnl = new JPanel();
        this.setRightComponent(bottomPnl);
        bottomPnl.setLayout(bottomPnlLayout);

        bottomPnl.add(govGovPanel, "govGovPanel");
        bottomPnl.add(govCoordPanel, "govCoordPanel");
        bottomPnl.add(govKnowPanel, "govKnowPanel");
        // These card names must match the strings passed to show in actionPerformed, mandateSet
        // and showPage; CardLayout.show does nothing for an unknown name, so renaming only one
        // side fails silently.
        bottomPnl.add(nemDataPanel, "nemDataPanel");
        bottomPnl.add(webPanel, "webPanel");

        bottomPnlLayout.show(bottomPnl, "govGovPanel");
    }

    /**
     * Builds the NEM's label, stores a new NEMdata in nemVect, appends the label to the row and
     * hands the same NEMdata to both selection panels and the GUI. Nothing checks for an existing
     * entry with the same URI, so a repeated call adds a second entry and label.
     */
    public void addNEM(URI nemBaseUri, INEM nem, InstanceID id) {

        Manifest mf = nem.getManifest();

        // For example, a manifest named Foo with instance ID 3 gives the label text Foo:3.
        NEMdataLabel nemLbl = new NEMdataLabel(mf.getName()+":"+id.getID());
        nemLbl.setToolTipText("Instance ID:"+id.getID());
        nemLbl.addActionListener(this);		

        NEMdata nemdat = new NEMdata(nemBaseUri, nem, nemLbl, mf, id);
        nemVect.add(nemdat);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(30, 0, 0, 30);
        // The new label goes in the column right after the rightmost label already in row 0.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = 0;		
        nemPanel.add(nemLbl, gbc);

        govGovPanel.getNemSelPanel().addNEM(nemdat);
        govCoordPanel.getNemSelPanel().addNEM(nemdat);

        gui.addNEM(nemdat);

        // The row is laid out again and a glass redraw is scheduled, so the arrows follow the new
        // label positions.
        arrangeNEMpanel();
    }

    /**
     * Undoes addNEM for the first entry whose base URI equals nemUri and clears the selection if
     * it pointed there. An unknown URI changes nothing but still triggers a relayout.
     */
    public void removeNEM(URI nemUri) {

        for(int i = 0; i < nemVect.size(); i++) {

            NEMdata nemdata = nemVect.get(i);

            if( ! nemVect.get(i).getBaseURI().equals(nemUri))
                continue;

            // This reads the static dashboard, so refreshGlass must already have set it; the glass
            // drawing is cleared while the label is still in the panel.
            dashboard.removeFromScreen(nemdata.getLabel());

            NEMdata nemdat = nemVect.remove(i);
            if(selectedNEM==nemdat)
                selectedNEM=null;

            govGovPanel.getNemSelPanel().removeNEM(nemdata.getBaseURI());
            govCoordPanel.getNemSelPanel().removeNEM(nemdata.getBaseURI());

            gui.removeNEM(nemdat);

            nemPanel.remove(nemdat.getLabel());

            // Only one entry is removed; the break also avoids indexing past the entry that
            // remove(i) has just shifted down.
            break;
        }

        arrangeNEMpanel();
    }

    /**
     * Linear scan comparing base URIs with equals; returns null when no entry matches.
     */
    public NEMdata getNEMDatabyURI(URI nemUri) {

        Iterator<NEMdata> iterator = nemVect.iterator();

        while(iterator.hasNext()) {

            NEMdata nem = iterator.next();

            if(nem.getBaseURI().equals(nemUri))
                return nem;
        }

        return null;
    }	

    /**
     * Uses one thread per NEM, so a slow remote delete neither blocks the caller nor the other
     * deletes. Each thread deletes the NEM taken from a copy of the vector made before starting.
     */
    public void deleteAllNEMs() {

        for(NEMdata nemdata : new Vector<NEMdata>(nemVect)) {

            final URI nemUri = nemdata.getBaseURI();

            new Thread() {

                @Override
                public void run() {

                    try {
                        deleteNEM(nemUri);
                    } catch(Throwable t) {
                        // Throwable is caught so that one failed delete only prints a trace and
                        // leaves the other threads running.
                        t.printStackTrace();
                    }
                }

            }.start();
        }
    }

    /**
     * Unlike deleteAllNEMs, this bypasses the GovernanceEndpoint. Each thread builds an HTTP proxy
     * for its NEM's URI with RestUtil and calls delete on the NEM itself; nemVect is not changed
     * here.
     */
    public void quickDeleteAllNEMs() {

        for(NEMdata nemdata : new Vector<NEMdata>(nemVect)) {

            final URI nemUri = nemdata.getBaseURI();

            new Thread() {

                @Override
                public void run() {

                    try {
                        
                        INEM nem = RestUtil.getHTTPProxy(nemUri, INEM.class);
                        nem.delete();
                    } catch(Throwable t) {
                        t.printStackTrace();
                    }
                }

            }.start();
        }
    }	

    /**
     * This and the next three methods only forward to the GovernanceEndpoint; they change neither
     * nemVect nor the glass pane themselves.
     */
    public void setNEMUp(URI nemUri)  {

        gov.setNEMUp(nemUri);
    }

    public void setNEMDown(URI nemUri)  {

        gov.setNEMDown(nemUri);
    }

    public void revokeNEMMandate(URI nemUri)  {

        gov.revokeNEMMandate(nemUri);
    }

    public void deleteNEM(URI nemUri)  {

        gov.deleteNEM(nemUri); 
    }

    /**
     * revalidate only queues a new layout. The redraw is therefore posted to the event queue to
     * run after that layout, and it first waits 200 ms so the label positions have settled before
     * arrows are drawn.
     */
    public void arrangeNEMpanel() {

        nemPanel.revalidate();

        // Wait a little and repaint 
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(200);
                    refreshGlass();
                } catch(Exception q){System.out.println("SLEEP Q");}
            }
        });
    }

    /**
     * Draws a GOV-to-NEM arrow with code 1 and the text Setting MANDATE. mandateSet later redraws
     * this arrow with code 0 and mandateError with code 2. A URI not found in nemVect leaves
     * everything unchanged.
     */
    public void setMandateToNEM(URI nemUri)  {

        try {

            // find NEM
            for(int i=0;i<nemVect.size();i++) {

                NEMdata nemdata = nemVect.get(i);

                if(nemdata.getBaseURI().compareTo(nemUri)==0) {

                    // show mandate being set
                    dashboard.setArrow(govLbl, nemdata.getLabel(), 1, "Setting MANDATE");
     
                    return;
                }
            }

        } catch(Exception r){r.printStackTrace();}
    }

    /**
     * Stores the new mandate on the matching entry and redraws its GOV arrow with code 0 and empty
     * text. It then loads, shows and selects that NEM's data card, just as a click on its label
     * would.
     */
    public void mandateSet(URI nemUri, Mandate newMan) {

        try {

            // find NEM
            for(int i=0;i<nemVect.size();i++) {

                NEMdata nemdata = nemVect.get(i);

                if(nemdata.getBaseURI().compareTo(nemUri)==0) {

                    // set mandate
                    nemdata.setMandate(newMan);

                    dashboard.setArrow(govLbl, nemdata.getLabel(), 0, "");
                    load(nemdata);
                    bottomPnlLayout.show(bottomPnl, "nemDataPanel");
                    selectedNEM = nemVect.get(i);

                    return;
                }
            }

        } catch(Exception r){r.printStackTrace();}
    } 

    /**
     * Redraws the GOV arrow with code 2 and the error text. The data is reloaded only when this
     * NEM is already selected, so the visible card never switches here.
     */
    public void mandateError(URI nemUri, String errorMsg) {

        try {

            // find NEM
            for(int i=0;i<nemVect.size();i++) {

                NEMdata nemdata = nemVect.get(i);

                if(nemdata.getBaseURI().compareTo(nemUri)==0) {

                    dashboard.setArrow(govLbl, nemdata.getLabel(), 2, errorMsg);

                    if(selectedNEM==nemdata)
                        load(selectedNEM);

                    return;
                }
            }

        } catch(Exception r){r.printStackTrace();}
    }

    /**
     * Gives both matching NEMs conflict status 1 when onConflict is true, or 2 when it is false;
     * refreshGlass draws the highlight. fnd ends the scan once two matches are found. If nemUri1
     * equals nemUri2, only one entry matches and the scan runs to the end.
     */
    public void setOnConflict(URI nemUri1, URI nemUri2, boolean onConflict) {

        try {

            int fnd=0;

            // find both NEMs
            for(int i=0;i<nemVect.size();i++) {

                NEMdata nemdata = nemVect.get(i);

                if(onConflict == false)    {	

                    if(nemdata.getBaseURI().compareTo(nemUri1)==0 || nemdata.getBaseURI().compareTo(nemUri2)==0) {

                        nemdata.setConflictStatus(2);
                        fnd++;
                    }

                } else if(nemdata.getBaseURI().compareTo(nemUri1)==0 || nemdata.getBaseURI().compareTo(nemUri2)==0 ) {

                    nemdata.setConflictStatus(1);
                    fnd++;
                }

                if(fnd>=2) return;
            }

        } catch(Exception r){r.printStackTrace();}		
    }

    /**
     * The event's contents are not read; everything is redrawn from the current states.
     */
    public void nem_onStateChanged(StateChangeEvent sce) {

        refreshGlass();
    }

    /**
     * Asks each NEM for its state, updates its label, redraws its links by state and applies
     * conflict highlights. It then reloads the selected card and finally removes every NEM that
     * failed. Removals are collected first and done after the loop, because removeNEM shrinks
     * nemVect while the loop is indexing it.
     */
    public void refreshGlass() {

        try {

            if(dashboard==null) {

                // Needs this component to sit in a root pane whose glass pane is a DashGlassPane;
                // otherwise the redraw ends in the outer catch.
                dashboard=(DashGlassPane)getRootPane().getGlassPane(); 
            }

            Vector<NEMdata> nemToDelete = new Vector<NEMdata>();

            for(int i = 0; i < nemVect.size(); i++) {

                NEMdata nemdata = nemVect.get(i);

                try {
                    // An UndeclaredThrowableException from this call, or from the drawing below,
                    // queues the NEM for removal instead of ending the redraw.
                    NEMState state = nemdata.getNEM().getState();

                    nemdata.getLabel().setState(state);

                    // clear ALL
                    if(state==NEMState.VOID_INSTANTIATED)	{

                        dashboard.highlight(nemdata.getLabel(),Color.red,2,new Color(255, 128, 192,130),8);
                        dashboard.disconnect(govLbl, nemdata.getLabel());
                        dashboard.disconnect(coordLbl,nemdata.getLabel());
                        dashboard.disconnect(knowLbl,nemdata.getLabel());
                        // The three links are dropped first, so this gray GOV link is the only
                        // link left for the NEM.
                        dashboard.connect(govLbl,3,nemdata.getLabel(),1,Color.gray,2,-3);		

                    } else if(state==NEMState.REGISTERING) {

                        dashboard.connect(govLbl,3,nemdata.getLabel(),1,H2NGui.GOV_COLOR,2,-2);		        
                        dashboard.connect(coordLbl,3,nemdata.getLabel(),1,H2NGui.COORD_COLOR,2,-3);		       	
                        dashboard.connect(knowLbl,3,nemdata.getLabel(),1,H2NGui.KNOW_COLOR,2,-3);						 			

                    } else if(state==NEMState.REGISTERED) {

                        // These are the same three links as in REGISTERING, but drawn with the
                        // connect overload that lacks the last argument.
                        dashboard.connect(govLbl,3,nemdata.getLabel(),1,H2NGui.GOV_COLOR,2);		        
                        dashboard.connect(coordLbl,3,nemdata.getLabel(),1,H2NGui.COORD_COLOR,2);		       	
                        dashboard.connect(knowLbl,3,nemdata.getLabel(),1,H2NGui.KNOW_COLOR,2);		       	

                    } else if(state==NEMState.UNREGISTERING) {

                        // disconnect ALL
                        dashboard.disconnect(govLbl, nemdata.getLabel());
                        dashboard.disconnect(coordLbl,nemdata.getLabel());
                        dashboard.disconnect(knowLbl,nemdata.getLabel());

                        // Two GOV links are drawn here, with last arguments -3 and -2, where the
                        // other states draw one.
                        dashboard.connect(govLbl,3,nemdata.getLabel(),1,H2NGui.GOV_COLOR,2,-3);		
                        dashboard.connect(govLbl,3,nemdata.getLabel(),1,H2NGui.GOV_COLOR,2,-2);		
                        dashboard.connect(coordLbl,3,nemdata.getLabel(),1,H2NGui.COORD_COLOR,2,-3);		       	
                        dashboard.connect(knowLbl,3,nemdata.getLabel(),1,H2NGui.KNOW_COLOR,2,-3);						 			
                    } 

                    // conflict issues
                    if(nemdata.getConflictStatus()==1) { 

                        dashboard.highlight(nemdata.getLabel(),Color.orange,2,new Color(255, 255, 0,120),-3);

                    } else if(nemdata.getConflictStatus()==2) { 

                        dashboard.highlight(nemdata.getLabel(),Color.orange,2,new Color(255, 255, 0,120),-2);
                        // Status 2 is reset to 0 after it is drawn, so later redraws do not draw
                        // it again; status 1 stays until setOnConflict changes it.
                        nemdata.setConflictStatus(0);
                    }

                } catch(UndeclaredThrowableException ute) {

                    nemToDelete.add(nemdata);
                }
            }

            if(selectedNEM!=null)    {

                try {
                    nemDataPanel.load(selectedNEM); 

                } catch(ConnectException ce) {

                    // A ConnectException while reloading the selected card drops the selection and
                    // queues that NEM for removal.
                    nemToDelete.add(selectedNEM);
                    selectedNEM = null;
                } catch(Throwable t) {
                    t.printStackTrace();
                }
            }

            // A NEM can be queued twice, once for its state and once for its card. The second
            // removeNEM call finds no match and only lays out the row again.
            for(int k=0; k < nemToDelete.size(); k++)
                removeNEM(nemToDelete.get(k).getBaseURI());

        } catch(Exception w)   {

            w.printStackTrace();
        }
    }

    public H2NGui getGui(){

        return gui;
    }

    public GovernanceEndpoint getGovEndpoint(){

        return gov;
    }	

    public GovGovPanel getGovGovPanel() {

        return govGovPanel;
    }

    public GovCoordPanel getGovCoordPanel() {

        return govCoordPanel;
    }

    public JEditorPane getWebArea() {

        return webArea;
    }

    /**
     * If setPage throws, the current card stays visible and the error is printed.
     */
    public void showPage(String url) {

        try {
            webArea.setPage(url);
            bottomPnlLayout.show(bottomPnl, "webPanel");
        } catch(Exception e) {
            System.out.println("PAGE ERROR");
            e.printStackTrace();
        }
    }

    /**
     * Each of the three header labels shows its card and clears the selection; KNOW also rereads
     * its page first. Any other source is matched by identity against the NEM labels, and a source
     * that matches none is ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        try {

            Object src = e.getSource();

            if(src==govLbl) { 		

                bottomPnlLayout.show(bottomPnl, "govGovPanel");
                selectedNEM=null;			

            } else if(src==coordLbl) { 

                bottomPnlLayout.show(bottomPnl, "govCoordPanel");	
                selectedNEM=null;
            } else if(src==knowLbl) {

                govKnowPanel.reload();
                bottomPnlLayout.show(bottomPnl, "govKnowPanel");	
                selectedNEM=null;	
            } 
            else {

                // Scan for NEMs
                for(int i=0; i < nemVect.size(); i++) {

                    if(src == nemVect.get(i).getLabel()) {

                        // load data
                        load(nemVect.get(i));

                        bottomPnlLayout.show(bottomPnl, "nemDataPanel");
                        selectedNEM=nemVect.get(i);

                        return;
                    }
                }		

            } // scan for NEMS

        } catch(Exception w) {

            w.printStackTrace();
        }
    }	

    // wrapper
    private void load(NEMdata nemdata) {

        // A ConnectException marks the NEM as unreachable, so it is deleted through the
        // GovernanceEndpoint rather than removed from nemVect here; any other failure is only
        // printed.
        try {
            nemDataPanel.load(nemdata);
        } catch(ConnectException ce) {
            System.err.println(ce.getMessage());
            deleteNEM(nemdata.getBaseURI());

        } catch(Throwable t) {
            t.printStackTrace();
        }
    }

}

/*
 * Shows an HTML page from ./config/knowstoragebrowser.htm in a scrolling editor pane, or a short
 * INFO heading when that file is absent at construction. The constructor builds the transparent
 * pane-inside-panel layout once. reload() reads the same file again on demand, so edits to it show
 * up without rebuilding the panel.
 */
package umf.core.gov;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

import umf.common.ErLogger;
import umf.core.H2NGui;

public class GovKnowPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    
    public H2NGui gui;

    JEditorPane webArea;
    JPanel webPanel;

    public GovKnowPanel(H2NGui _gui)
    {

        gui=_gui;

        try
        {
            webArea=new JEditorPane("text/html","<html><body><h3 color='0000FF' align=center>INFO</h3></body></html>");	
            JScrollPane jspWeb=new JScrollPane(webArea);
            // Both the scroll pane and its viewport are made transparent so the parent's
            // background shows around the page.
            jspWeb.setOpaque(false);
            jspWeb.getViewport().setOpaque(false);

            File knowWebPage=new File("./config/knowstoragebrowser.htm");
            // The file is only checked for here; reload() calls setPage without this check, and
            // any failure there ends in its catch block, which prints the stack trace.
            if(knowWebPage.exists())
                webArea.setPage(knowWebPage.toURI().toURL());

            webPanel=new JPanel();			
            webPanel.setOpaque(false);
            webPanel.setLayout(new GridLayout(1,1));
            webPanel.add(jspWeb);

            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
            setLayout(new GridLayout(1,1));
            add(webPanel);
        }	
        catch(Exception w)   
        {
            ErLogger.log(w,"KnowDataPanel","Check constructor");
        }
    }	

    public void reload()
    {
        try
        {
            // Forgetting the page shown makes setPage read the file again instead of ignoring it.
            webArea.getDocument().putProperty(Document.StreamDescriptionProperty, null);
            webArea.setPage(new File("./config/knowstoragebrowser.htm").toURI().toURL());
        }	
        catch(Exception w)   
        {
            w.printStackTrace();
        }
    }

}

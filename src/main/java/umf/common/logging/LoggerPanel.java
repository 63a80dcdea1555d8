/*
 * Shows logged messages as a message sequence chart. Every logMsg variant fills in defaults and
 * funnels into the fourteen-argument logMsg, which builds a DisplayStyle and appends the message
 * to the DisplayDataSet that the embedded Displayer shows. The style operations build a
 * DisplayStyle the same way and attach it to an entity name in that data set. The panel implements
 * ILogger, so the same calls can come from local code or, when LoggerFrame serves the panel, over
 * HTTP.
 */
package umf.common.logging;

import gr.pelmeria.http.annotation.OmitImplicitResources;
import gr.pelmeria.http.annotation.OmitInheritedImplicitResources;
import gr.pelmeria.mscvisualizer.data.DisplayDataSet;
import gr.pelmeria.mscvisualizer.display.DisplayStyle;
import gr.pelmeria.mscvisualizer.display.Displayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URI;

import javax.swing.JPanel;

@OmitImplicitResources
@OmitInheritedImplicitResources
public class LoggerPanel extends JPanel implements ILogger {
	
    private static final long serialVersionUID = 1L;

    public static final String DATEFMT = "HH:mm:ss d.MM.yy";
    private DisplayDataSet mscdata;

	/**
	 * Create the panel.
	 */
	public LoggerPanel() {
		initialize();
	}
	private void initialize() {
		setLayout(new BorderLayout(0, 0));
		// create a mscdata displayer
    	Displayer displayer = new Displayer();
    	add(displayer);
    	mscdata = new DisplayDataSet();
    	// The data set is handed to the displayer once here; later messages and styles change that
    	// same object.
    	displayer.display(mscdata);
	}

	@Override
	public synchronized void logMsg(String sender, String receiver, String message) {
		// Nulls here and the later -1 size leave every style value unset when DisplayStyle.get is
		// reached.
		logMsg(sender, receiver, message, null, null, null, null, null, null, null, null);
	}
	@Override
	public synchronized void logMsg(String sender, String receiver, String message, String info) {
		logMsg(sender, receiver, message, info, null, null, null, null, null, null, null);
	}
	@Override
	public synchronized void logMsg(String sender, String receiver, String message, Color color) {
		// Passes through the two-colour overload, so no info text is attached.
		logMsg(sender, receiver, message, color, null);
	}
	@Override
	public synchronized void logMsg(String sender, String receiver, String message, Color color, Color bgColor) {
		logMsg(sender, receiver, message, null, color, bgColor, null, null, null, null, null);
	}
	@Override
	public synchronized void logMsg(String sender, String receiver, String message, String info, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,
			Boolean isUnderlined, URI iconURI) {
        // Supplies -1 as the font size, the same value the style operations pass when no size is
        // given.
        logMsg(sender, receiver, message, info, color, bgColor, fontName, isBold, isItalic, isUnderlined, -1, iconURI);
    }

    public synchronized void logMsg(String sender, String receiver, String message, String info, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,
            Boolean isUnderlined, int fontSize, URI iconURI) {
        // The additional info and its title are passed as null, so only the remaining arguments
        // reach the data set.
        logMsg(sender, receiver, message, info, null, null, color, bgColor, fontName, isBold, isItalic, isUnderlined, fontSize, iconURI);
    }

    public synchronized void logMsg(String sender, String receiver, String message, String info, String addInfo, String addInfoTitle, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,
            Boolean isUnderlined, int fontSize, URI iconURI) {
        // Appends non-empty info in brackets: message "ping" with info "ack" becomes "ping [ack]",
        // while a null or empty info leaves "ping".
        String msgI = message + ((info!=null && info.length()!=0) ? (" [" + info + "]") : "");
        DisplayStyle style = DisplayStyle.get(color, bgColor, fontName, isBold, isItalic, isUnderlined, fontSize, iconURI);
        String senderName = sender;
        String receiverName = receiver;
        mscdata.addMessage(msgI, addInfoTitle, addInfo, style, senderName, null, receiverName, null);
    }
	
    @Override
    public void setTargetStyleAll(String entity, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,Boolean isUnderlined, URI iconURI) {
    	setTargetStyleAll(entity, color, bgColor, fontName, isBold, isItalic, isUnderlined, -1, iconURI);
    }

    @Override
    public void setTargetStyleAll(String entity, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,Boolean isUnderlined, int fontSize, URI iconURI) {
    	DisplayStyle style = DisplayStyle.get(color, bgColor, fontName, isBold, isItalic, isUnderlined, fontSize, iconURI);
    	// One style is applied to messages sent by the entity, to messages sent to it and to the
    	// entity itself, whereas setTargetStyle below touches only the entity.
    	mscdata.setStyleForMessagesFrom(entity, style);
    	mscdata.setStyleForMessagesTo(entity, style);
    	mscdata.setTargetStyle(entity, style);
    }

    @Override
    public void setTargetStyle(String entity, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,Boolean isUnderlined, URI iconURI) {
    	setTargetStyle(entity, color, bgColor, fontName, isBold, isItalic, isUnderlined, -1, iconURI);
    }

    @Override
    public void setTargetStyle(String targetName, Color color, Color bgColor, String fontName, Boolean isBold, Boolean isItalic,
                               Boolean isUnderlined, int fontSize, URI iconURI) {
        DisplayStyle style = DisplayStyle.get(color, bgColor, fontName, isBold, isItalic, isUnderlined, fontSize, iconURI);
        mscdata.setTargetStyle(targetName, style);
    }

}

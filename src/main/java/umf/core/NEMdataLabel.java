/*
 * Button-style label that shows a NEM state as an icon and keeps the state held before the most
 * recent change; callers report states through setState.
 */
package umf.core;

import java.awt.Font;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

import umf.common.controls.ButtonLabel;
import umf.common.nem.NEMState;

public class NEMdataLabel extends ButtonLabel{

	private static final long serialVersionUID = 1L;
	public static Font bigFont = new java.awt.Font( "Verdana", Font.BOLD, 12 );
	/**
	 * Shared by all labels and refilled by every constructor with one icon per state, each loaded
	 * from a file named after the state.
	 */
	public static Hashtable<NEMState, Icon> iconHash = new Hashtable<NEMState, Icon>();

	protected NEMState prevNemState = null;
	protected NEMState nemState = null;

	public NEMdataLabel(String text) {
		super(text, SwingConstants.CENTER);
		setFont( bigFont );
		setOpaque(true);
		setBackground(H2NGui.NEM_COLOR);
		
		NEMState[] states = NEMState.values();
		for(int i=0; i<states.length; i++){
			// --->Little hard-coded here
			iconHash.put(states[i], new ImageIcon("./images/"+states[i]+"sm.png"));
		}

		// valueOf throws if the constant does not exist; otherwise the loop has already added it,
		// so a new label shows that icon while nemState is still null.
		if( iconHash.containsKey(NEMState.valueOf("VOID_INSTANTIATED")))
			this.setIcon( iconHash.get(NEMState.valueOf("VOID_INSTANTIATED")));
	}

	public void setState( NEMState state ){
		// Repeats are ignored so the history survives: A, B, B leaves prev A and current B.
		// Hashtable rejects null keys, so null after a real state throws at containsKey.
		if( state == nemState) return;
		prevNemState = nemState;
		nemState = state;
		if( iconHash.containsKey(state) )
			this.setIcon( iconHash.get(state) );
		else
			this.setIcon( null );
	}

	public NEMState getNEMState(){
		return nemState;
	}

	public NEMState getPrevNEMState(){
		return prevNemState;
	}
}

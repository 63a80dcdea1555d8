/*
 * Drop target that accepts only PNEMs whose NEM state is in its acceptable states, which default
 * to all states. While a PNEM hovers over it and the action is non-empty, the PNEM's hint reads
 * "[Drop here to <action>]", and the earlier hint is restored on exit. Action events fired by this
 * target carry the action as their command.
 */
package umf.core.netmodel.pic.nem;

import java.awt.event.ActionEvent;

import umf.common.controls.picco.PBasicDropTarget;
import umf.common.nem.NEMState;

public class PNEMDropTarget extends PBasicDropTarget {
	
	private static final long serialVersionUID = 1L;
	private String initialHint = "";
	private String action;
	private NEMState[] acceptableStates = NEMState.values();
		
	public PNEMDropTarget() {
		this(null);
	}
	
	public PNEMDropTarget(String iconFilename) {
		// Casting null to String picks the constructor with a String action rather than the
		// NEMState varargs one; a null action leaves hints untouched.
		this(iconFilename, "", (String) null);
	}
	
	public PNEMDropTarget(String iconFilename, String text) {
		// The text doubles as the action, e.g. text "delete" gives the hint "[Drop here to
		// delete]" and the command "delete".
		this(iconFilename, text, text);
	}
	
	public PNEMDropTarget(String iconFilename, String text, String action) {
		this(iconFilename, text, action, NEMState.values());
	}
	
	public PNEMDropTarget(String iconFilename, String text, NEMState ... acceptableStates) {
		this(iconFilename, text, text, acceptableStates);
	}
	
	public PNEMDropTarget(String iconFilename, String text, String action, NEMState ... acceptableStates) {
		super(iconFilename, text);
		setAction(action);
		setAcceptableStates(acceptableStates);
	}
	
	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public NEMState[] getAcceptableStates() {
		return acceptableStates;
	}
	
	public void setAcceptableStates(NEMState ... acceptableStates) {
		this.acceptableStates = acceptableStates;
	}
	
	public boolean accepts(Object obj) {
		if (!(obj instanceof PNEM)) {
			return false;
		}
		PNEM pNEM = (PNEM) obj;
		NEMState state = pNEM.getNEMData().getNEMState();
		for (NEMState acceptable : acceptableStates) {
			if (state == acceptable) {
				return true;
			}
		}
		return false;
	}
		
	public void onObjectEnter(Object obj) {
		super.onObjectEnter(obj);
		if (action != null && action.length() > 0) {
			PNEM pNEM = (PNEM) obj;
			// The PNEM's current hint is saved in this target's field so that onObjectExit can put
			// it back.
			initialHint = pNEM.getHint();
			pNEM.setHint("[Drop here to " + action + "]");
		}
	}
	
	public void onObjectExit(Object obj) {
		super.onObjectExit(obj);
		if (action != null && action.length() > 0) {
			PNEM pNEM = (PNEM) obj;
			pNEM.setHint(initialHint);
		}
	}
	
	protected void fireActionPerformed(ActionEvent ae) {
		// Rebuild the event with the same source, id, time and modifiers, but with this target's
		// action as the command, which handlers such as PNEMDroppedHandler compare against.
		ActionEvent aen = new ActionEvent(
				ae.getSource(), ae.getID(), action, ae.getWhen(), ae.getModifiers());
		super.fireActionPerformed(aen);
	}
	
}

/*
 * Turns an action event whose source is a PNEM into a governance call on that NEM, chosen by
 * matching the action command against four configurable command strings. Set-up and set-down call
 * the endpoint at once. Undeploy and delete first ask for confirmation in a yes/no dialog over the
 * endpoint's GUI. Every call passes the NEM's base URI, its NEM and its manifest name.
 */
package umf.core.netmodel.pic.nem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import umf.core.NEMdata;
import umf.core.gov.GovernanceEndpoint;

/**
 * When a PNEM is dropped, decide what to do, by the action command of the drop
 */
public class PNEMDroppedHandler implements ActionListener {
	
	private GovernanceEndpoint gov;
	/**
	 * Each command is null until it is set, and a null command never matches, since equals(null)
	 * returns false.
	 */
	private String setupCmd, setdownCmd, undeployCmd, deleteCmd;
	
	public PNEMDroppedHandler(GovernanceEndpoint gov) {
		this.gov = gov;
	}

	public GovernanceEndpoint getGov() {
		return gov;
	}

	public void setGov(GovernanceEndpoint gov) {
		this.gov = gov;
	}

	public String getSetupCmd() {
		return setupCmd;
	}

	public void setSetupCmd(String setupCmd) {
		this.setupCmd = setupCmd;
	}

	public String getSetdownCmd() {
		return setdownCmd;
	}

	public void setSetdownCmd(String setdownCmd) {
		this.setdownCmd = setdownCmd;
	}

	public String getUndeployCmd() {
		return undeployCmd;
	}

	public void setUndeployCmd(String undeployCmd) {
		this.undeployCmd = undeployCmd;
	}

	public String getDeleteCmd() {
		return deleteCmd;
	}

	public void setDeleteCmd(String deleteCmd) {
		this.deleteCmd = deleteCmd;
	}

	public void actionPerformed(ActionEvent ae) {
		// The source must be a PNEM, as set by the drop target that fired the event.
		PNEM pNEM = (PNEM) ae.getSource();
		NEMdata nemData = pNEM.getNEMData();
		// Commands are tested in the order set-up, set-down, undeploy, delete, so if two share a
		// string the earlier branch wins; an unmatched command does nothing.
		if (ae.getActionCommand().equals(setupCmd)) {
			gov.setNEMUp(nemData.getBaseURI(), nemData.getNEM(), nemData.getManifest().getName());
		} else if (ae.getActionCommand().equals(setdownCmd)) {
			gov.setNEMDown(nemData.getBaseURI(), nemData.getNEM(), nemData.getManifest().getName());
		} else if (ae.getActionCommand().equals(undeployCmd)) {
			int option = JOptionPane.showConfirmDialog(gov.getGUI(), 
					"Are you sure you want to undeploy " + nemData.getLabel().getText() + "?", 
					"Undeploy " + nemData.getLabel().getText(), JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes goes on to revoke; No or closing the dialog returns without a
			// call.
			if (option == JOptionPane.YES_OPTION) {
				gov.revokeMandate(nemData.getBaseURI(), nemData.getNEM(), nemData.getManifest().getName());
			}
		} else if (ae.getActionCommand().equals(deleteCmd)) {
			int option = JOptionPane.showConfirmDialog(gov.getGUI(), 
					"Are you sure you want to delete " + nemData.getLabel().getText() + "?", 
					"Delete " + nemData.getLabel().getText(), JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				gov.deleteNEM(nemData.getBaseURI(), nemData.getNEM(), nemData.getManifest().getName());
			}
		}
	}
	
}

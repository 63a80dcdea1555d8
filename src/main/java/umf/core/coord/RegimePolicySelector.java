/*
 * Presents a Swing form for editing one regime policy: a name field and two combo boxes preloaded
 * with every constant of the trigger-type and completion enums. The getters read the widgets and
 * build new RegimeSpecification and RegimePolicy objects from them. The setters push an existing
 * policy's values back into the widgets, so a caller can load a policy, let the user edit it, then
 * read the result. No state is held apart from the widgets.
 */
package umf.core.coord;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.policy.RegimePolicy;
import umf.core.H2NGui;

public class RegimePolicySelector extends JPanel {

	private static final long serialVersionUID = 1L;

	private JComboBox<RegimeSpecification.Type> cmbTriggerType;

	private JComboBox<RegimeSpecification.Completion> cmbCompletion;

	private JTextField txtPolicyName;

	public RegimePolicySelector() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Content sits in columns 1 to 5. Columns 0 and 6 take all extra width through weight 1.0,
		// which keeps the form horizontally centred, and the trailing MIN_VALUE entry is the usual
		// GridBagLayout filler.
		gridBagLayout.columnWidths = new int[] { 10, 0, 10, 0, 10, 0, 10, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 1.0, Double.MIN_VALUE };
		// Rows 1 and 6 stay empty and absorb extra height, keeping rows 2, 4 and 5 grouped below
		// the title in row 0.
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0, 0.0, 0.0,
				1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel titleLbl = new JLabel("Configure Regime", SwingConstants.CENTER);
		titleLbl.setFont(H2NGui.TITLE_FONT);
		titleLbl.setOpaque(true);
		titleLbl.setBackground(H2NGui.TITLE_COLOR);
		titleLbl.setBorder(H2NGui.TITLE_BORDER);
		GridBagConstraints gbc_titleLbl = new GridBagConstraints();
		gbc_titleLbl.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 0 to 6, the full width of the grid.
		gbc_titleLbl.gridwidth = 7;
		gbc_titleLbl.insets = new Insets(0, 0, 5, 0);
		gbc_titleLbl.gridx = 0;
		gbc_titleLbl.gridy = 0;
		add(titleLbl, gbc_titleLbl);

		JLabel lblName = new JLabel("Name:");
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.EAST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 1;
		gbc_lblName.gridy = 2;
		add(lblName, gbc_lblName);

		txtPolicyName = new JTextField();
		// getPolicyName returns this text, trailing space included, until the user or
		// setPolicyName replaces it.
		txtPolicyName.setText("RegimePolicy ");
		GridBagConstraints gbc_txtPolicyName = new GridBagConstraints();
		// Spans columns 2 to 5, filling the row to the right of the label in column 1.
		gbc_txtPolicyName.gridwidth = 4;
		gbc_txtPolicyName.insets = new Insets(0, 0, 5, 5);
		gbc_txtPolicyName.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtPolicyName.gridx = 2;
		gbc_txtPolicyName.gridy = 2;
		add(txtPolicyName, gbc_txtPolicyName);
		txtPolicyName.setColumns(10);

		JLabel lblTriggerType = new JLabel("Trigger type:");
		GridBagConstraints gbc_lblTriggerType = new GridBagConstraints();
		gbc_lblTriggerType.insets = new Insets(0, 0, 5, 5);
		gbc_lblTriggerType.gridx = 1;
		gbc_lblTriggerType.gridy = 4;
		add(lblTriggerType, gbc_lblTriggerType);

		JLabel lblCompletion = new JLabel("Completion Level:");
		GridBagConstraints gbc_lblCompletion = new GridBagConstraints();
		gbc_lblCompletion.insets = new Insets(0, 0, 5, 5);
		gbc_lblCompletion.gridx = 3;
		gbc_lblCompletion.gridy = 4;
		add(lblCompletion, gbc_lblCompletion);

		JLabel lbRegParams = new JLabel("Regime Params:");
		GridBagConstraints gbc_lbRegParams = new GridBagConstraints();
		gbc_lbRegParams.insets = new Insets(0, 0, 5, 5);
		gbc_lbRegParams.gridx = 5;
		gbc_lbRegParams.gridy = 4;
		add(lbRegParams, gbc_lbRegParams);

		cmbTriggerType = new JComboBox<RegimeSpecification.Type>();
		GridBagConstraints gbc_cmbTriggerType = new GridBagConstraints();
		gbc_cmbTriggerType.insets = new Insets(0, 0, 5, 5);
		gbc_cmbTriggerType.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbTriggerType.gridx = 1;
		gbc_cmbTriggerType.gridy = 5;
		add(cmbTriggerType, gbc_cmbTriggerType);
		// A DefaultComboBoxModel built from an array selects its first element, so the first Type
		// constant is selected until setTriggerType changes it.
		cmbTriggerType.setModel(new DefaultComboBoxModel<RegimeSpecification.Type>(
				RegimeSpecification.Type.values()));

		cmbCompletion = new JComboBox<RegimeSpecification.Completion>();
		GridBagConstraints gbc_cmbCompletion = new GridBagConstraints();
		gbc_cmbCompletion.insets = new Insets(0, 0, 5, 5);
		gbc_cmbCompletion.fill = GridBagConstraints.HORIZONTAL;
		gbc_cmbCompletion.gridx = 3;
		gbc_cmbCompletion.gridy = 5;
		add(cmbCompletion, gbc_cmbCompletion);
		cmbCompletion.setModel(new DefaultComboBoxModel<RegimeSpecification.Completion>(
				RegimeSpecification.Completion.values()));

		JButton btnRegParams = new JButton("(not implemented)");
		btnRegParams.setEnabled(false);
		GridBagConstraints gbc_btnRegParams = new GridBagConstraints();
		gbc_btnRegParams.insets = new Insets(0, 0, 5, 5);
		gbc_btnRegParams.gridx = 5;
		gbc_btnRegParams.gridy = 5;
		add(btnRegParams, gbc_btnRegParams);
	}

	public RegimeSpecification.Type getTriggerType() {
		// The cast holds because the model contains only Type constants; null comes back only if
		// the selection was cleared, for example by setTriggerType(null).
		return (RegimeSpecification.Type) cmbTriggerType.getSelectedItem();
	}

	public void setTriggerType(RegimeSpecification.Type type) {
		// This combo box is not editable, so a value absent from the model is ignored and the
		// previous selection stays.
		cmbTriggerType.setSelectedItem(type);
	}

	public RegimeSpecification.Completion getCompletionLevel() {
		return (RegimeSpecification.Completion) cmbCompletion.getSelectedItem();
	}

	public void setCompletionLevel(RegimeSpecification.Completion completion) {
		cmbCompletion.setSelectedItem(completion);
	}

	/**
	 * A fresh spec is built on each call, so later edits in the form do not reach a spec already
	 * returned.
	 */
	public RegimeSpecification getRegimeSpec() {
		return new RegimeSpecification(getTriggerType(), getCompletionLevel());
	}

	public void setRegimeSpec(RegimeSpecification regimeSpec) {
		setTriggerType(regimeSpec.getTriggerType());
		setCompletionLevel(regimeSpec.getCompletionLevel());
	}

	public String getPolicyName() {
		return txtPolicyName.getText();
	}

	public void setPolicyName(String name) {
		txtPolicyName.setText(name);
	}

	public RegimePolicy getRegimePolicy() {
		return new RegimePolicy(getPolicyName(), getRegimeSpec());
	}

	public void setRegimePolicy(RegimePolicy regPolicy) {
		setPolicyName(regPolicy.getName());
		// The name is set first. If the value is not a RegimeSpecification, the cast throws
		// ClassCastException after the name has already changed, and the spec widgets stay
		// untouched.
		setRegimeSpec((RegimeSpecification) regPolicy.getValue());
	}
}

/*
 * Links one option row in NEMoptionsPanel to its spec, to its configured policy when there is one,
 * to whether its value converts from a string, and to the Swing components that show it. Both
 * constructors fill optionSpec, so description lookup and parsing work for manifest rows and
 * mandate rows alike, but only the policy constructor sets option.
 */
package umf.core;

import javax.swing.JComponent;
import javax.swing.JLabel;

import umf.common.option.policy.SpecificNEMPolicy;
import umf.common.option.policy.SpecificNEMPolicySpec;

public class OptionData {

    NEMoptionsPanel father;
    SpecificNEMPolicySpec optionSpec = null;
    SpecificNEMPolicy option = null;
    /**
     * Set by the caller from the value's class; actionPerformed reads only the rows where it is
     * true.
     */
    boolean isConvertibleFromString;

    JLabel nameLbl;
    JLabel helpIconLbl;
    /**
     * A JTextField for manifest rows and a JLabel for mandate rows.
     */
    JComponent comp;

    
    public OptionData( NEMoptionsPanel _father, SpecificNEMPolicySpec _optionSpec, boolean _isConvertibleFromString, JLabel _nameLbl, JLabel _helpIconLbl, JComponent _comp) {
        
        father = _father;
        optionSpec = _optionSpec;
        
         isConvertibleFromString = _isConvertibleFromString;
        
        nameLbl = _nameLbl;
        helpIconLbl = _helpIconLbl;
        comp = _comp;
    }
    
     public OptionData( NEMoptionsPanel _father, SpecificNEMPolicy _option, boolean _isConvertibleFromString, JLabel _nameLbl, JLabel _helpIconLbl, JComponent _comp) {
        
        father = _father;
        option = _option;
        // The spec comes from the policy and must be a SpecificNEMPolicySpec, or the cast throws.
        optionSpec = (SpecificNEMPolicySpec)option.getSpecification();
        
         isConvertibleFromString = _isConvertibleFromString;
        
        nameLbl = _nameLbl;
        helpIconLbl = _helpIconLbl;
        comp = _comp;
    }

    /**
     * mouseClicked compares click sources to this label and the icon label by identity.
     */
    public JLabel getLabel() {
        return nameLbl;
    }

     public JLabel getHelpIconLabel() {
        return helpIconLbl;
    }

    public JComponent getComp() {
        return comp;
    }

    public SpecificNEMPolicySpec getOptionSpec() {
        return optionSpec;
    }


    public SpecificNEMPolicy getOption() {
        return option;
    }

    public boolean isConvertibleFromString() {
        return isConvertibleFromString;
    }
  
}

/*
 * Builds a Swing panel that lists configuration options as rows, each a help icon and name label
 * beside a value component, plus, in mode 0, a button that turns edited values into a new Mandate
 * sent to the NEM. loadOptions(Manifest) fills editable text fields from each option spec's
 * default value, while loadOptions(Mandate) fills read-only labels from the values currently
 * configured. Both clear and rebuild nemOptionsVect together with confNamePan and confValuePan, so
 * entry i of the vector and row i of each grid describe the same option. actionPerformed reads
 * that vector back to build the mandate, and mouseClicked searches it to show an option's
 * description in a ToolTipDialog.
 */
package umf.core;

import gr.pelmeria.FormatUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import umf.common.nem.Mandate;
import umf.common.nem.Manifest;
import umf.common.option.policy.NEMPolicy;
import umf.common.option.policy.SpecificNEMPolicy;
import umf.common.option.policy.SpecificNEMPolicySpec;

public class NEMoptionsPanel extends JPanel implements ActionListener, MouseListener {

    private static final long serialVersionUID = 1L;

    /**
     * Owning panel; it supplies the NEM URI and current NEM data, and through govPanel the
     * endpoint used to send a mandate and the GUI window that owns help popups.
     */
    NEMdataPanel nemDataPanel;
    /**
     * confNamePan and confValuePan are one-column grids placed side by side in confPanel, so name
     * row n lines up with value row n only while both receive exactly one child per option.
     */
    JPanel confPanel, confNamePan, confValuePan;
    Manifest manf;
    Mandate mand;

    JButton setOptionsBut;

    /**
     * One OptionData per displayed option, in row order; each loadOptions call rebuilds it, and
     * actionPerformed and mouseClicked read it.
     */
    Vector<OptionData> nemOptionsVect;

    ImageIcon helpIcon;

    /**
     * 0 builds the editable panel with the set button; any other value builds a view-only panel
     * with no button.
     */
    int mode=0;
    public NEMoptionsPanel(NEMdataPanel _nemDataPanel, int _mode) {
        try {
            nemDataPanel = _nemDataPanel;
            mode=_mode;
            nemOptionsVect = new Vector<OptionData>();

            // A file path given to ImageIcon is resolved against the process working directory,
            // not the classpath.
            helpIcon = new ImageIcon("./images/info.png");

            JLabel titleLbl = new JLabel("   Configuration Options   ", SwingConstants.CENTER);
            titleLbl.setOpaque(true);
            titleLbl.setBackground(new Color(150, 200, 255));
            titleLbl.setBorder(BorderFactory.createEtchedBorder());

            confNamePan = new JPanel();
            confNamePan.setOpaque(false);
            confNamePan.setLayout(new GridLayout(0, 1, 2, 4));

            confValuePan = new JPanel();
            confValuePan.setOpaque(false);
            confValuePan.setLayout(new GridLayout(0, 1, 2, 4));

            confPanel = new JPanel();
            confPanel.setOpaque(false);
            confPanel.setLayout(new BorderLayout(2, 2));

            confPanel.add(confNamePan, BorderLayout.WEST);
            confPanel.add(confValuePan, BorderLayout.CENTER);

            JScrollPane jsp = new JScrollPane(confPanel);
            jsp.setBackground(Color.white);
            jsp.getViewport().setBackground(Color.white);

            JPanel helpPan = new JPanel();
            helpPan.setOpaque(false);
            helpPan.setLayout(new BorderLayout());

            // In the NORTH slot the scroll pane gets its preferred height instead of stretching to
            // fill the panel.
            helpPan.add(jsp, BorderLayout.NORTH);

            // The button exists only in mode 0; otherwise setOptionsBut stays null and
            // actionPerformed never matches it.
            if(mode==0){
                setOptionsBut = new JButton("SET UPDATED MANDATE");
                setOptionsBut.addActionListener(this);
            }

            setLayout(new BorderLayout(3, 1));
            add(titleLbl, BorderLayout.NORTH);
            add(helpPan, BorderLayout.CENTER);
            
            if(mode == 0) {
                add(setOptionsBut, BorderLayout.SOUTH);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    
    /**
     * Shows a manifest's option specs as editable fields. A null manifest leaves the current rows
     * untouched, but once clearing has started, an exception part way through leaves only the rows
     * added so far.
     */
    public void loadOptions(Manifest manf) {
        if (manf == null) {
            return;
        }

        try {
            this.manf = manf;
            nemOptionsVect.clear();
            confNamePan.removeAll();
            confValuePan.removeAll();
            List<SpecificNEMPolicySpec> optionList = manf.getConfigurationOptions();

            if (optionList != null) {
                System.out.println("Num of options in manifest = " + optionList.size());

                for (int i = 0; i < optionList.size(); i++) {
                    SpecificNEMPolicySpec option = optionList.get(i);

                    String thename = option.getName();
                    // Long names are cut to their first 21 characters plus a dot, so a
                    // 25-character name shows as 22 characters.
                    if(thename.length()>20) {
                        thename = thename.substring(0,21) + ".";
                        System.out.println("option name = " + thename);
                    }

                    JLabel nameLbl = new JLabel(" " + thename + " : ", SwingConstants.RIGHT);

                    // Optional options are drawn in grey so they stand apart from mandatory ones.
                    if(!option.isMandatory()) {
                        nameLbl.setForeground(new Color(120,120,120));
                    }

                    // Both the name and the icon listen for clicks, so clicking either one opens
                    // the description through mouseClicked.
                    nameLbl.addMouseListener(this);
                    JLabel helpIconLbl = new JLabel(helpIcon);
                    helpIconLbl.addMouseListener(this);

                    JPanel hlpan = new JPanel();
                    hlpan.setOpaque(false);
                    hlpan.setLayout(new BorderLayout());
                    hlpan.add(helpIconLbl, BorderLayout.WEST);
                    hlpan.add(nameLbl, BorderLayout.CENTER);

                    confNamePan.add(hlpan);


                    // The runtime class of the default value decides both how the field is seeded
                    // and how its text is parsed later; a null default makes getClass throw, which
                    // ends the loop for the remaining options.
                    Object defValue = option.getDefaultValue().getValue();
                    Class<?> cls = defValue.getClass();
                    boolean isConvertibleFromString = FormatUtil.isConvertibleFromString(cls);
                    // Types FormatUtil cannot build from a string get an empty field, and
                    // actionPerformed skips these rows because their flag is false.
                    if(!isConvertibleFromString) {
                        JTextField valueFld = new JTextField("");
                        confValuePan.add(valueFld);
                        // This is the spec constructor of OptionData, so getOption() returns null
                        // for manifest rows.
                        nemOptionsVect.add(new OptionData(this, option, isConvertibleFromString, nameLbl, helpIconLbl, valueFld));
                        
                    } else {
                        JTextField valueFld = new JTextField(defValue.toString());
                        confValuePan.add(valueFld);
                        nemOptionsVect.add(new OptionData(this, option, isConvertibleFromString, nameLbl, helpIconLbl, valueFld));
                    }

                }
            }

            confNamePan.revalidate();
            confValuePan.revalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a mandate's configured values as read-only labels rather than fields, following the
     * same clear-and-rebuild steps as the manifest version.
     */
    public void loadOptions(Mandate mand) {
        if (mand == null) {
            return;
        }

        try {
            this.mand = mand;
            nemOptionsVect.clear();
            confNamePan.removeAll();
            confValuePan.removeAll();
            List<NEMPolicy> optionList = mand.getConfiguredOptions();

            if (optionList != null) {
                System.out.println("NUM OF OPTIONS in mandate = " + optionList.size());

                for (int i = 0; i < optionList.size(); i++) {
                    NEMPolicy nemOption = optionList.get(i);

                    // Only SpecificNEMPolicy entries get a row; other entries are just logged, so
                    // there can be fewer rows than list entries.
                    if(nemOption instanceof SpecificNEMPolicy) {

                        SpecificNEMPolicy option = (SpecificNEMPolicy)nemOption;

                        String thename = option.getName();
                        if(thename.length()>20) {
                            thename = thename.substring(0,21) + ".";
                            System.out.println("option name = " + thename);
                        }

                        JLabel nameLbl = new JLabel(" " + thename + " : ", SwingConstants.RIGHT);

                        nameLbl.addMouseListener(this);
                        JLabel helpIconLbl = new JLabel(helpIcon);
                        helpIconLbl.addMouseListener(this);

                        JPanel hlpan = new JPanel();
                        hlpan.setOpaque(false);
                        hlpan.setLayout(new BorderLayout());
                        hlpan.add(helpIconLbl, BorderLayout.WEST);
                        hlpan.add(nameLbl, BorderLayout.CENTER);

                        confNamePan.add(hlpan);


                        Object value = option.getValue();
                        Class<?> cls = value.getClass();
                        boolean isConvertibleFromString = FormatUtil.isConvertibleFromString(cls);
                        // Values that cannot be shown from a string appear as "?".
                        if(!isConvertibleFromString) {
                            JLabel valueLbl = new JLabel("?");
                            confValuePan.add(valueLbl);
                            // The policy constructor of OptionData takes the spec from the policy
                            // itself, so the description lookup in mouseClicked still works for
                            // these rows.
                            nemOptionsVect.add(new OptionData(this, option, isConvertibleFromString, nameLbl, helpIconLbl, valueLbl));

                        } else {
                            JLabel valueLbl = new JLabel(value.toString());
                            confValuePan.add(valueLbl);
                            nemOptionsVect.add(new OptionData(this, option, isConvertibleFromString, nameLbl, helpIconLbl, valueLbl));
                        }

                    } else {
                        System.out.println("Not a Specific NEM policy");
                    }

                }
            }

            confNamePan.revalidate();
            confValuePan.revalidate();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Collects the filled-in fields into a Mandate and sends it for enforcement.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();

        if (src == setOptionsBut) {
            try {
                System.out.println("Preparing mandate...");
                LinkedList<NEMPolicy> cfgOptions = new LinkedList<NEMPolicy>();

                for (int i = 0; i < nemOptionsVect.size(); i++) {
                    OptionData optiondata = nemOptionsVect.get(i);

                    // Only convertible rows backed by a JTextField count. After
                    // loadOptions(Mandate) every value component is a JLabel, so pressing the
                    // button then builds no options and sends nothing.
                    if(optiondata.isConvertibleFromString()) {
                        if(optiondata.getComp() instanceof JTextField) {
                            JTextField fld = (JTextField)optiondata.getComp();
                            String valueStr = fld.getText().trim();

                            // Fields that are blank after trimming are left out, so only options
                            // the user filled in are sent.
                            if(!valueStr.equals("")) {
                                // The text is parsed into the class of the spec's default value;
                                // for example, "5" with an Integer default becomes the Integer 5.
                                Object defValue = optiondata.getOptionSpec().getDefaultValue().getValue();
                                Class<?> cls = defValue.getClass();

                                Object value = FormatUtil.fromString(valueStr, cls);
                                // A fresh policy is made by reflection through the public
                                // no-argument constructor of the spec's type. If that fails or the
                                // cast fails, the catch below abandons the whole mandate.
                                NEMPolicy policy = (NEMPolicy)optiondata.getOptionSpec().getType().getConstructor().newInstance();
                                policy.setValue(value);
                                policy.setName(optiondata.getOptionSpec().getName());
                                
                                cfgOptions.add(policy);
                            }
                        }
                    }
                }


                // No mandate is sent when no field was filled in.
                if(cfgOptions.size() > 0) {
                    
                    final Mandate mandate = new Mandate();
                    mandate.setConfiguredOptions(cfgOptions);
                    // A mandate must name the equipment to manage: the NEM keeps what it manages.
                    mandate.setManagedEquipement(nemDataPanel.theNEMdata.getNEM().getMandate().getManagedEquipement());

                    System.out.println("Sending " + cfgOptions.size() + " options to " + nemDataPanel.getNEMuri().toString());

                    // The remote enforceMandate call runs on its own thread so the Swing event
                    // thread is not blocked. Errors thrown there are not caught by the surrounding
                    // try.
                    new Thread() {
                        @Override
                        public void run() {
                            nemDataPanel.govPanel.getGovEndpoint().enforceMandate(nemDataPanel.getNEMuri(), mandate);

                        }
                    }.start();

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Finds the row whose name or icon label was clicked and opens its spec's description at that
     * label's screen position; break stops after the first match.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            Object src = e.getSource();

            for (int i = 0; i < nemOptionsVect.size(); i++) {

                if (src == nemOptionsVect.get(i).getLabel() || src == nemOptionsVect.get(i).getHelpIconLabel()) {
                    JLabel srclbl = (JLabel)src;
                    new ToolTipDialog(nemDataPanel.govPanel.getGui(), nemOptionsVect.get(i).getOptionSpec().getDescription(),
                            (int)srclbl.getLocationOnScreen().getX(), (int)srclbl.getLocationOnScreen().getY());
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only clicks are handled; the other MouseListener methods are required by the interface and
     * do nothing.
     */
    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {

    }


}

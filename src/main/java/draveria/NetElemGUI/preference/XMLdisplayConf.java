/*
 * Names every element and attribute of the preference XML. The readers and the buildXML writers
 * share these constants, so renaming one changes both parsing and output, and the code then no
 * longer matches files written with the old name.
 */
package draveria.NetElemGUI.preference;

public class XMLdisplayConf
{
    /**
     * The root configDescription holds displayConfig, whose NE_pref children become the NE_Pref
     * entries, and fonctionConfig, whose nodeFct and physicalLinkFct children hold fonction
     * elements.
     */
    public static final String CONFIG_ROOT = "configDescription";
    public static final String DISPLAY_CONFIG = "displayConfig";
    public static final String NE_PREF = "NE_pref";
    
    public static final String FONCTION_CONFIG = "fonctionConfig";
    public static final String NODE_FONCTION = "nodeFct";
    public static final String PHYS_LINK_FONCTION = "physicalLinkFct";
    
    /**
     * Its value must be an NE_TYPE_PREF constant name such as NODE, since GeneralPreference passes
     * it to valueOf.
     */
    public static final String DISPLAY_CONFIG_NAME = "NEprefName";
    public static final String DEFAULT_DISPLAY_DEF = "defaultDef";
    public static final String PARAMS_PREF_DISPLAY_DEF = "attributDef";
    public static final String PARAM_TARGET_NAME = "paramTargetName";
    public static final String PARAM_TARGET_VALUES = "paramTargetValues";
    
    public static final String DISPLAY_CONFIG_TYPE = "dcType";
    
    public static final String IMAGE_ICON_DEF = "ImageIcon";
    public static final String ICON_STATE_DEF = "IconDisplayState";
    
    public static final String STROKE_DEF = "Stroke";
    public static final String STROKE_WIDTH = "StrokeWidth";
    public static final String STROKE_CAP = "StrokeCap";
    public static final String STROKE_JOIN = "StrokeJoin";
    public static final String STROKE_MITERLIMIT = "StrokeMiterlimit";
    public static final String DRAW_COLOR_DEF = "DrawColor";
    /**
     * Colour components are written as decimal integers from 0 to 255.
     */
    public static final String RGB_RED = "RedComponent";
    public static final String RGB_GREEN = "GreenComponent";
    public static final String RGB_BLUE = "BlueComponent";
    public static final String FILL_COLOR_DEF = "FillColor";
    
    public static final String IS_VISIBLE = "visible";
    public static final String IS_EXPANDED = "expanded";
    
    public static final String FCT_DESC = "fonction";
    public static final String FCT_NAME = "name";
    public static final String FCT_INFO = "info";
    public static final String FCT_PARAM = "param";
}

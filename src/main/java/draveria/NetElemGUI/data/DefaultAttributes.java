package draveria.NetElemGUI.data;

/**
 * Names of the NetworkElements' Attributes.<br>
 * the same names are used for similar parameters in links and nodes
 */
public interface DefaultAttributes {

	// same Attributes names for nodes and links 
	public  String KEY_NODE_TYPE           = "NodeType" ;
	
	/**
	 * Interface fields are implicitly public static final constants, inlined into classes that use
	 * them, so changing a value requires recompiling those classes.
	 */
	public  String KEY_NODE_POS_X          = "X";
	public  String KEY_NODE_POS_Y          = "Y";	
	
	public  String KEY_NODE_WIDTH          = "Width";
	public  String KEY_NODE_HEIGHT         = "Height";
	
	public  String KEY_NODE_COLOR_BACK     = "BackgroundColor";
	public  String KEY_NODE_COLOR_PERIMETER= "PerimeterColor";

	public  String KEY_LINK_COLOR          = "LinkColor";
	public  String KEY_LINK_TYPE           = "LinkType";	
	
	public  String KEY_INTERFACE_NUMBER    = "interfaceNumber";
	
	public  String KEY_ELEMENT_FADE        = "Fading";
	public  String KEY_ELEMENT_DISPLAY_NAME= "IsNameToBeDisplayed";
	public  String KEY_ELEMENT_POPUP_TEXT  = "PopUpText";
	
	public  String KEY_LINK_ARROW_SIZE     = "ArrowSize";
	public  String KEY_STATE_LISTENER      = "StateListener";
	
}

/*
 * Models a data exchange carried over a link: it keeps the link it travels on and whether it
 * carries data or a message, and reports that kind as localized text.
 */
package draveria.NetElemGUI.data;

import draveria.NetElemGUI.preference.i18n.Lang;

import java.util.HashMap;

public class NE_DataExchange extends NetworkElement {
	// variables
	private NE_Link support;
	private DataType contentsType;
	// type
	
	public enum DataType{
		data, msg ;
		
		private String getText(){
			// The text is looked up under "DataExchange." followed by the constant name, for
			// example "DataExchange.msg".
			return Lang.getText("DataExchange."+name());
		}
	};

	//  constructor
	protected NE_DataExchange(String id, NE_Link path,DataType type) {  
		super(id);
		this.support = path;
		this.contentsType = type;
	}

	// methods
	public NE_Link getSupport(){
		return this.support;
	}
	
	public String getContentsType(){
		return contentsType.getText();
	}	
	

	@Override
	public void setFonction(String nameFct, HashMap<String,String> params) {
	}
          
}

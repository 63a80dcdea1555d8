/*
 * Static helpers for switching bold on a Font and for testing strings for null or empty.
 */
package gr.pelmeria.mscvisualizer.display;

import java.awt.Component;
import java.awt.Font;

public class Util {

	/**
	 * Change whether the specified font is bold or not.
	 * 
	 * @param font
	 * @param bold
	 * @return font
	 */
	public static Font setFontBold(Font font, boolean bold) {
		int style = font.getStyle();
		if ((style & Font.BOLD) == Font.BOLD != bold) {
			style ^= Font.BOLD;
		}
		String name = font.getName();
		if (name.endsWith(".bold") && !bold) {
			name = name.substring(0, name.length() - ".bold".length());
		}
		return new Font(name, style, font.getSize());
	}

	public static void setFontBold(Component component, boolean bold) {
        final Font font = component.getFont();
        component.setFont(Util.setFontBold(font, bold));
	}
	
	public static boolean isEmpty(String str) {
		if ((str == null) || "".equals(str)) {
			return true;
		}
		return false;
	}

}

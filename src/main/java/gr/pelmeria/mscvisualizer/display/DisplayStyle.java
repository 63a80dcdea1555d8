/*
 * Bundles four optional visual attributes (foreground color, background color, icon, font), where
 * null means not set. Styles are combined with mergeWith, pushed onto Swing components by applyTo,
 * and built from loose options by the static get factory, which fills missing font details from
 * the look-and-feel label font. Equality and hashing cover all four fields, so styles with equal
 * attributes compare equal.
 */
package gr.pelmeria.mscvisualizer.display;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class DisplayStyle {

	protected Color color = null;
	protected Color backColor = null;
	protected Icon icon = null;
	protected Font font = null;

	public DisplayStyle() {
	}
	
	public DisplayStyle(Color color, Color backColor, Icon icon, Font font) {
		this.color = color;
		this.backColor = backColor;
		this.icon = icon;
		this.font = font;
	}
	
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * Fills only this style's null fields from otherStyle, so values already set here win;
	 * otherStyle must be non-null. Example: this {color=red}, other {color=blue, font=F} gives
	 * {color=red, font=F}.
	 */
	public void mergeWith(DisplayStyle otherStyle) {
		if ((getColor() == null) && (otherStyle.getColor() != null)) {
			setColor(otherStyle.getColor());
		}
		if ((getBackColor() == null) && (otherStyle.getBackColor() != null)) {
			setBackColor(otherStyle.getBackColor());
		}
		if ((getFont() == null) && (otherStyle.getFont() != null)) {
			setFont(otherStyle.getFont());
		}
		if ((getIcon() == null) && (otherStyle.getIcon() != null)) {
			setIcon(otherStyle.getIcon());
		}
	}

	/**
	 * Null attributes leave the component's current value untouched. The icon goes through a
	 * public setIcon(Icon) method found by reflection, so it reaches components such as JLabel or
	 * JButton and is skipped for others. Lookup and invocation failures are swallowed.
	 */
	public void applyTo(Component c) {
		if (getBackColor() != null) {
			c.setBackground(getBackColor());
		}
		if (getColor() != null) {
			c.setForeground(getColor());
		}
		if (getFont() != null) {
			c.setFont(getFont());
		}
		if (getIcon() != null) {
			Method m = null;
			try {
				m = c.getClass().getMethod("setIcon", Icon.class);
			} catch(Throwable e) {
				// nothing to do
			}
			if (m != null) {
				try {
					m.invoke(c, getIcon());
				} catch(Throwable e) {
					// nothing to do
				}
			}
		}
	}

	/**
	 * The fields are mutable, so a style used as a hash key must not be changed afterwards.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((backColor == null) ? 0 : backColor.hashCode());
		result = prime * result + ((color == null) ? 0 : color.hashCode());
		result = prime * result + ((font == null) ? 0 : font.hashCode());
		result = prime * result + ((icon == null) ? 0 : icon.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a plain DisplayStyle.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DisplayStyle other = (DisplayStyle) obj;
		if (backColor == null) {
			if (other.backColor != null)
				return false;
		} else if (!backColor.equals(other.backColor))
			return false;
		if (color == null) {
			if (other.color != null)
				return false;
		} else if (!color.equals(other.color))
			return false;
		if (font == null) {
			if (other.font != null)
				return false;
		} else if (!font.equals(other.font))
			return false;
		if (icon == null) {
			if (other.icon != null)
				return false;
		} else if (!icon.equals(other.icon))
			return false;
		return true;
	}

	/**
	 * Returns null when no color, font option or icon is given, so callers must handle a null
	 * style. An icon URI that cannot become a URL (not absolute or malformed) is dropped. Any font
	 * option builds a full Font: a missing name or a size of 0 or less comes from UIManager
	 * "Label.font". Example: size 0, isItalic true, label font Dialog plain 12 gives Dialog italic
	 * 12.
	 */
	public static DisplayStyle get(Color color, Color bgColor, String fontName, 
			Boolean isBold, Boolean isItalic, Boolean isUnderlined, int fontSize, URI iconURL) {
		DisplayStyle style = null;
		Icon icon = null;
		if (iconURL != null) {
			try {
				icon = new ImageIcon(iconURL.toURL());
			} catch (MalformedURLException | IllegalArgumentException e) {
				// no icon
			}
		}
		boolean colorSpecified = ((color != null) || (bgColor != null));
		boolean fontSpecified = ((fontName != null) || (isBold != null) || (isItalic != null) || (isUnderlined != null) || (fontSize > 0));
		boolean iconSpecified = (icon != null);
		if (colorSpecified || fontSpecified || iconSpecified) {
			Font font = null;
			if (fontSpecified) {
				if ((fontName == null) || (fontName.length() == 0)) {
					fontName = UIManager.getFont("Label.font").getFontName();
				}
				// The style starts from the label font's style bits; bold and italic are only ever
				// added here.
				int fontStyle = UIManager.getFont("Label.font").getStyle();
				if ((isBold != null) && isBold) {
					fontStyle |= Font.BOLD;
				}
				if ((isItalic != null) && isItalic) {
					fontStyle |= Font.ITALIC;
				}
				if (fontSize <= 0) {
					fontSize = UIManager.getFont("Label.font").getSize();	
				}
				font = new Font(fontName, fontStyle, fontSize);
				// Bold is removed unless isBold is TRUE, even when the label font is bold.
				// setFontBold also strips a ".bold" name suffix.
				if ((isBold == null) || !isBold) {
					font = Util.setFontBold(font, false);
				}
				// Underline has no style bit, so it is added as a TextAttribute on a derived font.
				// It goes last because setFontBold builds a new Font from name, style and size,
				// which would drop it.
				if ((isUnderlined != null) && isUnderlined) {
					Map<TextAttribute, Integer> fontAttributes = new HashMap<TextAttribute, Integer>();
					fontAttributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
					font = font.deriveFont(fontAttributes);
				}
			}

			style = new DisplayStyle(color, bgColor, icon, font);
		}
		return style;
	}	
}

/*
 * Holds one process-wide locale and the resource bundle loaded for it, and turns message keys into
 * localized text. setLocale replaces both static fields together and also pushes the locale to the
 * JVM default and to Swing's defaults, so later getText calls read the new bundle. Lookups that
 * throw return the key wrapped in asterisks.
 */
package draveria.NetElemGUI.preference.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class Lang
{
  private static Locale locale = Locale.getDefault();

  private static ResourceBundle resourceBundle = ResourceBundle.getBundle(Lang.class.getPackage().getName() + ".local", locale);

  public static void setLocale (Locale _locale)
  {
    // The file is resolved relative to this class's package, so a locale with language "de" checks
    // for local_de.properties and falls back to Locale.UK when it is absent.
    if (Lang.class.getResource("local_"+_locale.getLanguage()+".properties") == null)
    {
      locale = Locale.UK;
      resourceBundle = ResourceBundle.getBundle(Lang.class.getPackage().getName() + ".local", locale);
    }
    else
    {
      locale = _locale;
      resourceBundle = ResourceBundle.getBundle(Lang.class.getPackage().getName() + ".local", locale);
    }
    Locale.setDefault(locale);
    UIManager.getDefaults().setDefaultLocale(locale);
  }

  public static Locale getLocale ()
  {
    return (locale);
  }

  public static String getText (String key)
  {
    try
    {
      // Le ResourceBundle fournit le texte associe a la cle pour la locale courante
      return (resourceBundle.getString(key));
    }
    catch (Exception _e)
    {
      return ("*" + key + "*");
    }
  }

  public static String getText (String key, Object[] args)
  {
    try
    {
      MessageFormat formatter = new MessageFormat("");
      formatter.setLocale(locale);
      // A missing key yields "*key*" here, which then becomes the pattern itself.
      formatter.applyPattern(getText(key));
      return (formatter.format(args));
    }
    catch (Exception _e)
    {
      return ("*" + key + "(" + args + ")*");
    }
  }
}

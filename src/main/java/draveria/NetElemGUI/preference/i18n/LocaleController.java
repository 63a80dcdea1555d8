package draveria.NetElemGUI.preference.i18n;

import java.util.Locale;

import javax.swing.event.EventListenerList;

/**
 * Classe qui contient la liste des listeners de locale. Les listeners doivent s'enregistrer aupres
 * de cette classe pour etre informes des changements de locale
 */
public class LocaleController
{
  /**
   * Une liste de tous les LocaleListener ecoutant LocaleController
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Permet l'enregistrement d'un LocaleListener
   */
  public void addLocaleListener (LocaleListener l)
  {
    // The same listener added twice is notified twice, and each remove call drops only one
    // registration.
    listenerList.add(LocaleListener.class, l);
  }

  /**
   * Permet le desenregistrement d'un LocaleListener
   */
  public void removeLocaleListener (LocaleListener l)
  {
    listenerList.remove(LocaleListener.class, l);
  }

  /**
   * Declenche un evenement localeChanged() pour tous les objets inscrits dans la liste d'objets a
   * mettre a jour.
   */
  protected void fireLocaleChanged ()
  {
    // Notify everybody that may be interested.
    LocaleListener[] listeners = listenerList
        .getListeners(LocaleListener.class);
    // getListeners returns a fresh array, so a listener may register or unregister others during
    // this loop without disturbing it.
    for (int i = 0; i < listeners.length; i++)
      listeners[i].localeChanged();
  }

  /**
   * Fixer la nouvelle locale, et notifier le changement
   */
  public void changeLocale (Locale newLocale)
  {
    // Only the JVM default changes here. Lang keeps its own locale and bundle, and only
    // Lang.setLocale replaces them.
    Locale.setDefault(newLocale);
    fireLocaleChanged();
  }
}

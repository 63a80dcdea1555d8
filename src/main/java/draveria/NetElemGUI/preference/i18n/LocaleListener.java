package draveria.NetElemGUI.preference.i18n;

import java.util.EventListener;

/**
 * L'interface que tout composant souhaitant supporter le changement de langue doit implementer
 */
public interface LocaleListener extends EventListener
{
  /**
   * La principale methode pour mettre a jour les composants apres un changement de locale
   */
  public void localeChanged ();
}

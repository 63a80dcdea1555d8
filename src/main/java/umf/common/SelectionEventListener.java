/*
 * Callback interface that receives a SelectionEvent through selectionChanged.
 */
package umf.common;

import java.util.EventListener;

public interface SelectionEventListener extends EventListener
{
	void selectionChanged( SelectionEvent evt );
}

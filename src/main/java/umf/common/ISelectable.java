/*
 * Contract for objects that can be made selectable, hold a selected state, and notify registered
 * SelectionEventListener instances.
 */
package umf.common;

public interface ISelectable {

    public boolean isSelectable();

    public void setSelectable(boolean isSelectable);

    public boolean isSelected();

    public void setSelected(boolean isSelected);
    
    public void addSelectionEventListener(SelectionEventListener listener);
    
    public void removeSelectionEventListener(SelectionEventListener listener);

}

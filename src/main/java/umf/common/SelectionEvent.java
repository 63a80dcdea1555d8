/*
 * Event object that carries its source and, optionally, the list of selections that changed.
 */
package umf.common;

import java.util.EventObject;
import java.util.List;

public class SelectionEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	/**
	 * Null when built with the one-argument constructor; the list is kept by reference, not
	 * copied.
	 */
	protected List<?> changedSelections;
	
	public SelectionEvent( Object source )
	{
		this( source, null );
	}
	
	public SelectionEvent( Object source, List<?> changedSelections )
	{
		super( source );
		this.changedSelections = changedSelections;
	}
	
	public List<?> getChangedSelections()
	{
		return changedSelections;
	}
}

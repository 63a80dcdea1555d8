package umf.core.coord.conflict;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import umf.common.model.InstanceID;

/**
 * A {@link ConflictGroup} represents the set of conflicts that must be considered by the same controller (since their resolution depend on the same NEMs).
 * //TODO describe conventions for Equality/hashcode
 *
 */
public class ConflictGroup extends LinkedHashSet<AtomicConflict> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A set of NEM ids with a cheap overlap test.
	 */
	public class NEMgroup extends ConflictAnalyzer.FastSet<InstanceID> {
		private static final long serialVersionUID = 1L;
		/**
		 * iterate over the "smaller" collection
		 */
		public boolean containsOne(Collection<InstanceID> c) {
			Iterator<InstanceID> iterator;
			Collection<InstanceID> other;
			// Iterate the smaller side only when c is a Set, where contains is cheap; otherwise
			// walk c and look up in this. Example: this holds 3 NEMs and c is a set of 100, so
			// only 3 lookups are made in c.
			if (Set.class.isAssignableFrom(c.getClass())&&c.size()>this.size()) {
				iterator = this.iterator();
				other=c;
			} else {
				iterator = c.iterator();
				other=this;
			}
			while (iterator.hasNext()) {
				if (other.contains(iterator.next())) {
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Seems weak to have to implement this method when we can just call
	 * this.toSet().addAll(), but it would take longer to execute, and this method
	 * is probably often used.
	 * Note : still would need to remove duplicates
	 */
	public NEMgroup getConflictingNEMs() {
		// A NEM found in several conflicts is stored once, because the result is a set.
		NEMgroup result = new NEMgroup();
		for (AtomicConflict anAC:this) {
			result.addAll(anAC.conflictingNEMs);
		}
		return result;
	}
	
	/**
	 * used to merge superGroups
	 * TODO add a method that "scans" the superGroup and find other smaller Conflicts in it !?
	 */
	private Observable  myObs = new Observable() {
		//stores the previous nem list;
		private NEMgroup nems;
		@Override
		public void notifyObservers() {
			// Observers hear only when the NEM set differs from the last one reported; the first
			// call always reports.
			NEMgroup newNems = getConflictingNEMs();
			if (nems==null||!nems.equals(newNems)) {
				nems = newNems;
				setChanged();
				super.notifyObservers(ConflictGroup.this);
			}
			
		}
	};
	
	public void addObserver(Observer o) {
		myObs.addObserver(o);
	}
	public int countObservers() {
		return myObs.countObservers();
	}
	public void deleteObserver(Observer o) {
		myObs.deleteObserver(o);
	}
	public void deleteObservers() {
		myObs.deleteObservers();
	}
	public boolean hasChanged() {
		return myObs.hasChanged();
	}
	public void notifyObservers() {
		myObs.notifyObservers();
	}
	public void notifyObservers(Object arg) {
		myObs.notifyObservers(arg);
	}
	
	
	
	@Override
	public boolean add(AtomicConflict e) {
		// Notifies only when the content actually changed, and the same holds for remove,
		// removeAll, addAll and retainAll.
		boolean result = super.add(e);
		if (result) {
			this.notifyObservers();
		}
		
		return result;
	}
	@Override
	public void clear() {
		// Notification runs after the content is removed, so observers of a non-empty group learn
		// it was emptied.
		super.clear();
		notifyObservers();
	}
	@Override
	public boolean remove(Object o) {
		boolean result = super.remove(o);
		if (result) {
			this.notifyObservers();
		}
		return result;
	}
	@Override
	public boolean removeAll(Collection<?> c) {
		boolean result = super.removeAll(c);
		if (result) {
			this.notifyObservers();
		}
		return result;
	}
	@Override
	public boolean addAll(Collection<? extends AtomicConflict> c) {
		boolean result = super.addAll(c);
		if (result) {
			this.notifyObservers();
		}
		return result;
	}
	@Override
	public boolean retainAll(Collection<?> c) {
		boolean result = super.retainAll(c);
		if (result) {
			this.notifyObservers();
		}
		return result;
	}
}

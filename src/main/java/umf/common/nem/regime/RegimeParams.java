package umf.common.nem.regime;

import java.util.ArrayList;
import java.util.List;

/**
 * The base abstract class for all & deep cloneable regime parameters classes
 * used to specify the periodicity of, let say, analysing work is made. Such a thing can be then 
 * treated as an  (abstract) regime clock. Several regime specifications may so, at runtime, be chained. 
 * For example by chaining, one gets an irregular periodic regime specification. 
 *
 */
public abstract class RegimeParams implements Cloneable {
	/**
	 * The nested regime parameters. If non null, their sleeping time is added to the one computed here. 
	 */
	protected RegimeParams nested=null;

	/**
	 * Subclasses return either a deep copy or this when nothing mutable would be copied.
	 */
	@Override
	public abstract Object clone();//subclasses implement this with deep cloning

	/**
	 * The nested regimeSpecification can be specialized by a subclass
	 * @param nested
	 */
	protected RegimeParams(RegimeParams nested) {
		super();
		this.nested = nested;
	}

	/**
	 * Assuming that only these actions against there resource have been taking so far, this method gives an inexact time scheduling
	 * for the next action given the prescribed regime is this everything accurate, i.e. if sleeping for the value returned by this method
	 * both the regime specification will be satisfied & if the underlying monitored resource is safe (i.e. uncongested)  
	 * @param nbrAchievedIter the number of iterations that your engine, your processing thread has already accomplished
	 * @param lastRuntime the last time (a timestamp in ms) at which the thread run
	 * @return the time to sleep before the next run, or Long.MAX_VALUE for no further run
	 */
	final public long getSleepingTime(int nbrAchievedIter, long lastRuntime) {
		// Either no iteration has run and lastRuntime is not positive, or some have run and it is
		// positive. This is checked only with assertions enabled.
		assert (nbrAchievedIter<=0) ^ (lastRuntime>0):"inconsistent arguments in getSleepingTime";
		long result = computeSleepingTime(nbrAchievedIter,lastRuntime);
		// Long.MAX_VALUE ends the chain at once, so nested parameters are not consulted and
		// nothing is added to it.
		if (result == Long.MAX_VALUE) return result;
		if (this.nested!=null) {
			long next = nested.getSleepingTime(nbrAchievedIter,lastRuntime);
			result = (next == Long.MAX_VALUE) ? next : result + next;
		}
		return result;
	}

	/**
	 * The effective implementation of the sleeping time computation. 
	 * @param nbrAchievedIter the number of iterations that your engine, your processing thread has already accomplished
	 * @param lastRuntime the last time (a timestamp in ms) at which the thread run
	 * @return the long value of the time to sleep before the next call
	 */
	protected abstract long computeSleepingTime(int nbrAchievedIter, long lastRuntime);

	/**
	 * Recursively consider all nested RegimeParams and returns their list, always starting with the deeper one.
	 * It ensures that there is at most one of each class among all of them.
	 * @return A non null list of RegimeParams, the innermost one at index 0 and the outermost  at index size()-1.
	 */
	protected final List<Class<? extends RegimeParams>> nested() {
		List<Class<? extends RegimeParams>> result;
		if (this.nested != null) {
			// Recursion reaches the innermost parameters first, so a chain Numbered→Periodic
			// returns [Periodic, Numbered].
			result = nested.nested();
		}
		else 
			result = new ArrayList<Class<? extends RegimeParams>>();
		// The one-instance-per-class rule is enforced only when assertions are enabled.
		assert !result.contains(this.getClass()):"The nesting of RegimeParams shall not have multiple instances of the same class";
		result.add(this.getClass());
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((nested == null) ? 0 : nested.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class equality, not instanceof, is what lets subclass equals methods cast without
		// checking.
		if (getClass() != obj.getClass())
			return false;
		RegimeParams other = (RegimeParams) obj;
		// Equality recurses through the whole nested chain, as hashCode does.
		if (nested == null) {
			if (other.nested != null)
				return false;
		} else if (!nested.equals(other.nested))
			return false;
		return true;
	}



}

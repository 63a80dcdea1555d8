package umf.common.nem.regime;

/**
 *  This class groups the (let say) administrative parameters for specifying a activation of the regime thats it MonitorThread runs.
 *  These parameters control the time priod between two consecutive runs of the MonitorThread or nun how numer times it will run.
 */
public class NumberedRegimeParams extends RegimeParams {

	/**
	 * The number of times the MAPE  Monitor Thread shall run   
	 */
	private final int nbrIter;


	public NumberedRegimeParams(int nbrIter, RegimeParams nested) {
		super(nested);
		// Zero or negative iteration counts are rejected.
		if (nbrIter <= 0) throw new IllegalArgumentException();
		this.nbrIter = nbrIter;
	}
	
	@Override
	public Object clone() {
		RegimeParams clonedNest;
		// A new instance is made only when the nested chain cloned into a distinct object.
		// Otherwise this instance is shared, which relies on nbrIter being final.
		if (nested != null && (clonedNest = (RegimeParams)nested.clone()) != nested) 
			return new NumberedRegimeParams(nbrIter, clonedNest);
		return this;
	}

	@Override
	protected long computeSleepingTime(int nbrAchievedIter, long lastRuntime) {
		// Example with nbrIter 3: after 0, 1 or 2 runs the next run is immediate. After 3 runs
		// Long.MAX_VALUE stops the thread, and getSleepingTime then skips the nested time.
		if (nbrAchievedIter < nbrIter)
			return 0; //don't sleep before starting the next nbr iteration
		else 
			return Long.MAX_VALUE; //suicide MonitorThread by sleeping forever
	}

	@Override
	public String toString() {
		return "NumberedRegimeParams [nbrIter=" + nbrIter + ", nested="
				+ nested + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + nbrIter;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The cast cannot fail because super.equals already required the exact same class.
		NumberedRegimeParams other = (NumberedRegimeParams) obj;
		if (nbrIter != other.nbrIter)
			return false;
		return true;
	}



}

package umf.common.nem.regime;

/**
 * 
 * TimeIntervalRegimeParams is used to realize time span between each execution.  
 *
 */
public abstract class TimeIntervalRegimeParams extends RegimeParams {

	/* scheduling mode */
	public static enum IntervalMode {
		/** stylistically better for most intervals */
		FROM_START_BUFFERED,
		/*
		 * works better for immediate repetion greater than the intervals,
		 * that is the last execution was more that the selected interval
		 * ago, which means that it is easy to saturate it with a series of
		 * immediate or near immediate invocations.
		 * Also works well with very large intervals (easy to convert over)
		 */
		FROM_START_UNBUFFERED,
		
		/** After completed, time since completion */
		AFTER_COMPLETED
	};

	public static final IntervalMode DEFAULT_INTERVAL_MODE = IntervalMode.FROM_START_UNBUFFERED;

	protected final IntervalMode intervalMode;
	
	public TimeIntervalRegimeParams(IntervalMode intervalMode, RegimeParams nested) {
		super(nested);

		if (nested != null) {
			// Rejects nested params whose reported classes include a TimeIntervalRegimeParams, so
			// intervals are never stacked inside one another.
			for (Class<? extends RegimeParams> param : nested.nested()) {
				if (TimeIntervalRegimeParams.class.isAssignableFrom(param)) {
					throw new IllegalArgumentException();
				}
			}
		}
		
		this.intervalMode = intervalMode;
	}

	@Override
	protected final long computeSleepingTime(int nbrAchievedIter, long lastRuntime) {

		long ret;

		// Called once per computation, so subclasses may compute or advance state here.
		final int interval = computeSleepingInterval();

		switch (intervalMode) 
		{
			case FROM_START_BUFFERED:
			case FROM_START_UNBUFFERED:
				final long now = System.currentTimeMillis();
				// Example: lastRuntime 1000, interval 500 and now 1200 give 300. At now 1700 the
				// result is -200.
				ret = lastRuntime      + interval - now;
				break;
			case AFTER_COMPLETED:
				ret = interval;
				break;
				
			// A null intervalMode throws NullPointerException at the switch, so this branch is
			// reached only by a constant not handled above.
			default:
				throw new IllegalArgumentException();
		}

		// Only FROM_START_UNBUFFERED clamps to 0; FROM_START_BUFFERED returns a negative value as
		// is.
		if (intervalMode == IntervalMode.FROM_START_UNBUFFERED  &&  ret < 0) 
		{
			ret = 0;
		}

		return ret;
	}

	/**
	 * must return an interval in milliseconds
	 * this is called in each invocation and perform all necessary initializations
	 * @return the interval in milliseconds
	 */
	protected abstract int computeSleepingInterval();
	
	@Override
	public int hashCode() 
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((intervalMode == null) ? 0 : intervalMode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeIntervalRegimeParams other = (TimeIntervalRegimeParams) obj;
		if (intervalMode != other.intervalMode)
			return false;
		return true;
	}
}

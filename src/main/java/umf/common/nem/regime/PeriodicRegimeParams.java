package umf.common.nem.regime;

/**
 *  This class groups the (let say) administrative parameters for specifying a activation of the Regime that runs in the MonitorThread 
 *  of the ESCAPEEngine.  
 *  
 */
public class PeriodicRegimeParams extends TimeIntervalRegimeParams {
	/**
	 * The default length of the period between two consecutive runs.
	 */
	public static final int defaultPeriod = 125;

	/**
	 * The default parameters of this kind, using the default period.
	 */
	public static final RegimeParams DEF_PARAMS = new PeriodicRegimeParams(125, null);

	/**
	 * The specification of the recommended Regime for MAPE, consisting of parameters (of this kind) and a qulity degree specification.
	 */
	public static final RegimeSpecification DEFAULT_REGIME = new RegimeSpecification(RegimeSpecification.Type.PARAMETERIZED,
			PeriodicRegimeParams.DEF_PARAMS, RegimeSpecification.Completion.MAPE, 5);

	/**
	 * The length of the period between two consecutive runs of the MAPE. It is 125ms by default. 
	 * Hard time between runs is not guaranteed.   
	 */
	private final int period;

	
	/**
	 * @param period the length of the period between two consecutive runs of the MAPE Monitor Thread
	 * @param nested the nested regime parameters
	 */
	public PeriodicRegimeParams(int period, RegimeParams nested) {
		// Uses the default interval mode of TimeIntervalRegimeParams.
		this(TimeIntervalRegimeParams.DEFAULT_INTERVAL_MODE, period, nested);
	}

	/**
	 * @param intervalMode the way the time interval is treated
	 * @param period the length of the period between two consecutive runs of the MAPE Monitor Thread
	 * @param nested the nested regime parameters
	 */
	public PeriodicRegimeParams(TimeIntervalRegimeParams.IntervalMode intervalMode, int period, RegimeParams nested) {
		super(intervalMode, nested);
		// The period must be positive; 0 or less throws IllegalArgumentException.
		if (period <= 0) throw new IllegalArgumentException();
		this.period = period;
	}

	@Override
	public Object clone() {
		RegimeParams clonedNest;
		// Shares this instance unless the nested chain produced a distinct clone; the fields here
		// are final.
		if (nested != null && (clonedNest = (RegimeParams)nested.clone()) != nested) 
			return new PeriodicRegimeParams(intervalMode, period, clonedNest);
		return this;
	}

	@Override
	protected int computeSleepingInterval() {
		return period;
	}
	
	@Override
	public String toString() {
		return "PeriodicRegimeParams [period=" + period
				+ ", intervalMode=" + intervalMode
				+ ", nested=" + nested + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Equality and hash include the period on top of the nested chain compared in
		// RegimeParams.
		result = prime * result + period;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The cast is guarded by the exact class check in super.equals.
		PeriodicRegimeParams other = (PeriodicRegimeParams) obj;
		if (period != other.period)
			return false;
		return true;
	}

}

package umf.common.nem.regime;

import java.util.Date;

/**
 * <p>
 * TimeFramedRegimeParam is used to limit when the execution of an <code>Service</code> is permitted.
 * Through the <code>startTime</code> and <code>stopTime</code>,
 * it can be defined within which time frame an <code>Service</code> is executed.
 * </p>
 * <p>
 * One especial case is that the start time can be given as NOW. Therefore here the execution of the <code>Service</code> would be started immediately,
 * and it would continue to be executed within the defined time interval.
 * The <code>stopTime</code> can not be given as NOW, since it would make no sense at all.
 * </p>
 * <p>
 * Time frame can be given by absolute time or relative time (starting from now and an offset). Both absolute time and relative time are represented as
 * <code>long</code>.
 * </p>
 */
public class TimeFramedRegimeParams extends RegimeParams {

	/**
	 * define time to implement to be executed after any delay (therefore this is without any delay)
	 */
	public static final long IMMEDIATELY = 0;
	/**
	 * some very large value to be used as an "infinity" .. or eternity...
	 */
	public static final long ETERNITY  = Long.MAX_VALUE;

	private final long startTime;
	private final long stopTime;

	/*
	 * Here an absolute point in time is defined. As it is represented as the formal "long" type.
	 * As a result, in order to support relative time, the local machine'system time must be checked against, so that the absolute time would actual represent a
	 * relative timeframe.
	 */

	//-- absolute time
	public TimeFramedRegimeParams(long startTime, RegimeParams nested, long stopTime) 
	{
		super(nested);

		//check legality for difference between startTime and stopTime 
		//and if stopTime has passed already
		final long now = System.currentTimeMillis();
		// Times are absolute epoch milliseconds. stopTime must be after startTime and not already
		// past. A startTime in the past is allowed, for example IMMEDIATELY (0).
		if(startTime >= stopTime || stopTime < now) {
			throw new IllegalArgumentException();
		}

		this.startTime = startTime;
		this.stopTime = stopTime;
	}

	//-- absolute time as long and startTime as now
	public TimeFramedRegimeParams(RegimeParams nested, long stopTime) 
	{
		// IMMEDIATELY is a long, so this resolves to the absolute constructor. The start is epoch
		// 0, which lies in the past, so execution may begin at once.
		this(IMMEDIATELY, nested, stopTime);
	}
	
	//-- no stopTime
	
	public TimeFramedRegimeParams(long startTime, RegimeParams nested) {
		this(startTime, nested, ETERNITY);
	}
	
	
	/**
	 * Delays are int milliseconds relative to construction time; startDelay 1000 with stopDelay
	 * 5000 frames one to five seconds from now. An int argument selects this overload, while a
	 * long selects the absolute one.
	 */
	public TimeFramedRegimeParams(int startDelay, RegimeParams nested, int stopDelay) {
		super(nested);

		//check legality for difference between startTime and stopTime
		if(startDelay >= stopDelay) {
			throw new IllegalArgumentException();
		}

		final long now = System.currentTimeMillis();

		this.startTime = now + startDelay;
		this.stopTime = now + stopDelay;
	}

	public TimeFramedRegimeParams(RegimeParams nested, int stopDelay)
	{
		// The int literal 0 picks the relative overload, so execution may start at once.
		this(0, nested, stopDelay);
	}
	
	//-- no stopDelay
	
	public TimeFramedRegimeParams(int startDelay, RegimeParams nested) {
		// Converts the delay to an absolute start and reuses the absolute constructor with
		// ETERNITY as the stop.
		this(System.currentTimeMillis() + startDelay, nested, ETERNITY);
	}

	public TimeFramedRegimeParams(Date startTime, RegimeParams nested, Date stopTime)
	{
		// A null start means epoch 0, so execution may start at once. A null stop means ETERNITY.
		this(	(startTime == null) ? 0: startTime.getTime(),
				nested,
				(stopTime == null) ? ETERNITY: stopTime.getTime());
	}

	//-- copy of an existing frame, kept as is even when stopTime has passed
	private TimeFramedRegimeParams(TimeFramedRegimeParams source, RegimeParams nested)
	{
		super(nested);
		this.startTime = source.startTime;
		this.stopTime = source.stopTime;
	}

	@Override
	public Object clone() 
	{
		RegimeParams clonedNest;
		//if nested's clone is not the same reference it means it implemented deep copying
		//in which case we are sure if have inherited the cloning methodology
		//otherwise the same instance is returned
		if (nested != null) 
		{
			// Only a nested clone that is a different instance produces a new copy. Otherwise,
			// including when nested is null, this instance itself is returned.
			if ( (clonedNest = (RegimeParams) nested.clone()) != nested) {
				return new TimeFramedRegimeParams(this, clonedNest);
			}
		}
		
		return this;
	}
	
	
	@Override
	protected long computeSleepingTime(int nbrAchievedIter, long lastRuntime) 
	{
		long ret;
		//wait for the parent scheduler to explicitly stop/ we consider that the scheduler stops it as there is no more a reason to exist
		final long now = System.currentTimeMillis();
		if (now < stopTime) 
		{
			// A lastRuntime of 0 or less is read as "no run yet", so the wait lasts until
			// startTime; a startTime 5000 ms ahead gives 5000. Later runs wait 0.
			if (lastRuntime <= 0) 
			{ ret = startTime - now; }
			else
			{ assert (now > startTime): "How could that run prior to startTime"; ret = 0; }
			
			return (ret <= 0) ? 0 : ret;
		}
		else
		{
			// Long.MAX_VALUE once stopTime is reached signals that the frame has ended.
			return Long.MAX_VALUE; //give a Long.MAX_VALUE to represent that we've stopped
		}
	}

	@Override
	public String toString() {
		return "TimeFramedRegimeParam [startTime=" + startTime + ", stopTime="
				+ stopTime + ", nested=" + nested + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Folds the two halves of the long into an int, as Long.hashCode does.
		result = prime * result + (int) (startTime ^ (startTime >>> 32));
		result = prime * result + (int) (stopTime ^ (stopTime >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		TimeFramedRegimeParams other = (TimeFramedRegimeParams) obj;
		if (startTime != other.startTime)
			return false;
		if (stopTime != other.stopTime)
			return false;
		return true;
	}
}

package umf.common.nem.regime;

/**
 * The RegimeClock controls the wait times of the myEngines thread of a monitored resource (often a NEM)
 */
public class RegimeClock{
	/**
	 * When was my monitored resource engine last used
	 */
	private long lastRun = -1;

	/**
	 * How any times has my monitored resource engine been triggered so far?
	 */
	private int nbrOfRuns = 0;

	/**
	 * The regime specification that the calls to the controlled resource follow
	 */
	private final RegimeSpecification mySpecs;

	/**
	 * When asked to sleep, count the additional time I had to wait because of a convoying effect. Don't count time when no sleep
	 * should have been done, but there was a convoy.
	 */
	private int timeBuffer = 0;

	/**
	 * Creates a RegimeClock
	 * @param mySpecs is the specified number of the period or a more generic RegimeParams
	 * @param myEngine is the monitored resource engine that will not exceed the reached number of runs yielded by mySpecs
	 */
	public RegimeClock( RegimeSpecification mySpecs, Thread myEngine) {
		super();
		// The clock keeps its own clone rather than the caller's reference.
		this.mySpecs=(RegimeSpecification)mySpecs.clone();
		// Thread.setPriority throws IllegalArgumentException for levels outside
		// MIN_PRIORITY..MAX_PRIORITY.
		myEngine.setPriority(mySpecs.getPriorityLevel());
	}

	/**
	 * Records the fact that the monitored resource was contacted once.
	 */
	public void notifyMeOfRun() {
		// The first call moves lastRun off -1 and nbrOfRuns off 0, matching the consistency
		// assertion in RegimeParams.getSleepingTime.
		this.lastRun=System.currentTimeMillis();
		this.nbrOfRuns++;
	}


	/**
	 * Computes the effective sleeping necessary so that the next call in time in not too early, regarding the requested regime of the calls as
	 * specified in the mySpecs object.
	 * @return the time to wait before the next call in time can be done.
	 */
	public long getSleepingTime(){
		// Without parameters, CONTINOUSLY never sleeps. Any other type runs once: 0 before the
		// first run, Long.MAX_VALUE after it.
		if (mySpecs.getTriggerParams()==null)
			switch ( mySpecs.getTriggerType()) {
			case CONTINOUSLY: return 0;
			default: assert mySpecs.getTriggerType()!=RegimeSpecification.Type.PARAMETERIZED: "Only UnParameterized Type of Regimes can have null parameters";
					 return (nbrOfRuns >= 1 ? java.lang.Long.MAX_VALUE : 0);
			}

		long sleepingTime = mySpecs.getTriggerParams().getSleepingTime(nbrOfRuns,lastRun);

		if (sleepingTime < 0) {
			// A negative time means the run is overdue. The lateness is banked in timeBuffer and
			// taken off later sleeps.
			timeBuffer = (int) (timeBuffer + -sleepingTime);
			return 0;//the required trigger time of this kind of Regime is already reached; we return and wait for the right  next call in time
		}
		if (sleepingTime == Long.MAX_VALUE) {
			return sleepingTime;//no further run is wanted, so sleep forever
		}

		// Example with timeBuffer 30: sleepingTime 100 sleeps 70 and clears the buffer;
		// sleepingTime 20 sleeps 0 and leaves 10 in the buffer.
		int sleepInterval = (int) sleepingTime ;
		int delta=sleepInterval-timeBuffer;
		if (delta>=0) {
			timeBuffer=0;
		}
		else {
			timeBuffer = timeBuffer-sleepInterval;
			return 0;
		}
		return delta;
	}

}

package umf.common.nem.regime;

import java.util.Random;

/**
 *  This class groups the (let say) administrative parameters for specifying a activation of the Regime that runs in the MonitorThread 
 *  of the ESCAPEEngine.  
 * 
 */
public class RandomRegimeParams extends TimeIntervalRegimeParams {
	/**
	 * The type of random delay distribution one want to generate 
	 */
	public static final Distribution DEFAULT_MODE = Distribution.EXPONENTIAL;

	/**
	 * The type of random delay distribution one want to generate 
	 */
	final Distribution randomMode;
	
	/**
	 * the random number source to use
	 */
	Random myRandom;

	/**
	 * The average of the delay distribution  
	 */
	final int averageDelay;

	/**
	 * If the delays distribution is gaussian, this represent the standard deviation so use
	 */
	final int stdDeviation;
	
	/**
	 * 
	 * @param linkageIterPeriod
	 * @param randomGeneratorType
	 * @param averageDelay
	 * @param stdDeviation only useful for gaussian types of random number generator
	 * @param nested
	 */
	public RandomRegimeParams(TimeIntervalRegimeParams.IntervalMode linkageIterPeriod, Distribution randomGeneratorType, int averageDelay, int stdDeviation, RegimeParams nested) {
		super(linkageIterPeriod, nested);
		// averageDelay must be positive. stdDeviation is checked only for GAUSSIAN and is unused
		// by EXPONENTIAL, so 0 is accepted there.
		if (averageDelay <= 0 || (randomGeneratorType == Distribution.GAUSSIAN && stdDeviation <=0)) throw new IllegalArgumentException();
		this.randomMode = randomGeneratorType;
		this.averageDelay = averageDelay;
		this.stdDeviation = stdDeviation;
		// Every instance, clones included, uses the same fixed seed, so the delay sequence repeats
		// identically from run to run.
		myRandom = new Random();
		long seed = 1555L;
		myRandom.setSeed(seed);
	}

	/**
	 * 
	 * @param linkageIterPeriod
	 * @param randomGeneratorType
	 * @param averageDelay
	 * @param nested
	 */
	public RandomRegimeParams(TimeIntervalRegimeParams.IntervalMode linkageIterPeriod, Distribution randomGeneratorType, int averageDelay, RegimeParams nested) {
		// Defaults the Gaussian deviation to a third of the mean, e.g. 90 gives 30. Integer
		// division makes means of 1 or 2 give 0, which the checked constructor rejects.
		this(linkageIterPeriod, randomGeneratorType, averageDelay, randomGeneratorType==Distribution.GAUSSIAN?averageDelay/3:0, nested);
	}

	/**
	 * 
	 * @param linkageIterPeriod
	 * @param averageDelay
	 * @param nested
	 */
	public RandomRegimeParams(TimeIntervalRegimeParams.IntervalMode linkageIterPeriod, int averageDelay, RegimeParams nested) {
		// Passing 0 as deviation is valid only while DEFAULT_MODE is not GAUSSIAN.
		this(linkageIterPeriod, DEFAULT_MODE, averageDelay, 0, nested);
	}

	/**
	 * 
	 * @param randomGeneratorType
	 * @param averageDelay
	 * @param nested
	 */
	public RandomRegimeParams(Distribution randomGeneratorType, int averageDelay, RegimeParams nested) {
		this(DEFAULT_INTERVAL_MODE,randomGeneratorType, averageDelay,randomGeneratorType==Distribution.GAUSSIAN?averageDelay/3:0, nested);
	}
	
	/**
	 * 
	 * @param averageDelay
	 * @param nested
	 */
	public RandomRegimeParams(int averageDelay,RegimeParams nested) {
		// Same reliance on DEFAULT_MODE not being GAUSSIAN as the 0 deviation above.
		this(DEFAULT_INTERVAL_MODE,DEFAULT_MODE, averageDelay,0, nested);
	}


	@Override
	public Object clone() {
		// The clone gets a new Random reseeded to 1555L, so it restarts the sequence instead of
		// continuing this one's.
		return new RandomRegimeParams(intervalMode, randomMode, averageDelay, stdDeviation, nested!=null?(RegimeParams)nested.clone():null);
	}

	@Override
	protected int computeSleepingInterval() {
		int draw;
		switch (randomMode) {
		case GAUSSIAN: 
			// The mean plus a rounded normal offset, so a draw can fall below zero: mean 90,
			// deviation 30 and a sample of -3.5 give -15.
			draw = ((int)Math.round(myRandom.nextGaussian()*stdDeviation))+averageDelay;
			break;
		case EXPONENTIAL: 
			// Inverse-transform draw: 1-u lies in (0,1], so the log is at most 0 and the result is
			// at least 0. For a mean of 100, u=0.5 gives 69, and the largest possible draw is
			// about 1664.
			draw = -((int)Math.round(averageDelay*Math.log(1-myRandom.nextFloat())));
			break;
		// Reached only if Distribution gains a constant without a case here. A null mode fails
		// earlier with NullPointerException.
		default : throw new IllegalArgumentException();
		}

		return draw;		
	}

	@Override
	public String toString() {
		return "RandomRegimeParams [randomMode=" + randomMode + ", myRandom="
				+ myRandom + ", averageDelay=" + averageDelay
				+ ", stdDeviation=" + stdDeviation + ", intervalMode="
				+ intervalMode + ", nested=" + nested
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + averageDelay;
		result = prime * result + ((myRandom == null) ? 0 : 1);
		result = prime * result
				+ ((randomMode == null) ? 0 : randomMode.hashCode());
		result = prime * result + stdDeviation;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		RandomRegimeParams other = (RandomRegimeParams) obj;
		if (averageDelay != other.averageDelay)
			return false;
		if ((myRandom == null) != (other.myRandom == null))
			return false;
		if (randomMode != other.randomMode)
			return false;
		if (stdDeviation != other.stdDeviation)
			return false;
		return true;
	}

	/**
	 * The type of delay distribution one want to generate.  
	 */

	public enum Distribution {
		GAUSSIAN,
		EXPONENTIAL;
	}
}

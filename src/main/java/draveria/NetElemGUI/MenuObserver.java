package draveria.NetElemGUI;

import java.util.Set;
import java.util.TreeSet;

public interface MenuObserver {
	public void stop();

	public void wait(boolean state);

	public void setTimer(int period);

	public Set<TimerPeriod> getTimerPeriods();

	/**
	 * *****************************************************************************
	 * This class provide a convenient and typed way to construct a sorted set of
	 * immutable periods for Listener timer
	 */
	public static class TimerPeriod implements Comparable<TimerPeriod> {
		// variables
		private final Integer value;
		private final String text;

		// constructor
		public TimerPeriod(int value, String text) {
			this.value = value;
			this.text = text;
		}

		// methods
		@Override
		public String toString() {
			return text;
		}

		public int getPeriod() {
			return value;
		}

		@Override
		public int compareTo(TimerPeriod other) {
			// Ordering uses only the period value, so a TreeSet treats two periods with equal
			// values as duplicates and keeps the first text added.
			return value.compareTo(other.value);
		}

		// static constructor
		public static Set<TimerPeriod> createSet(int[] values, String[] texts) {
			Set<TimerPeriod> result = new TreeSet<TimerPeriod>();
			// texts must be at least as long as values or this throws
			// ArrayIndexOutOfBoundsException; extra texts are ignored.
			for (int i = 0; i < values.length; i++) {
				result.add(new TimerPeriod(values[i], texts[i]));
			}
			return result;
		}
	}

}

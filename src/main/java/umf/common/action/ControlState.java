/*
 * Defines three control states, and each factory method returns a new mutable TreeSet: enabled()
 * holds ENABLED, disableable() adds DISABLED, and all() adds INTERCEPTED, all iterating in
 * declaration order.
 */
package umf.common.action;

import java.util.Set;
import java.util.TreeSet;

public enum ControlState {
	ENABLED
	, DISABLED
	, INTERCEPTED;
	
	public static Set<ControlState> enabled() {
		Set<ControlState> result = new TreeSet<ControlState>();
		result.add(ControlState.ENABLED);
		return result;
	}
	
	public static Set<ControlState> disableable() {
		Set<ControlState> result = new TreeSet<ControlState>();
		result.add(ControlState.ENABLED);
		result.add(ControlState.DISABLED);
		return result;
	}

	public static Set<ControlState> all() {
		Set<ControlState> result = new TreeSet<ControlState>();
		result.add(ControlState.ENABLED);
		result.add(ControlState.DISABLED);
		result.add(ControlState.INTERCEPTED);
		return result;
	}
}

/*
 * Holds one process-wide optimization goal in a static field that any caller can set, replace or
 * clear with null, then read back.
 */
package umf.core.know;

import gartevik.common.know.info.KnowOptimizationGoal;

// Keeps the chosen/selected optimization goal
public class SelectedOptimizationGoal {
	private static KnowOptimizationGoal selectedOptimizationGoal = null;
	
	public static void SetOptimizationGoal(KnowOptimizationGoal knowGoal){
		selectedOptimizationGoal = knowGoal;
	}
	
	public static KnowOptimizationGoal GetOptimizationGoal(){
		return selectedOptimizationGoal;
	}
}

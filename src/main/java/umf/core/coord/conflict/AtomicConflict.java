/*
 * Holds one conflict: the NEM instances involved and the information specification they clash
 * over. The collection constructor keeps the caller's collection by reference, and the pair
 * constructor builds a new two-element list.
 */
package umf.core.coord.conflict;

import java.util.Collection;
import java.util.LinkedList;

import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;

public class AtomicConflict {
	
	protected Collection<InstanceID> conflictingNEMs;
	protected UMFInfoSpecification conflictingInfo;

	public AtomicConflict(Collection<InstanceID> conflictingNEMs,
			UMFInfoSpecification conflictingInfo) {
		super();
		this.conflictingNEMs = conflictingNEMs;
		this.conflictingInfo = conflictingInfo;
	}

	public AtomicConflict(InstanceID first, InstanceID second, UMFInfoSpecification conflictingInfo) {
		this (new LinkedList<InstanceID>(), conflictingInfo);
		this.conflictingNEMs.add(first);
		this.conflictingNEMs.add(second);
	}
}

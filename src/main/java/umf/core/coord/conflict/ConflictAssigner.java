package umf.core.coord.conflict;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.text.AbstractDocument;

import umf.common.info.UMFInfoSpecification;
import umf.common.model.InstanceID;
import umf.common.option.policy.RegimePolicy;
import umf.core.coord.CoordinationEndpoint;
import umf.core.coord.meca.CoordMeca;
import umf.core.coord.meca.CoordMecaFactory;

/**
 * Index not only ConflictManagers, but also the NEMs that do nothing (because no conflicts were identified) 
 * 
 *
 */
public class ConflictAssigner {
	/**
	 * The factory that builds one CoordMeca per conflict group; its coord is set in the
	 * constructor if it has none.
	 */
	private final CoordMecaFactory myFactory;
	private final CoordinationEndpoint myCoord;
	
	private boolean activated;
	
	private  Collection<CoordMeca> myMecas;
	
	/**
	 * Returns the live list, not a copy, so callers see it cleared and refilled by
	 * assignConflicts.
	 */
	public Collection<CoordMeca> getMyMecas() {
		return myMecas;
	}
	
	/**
	 * @param coord required by the default {@link CoordMecaFactory}
	 */
	public ConflictAssigner(CoordinationEndpoint coord) {
		this(coord,new CoordMecaFactory(coord));
	}
	/**
	 * @param coord can be null, but only iff the {@link CoordMecaFactory} has its own coord (eg a DeciIFC)
	 */
	public ConflictAssigner(CoordinationEndpoint coord,CoordMecaFactory factory) {
		this.activated = true;
		this.myMecas = new LinkedList<CoordMeca>();
		myFactory = factory;
		myCoord = coord;
		// A factory that already has a coord keeps it, which is why coord may be null in that
		// case.
		if (!factory.isCoordSet()) {
			factory.setCoord(coord);
		}
	}
	
	/**
	 * Merges the atomic conflicts into groups sharing at least one NEM.
	 */
	public Collection<ConflictGroup> groupConflicts(Collection<AtomicConflict> C) {
		// Each conflict absorbs every existing group that shares a NEM with it, so the groups in
		// the result never share a NEM. Example: A{n1,n2}, B{n3}, C{n2,n3} gives {A}, then
		// {A},{B}, then one group {A,B,C}. Empty input gives an empty result.
		Collection<ConflictGroup> result = new HashSet<ConflictGroup>();
		for (AtomicConflict anAC:C) {
			Iterator<ConflictGroup> iter = result.iterator();
			ConflictGroup superGroup = new ConflictGroup();
			while (iter.hasNext()) {
				ConflictGroup aCG = iter.next();
				if (aCG.getConflictingNEMs().containsOne(anAC.conflictingNEMs)) {
					superGroup.addAll(aCG);
					iter.remove();
				}
			}
			// The group is completed before it goes into the HashSet, because adding to a group
			// afterwards would change its hash.
			superGroup.add(anAC);
			result.add(superGroup);
		}
		return result;
	}
	/**
	 * This is the main (and maybe only) entry point to assign a set of conflicts (represented by the different simple groups)
	 * to this {@link ConflictAssigner}.
	 * [it will create a coordMeca for every group and add it to its own list.]
	 * 
	 * The second argument is the list of NEMs that are managed (assigned to this {@link ConflictAssigner}) but are not involved in any
	 * group or conflict.
	 * It should then be able to retreive the structure from this argument
	 * (or take it from the myManager from which the conflicts were built, if any)
	 * 
	 * TODO do something to deal with regime policies
	 */
	public void assignConflicts(Collection<ConflictGroup> C,Collection<InstanceID> noC) {
		// Existing mecas are disabled with the NEMs left without conflict before the list is
		// dropped.
		for (CoordMeca aMeca:myMecas) {
			aMeca.disable(noC);
		}
		myMecas.clear();
		// A new assignment clears an earlier deActivateAll, so the new mecas are tracked as
		// active.
		activated = true;
		
		for (ConflictGroup aGroup:C) {
			myMecas.add(myFactory.getMeca(aGroup));
		}
		//TODO create Up/Down actions, if asked in the conf file
		for (InstanceID aNEM:noC) {
			// Every NEM in noC needs a handler here; a null handler throws.
			CoordinationEndpoint.NEMTalker nemHandler = myCoord.getNEMifc(aNEM);
			// Only a NEM with no regime gets the default policy; one it already has is kept.
			if (nemHandler.getNemRegime()==null) { //a default setting
				nemHandler.setNemPolicy(new RegimePolicy("NEM without conflicts / "+ new Date(System.currentTimeMillis()),CoordMecaFactory.getDefaultRegime()));
			}//else: it already has its own (since it's the only case where it's not null, we don't need to check here if it was disabled or not)
		}
	}
	
	
	public String getNEMState(InstanceID nemId) {
		return myCoord.getNEMifc(nemId).isNEMUp()?"Up":"Down";
	}
	
	public static Collection<UMFInfoSpecification> getConflictingMetrics(Collection<AtomicConflict> C) {
		Collection<UMFInfoSpecification> result = new HashSet<UMFInfoSpecification>();
		for (AtomicConflict aC:C) {
			result.add(aC.conflictingInfo);
		}
		return result;
	}
	
	public AbstractDocument.Content getConflictDisplay() {
		return null;
	}
	
	/**
	 * Calling this twice does nothing the second time; reActivateAll is the only way back.
	 */
	public void deActivateAll() {
		if (this.activated) {
			this.activated = false;
		} else {
			return;
		}
		for (CoordMeca aMeca:this.myMecas) {
			aMeca.deactivate();
		}
	}
	
	/**
	 * Acts only after a deActivateAll, so repeated calls reach each meca once.
	 */
	public void reActivateAll() {
		if (!this.activated) {
			this.activated = true;
		} else {
			return;
		}
		for (CoordMeca aMeca:this.myMecas) {
			aMeca.reactivate();
		}
	}
	
	public boolean isActivated() {
		return this.activated;
	}
}

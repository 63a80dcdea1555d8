/*
 * Base for coordination mechanisms that steer the NEMs of one conflict group by giving each NEM a
 * regime policy through the coordination endpoint. setConflictGroup stores the group and then runs
 * the subclass's initNEMs, so a group must be set before any method that reads myCG. disable,
 * deactivate and reactivate later change regimes for the same group.
 */
package umf.core.coord.meca;

import java.util.Collection;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import umf.common.model.InstanceID;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.policy.RegimePolicy;
import umf.core.coord.CoordinationEndpoint;
import umf.core.coord.conflict.AtomicConflict;
import umf.core.coord.conflict.ConflictGroup;

public abstract class CoordMeca implements Observer
{
	protected ConflictGroup myCG;
	protected final CoordinationEndpoint myCoord;

	/**
	 * Observer callback with an empty body, so notifications reach this class without effect.
	 */
	@Override
	public void update(Observable o, Object arg) {}

	protected CoordMeca( CoordinationEndpoint myCoord )
	{
		this.myCoord = myCoord;
	}
	public void setConflictGroup( ConflictGroup aCG )
	{
		// Stops observing the previous group before replacing it; the new group is stored and
		// initNEMs runs right after.
		if ( myCG != null ) {
			myCG.deleteObserver(this);
		}
		myCG = aCG;
		initNEMs();
	}

	public Collection<InstanceID> getManagedNEMs()
	{
		return myCG.getConflictingNEMs();
	}
	
	public Collection<AtomicConflict> getManagedConflicts()
	{
		// Returns the group's clone, cast to a collection of conflicts.
		return (Collection<AtomicConflict>)myCG.clone();
	}

	public abstract void initNEMs();

	protected abstract int mecaID();
	protected String buildRegimeName()
	{
		// Policy name made of toString plus the current time, for example "RandomToken (n°: 3) / "
		// followed by the date.
		return this.toString() + " / " + new Date(System.currentTimeMillis());
	}

	@Override
	public String toString()
	{ return getClass().getSimpleName() + " (n\u00b0: " + mecaID() + ")"; }

	/**
	 * Only NEMs of the group that appear in nonConflictingNEMs and report up get the factory
	 * default regime; NEMs still in conflict, or down, keep their current policy.
	 */
	public void disable( Collection<InstanceID> nonConflictingNEMs )  {
		for ( InstanceID aNEM : myCG.getConflictingNEMs() ) {
			boolean isConflicting = !(nonConflictingNEMs.contains(aNEM));
			if ( !isConflicting && myCoord.getNEMifc(aNEM).isNEMUp() ) {
				setNEMownsRegime(aNEM, CoordMecaFactory.getDefaultRegime() );
			}		
		}
	}
	protected void setNEMownsRegime( InstanceID nemId, RegimeSpecification regime )
	{
		myCoord.getNEMifc(nemId).setNEMPolicy(new RegimePolicy(buildRegimeName(), regime));
	}

	public abstract void deactivate();
	public abstract void reactivate();
}

/*
 * Separates conflicting NEMs in time by giving the first NEM of the group a fast periodic regime
 * and every other NEM a slow one. The two regimes are static and are rebuilt on each initNEMs, so
 * the getters return null until some instance has run initNEMs, and afterwards return the regimes
 * from the latest run. deactivate puts every NEM of the group on the factory default regime, and
 * reactivate applies the fast and slow regimes again.
 */
package umf.core.coord.meca;

import umf.common.model.InstanceID;
import umf.common.nem.regime.PeriodicRegimeParams;
import umf.common.nem.regime.RegimeParams;
import umf.common.nem.regime.RegimeSpecification;
import umf.common.option.policy.RegimePolicy;
import umf.core.coord.CoordinationEndpoint;

public class TimeSeparation extends CoordMeca
{
	private static int count = 1;
	private final int mecaID = count++;
	@Override
	protected int mecaID()
	{
		return mecaID;
	}
	/**
	 * Public and mutable; both periods are read at each initNEMs, so a change takes effect at the
	 * next init or reactivate.
	 */
	public static int fastPeriod = 250;
	public static int slowPeriod = 4000;
	private static RegimeSpecification fastRegime;
	private static RegimeSpecification slowRegime;

	protected TimeSeparation(final CoordinationEndpoint _myCoord)
	{
		super(_myCoord);
	}

	@Override
	public void initNEMs()
	{
		final RegimeParams fastParams = new PeriodicRegimeParams(fastPeriod, null);
		final RegimeParams slowParams = new PeriodicRegimeParams(slowPeriod, null);

		fastRegime = new RegimeSpecification(RegimeSpecification.Type.PARAMETERIZED, fastParams,
				RegimeSpecification.Completion.MAPE, 5 );
		slowRegime = new RegimeSpecification(RegimeSpecification.Type.PARAMETERIZED, slowParams,
				RegimeSpecification.Completion.MAPE, 5 );

		// the first NEM runs fast, all others run slow
		int i = 0;
		for ( final InstanceID aNEM : myCG.getConflictingNEMs() ) {
			final RegimeSpecification regime = (i==0)?fastRegime:slowRegime;
			setNEMownsRegime(aNEM, regime );
			i++;
		}	
	}

	public static RegimeSpecification getFastRegime()
	{
		return fastRegime;
	}
	
	public static RegimeSpecification getSlowRegime()
	{
		return slowRegime;
	}
	
	@Override
	public void deactivate() {
		for ( final InstanceID aNEM : myCG.getConflictingNEMs() ) {
			// Every NEM of the group, up or not, gets the default regime under one fixed policy
			// name.
			myCoord.getNEMifc(aNEM).setNEMPolicy(new RegimePolicy( "DesactivatedCoord", CoordMecaFactory.getDefaultRegime() ));
		}
	}
	
	@Override
	public void reactivate() {
		initNEMs();
	}
}

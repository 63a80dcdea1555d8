/*
 * Creates coordination mechanisms for conflict groups and gives static access to the default
 * regime. Each constructor call stores the new factory in a static field, so getInstance and
 * getDefaultRegime refer to the most recently built factory and need one to exist first.
 */
package umf.core.coord.meca;

import umf.common.nem.regime.PeriodicRegimeParams;
import umf.common.nem.regime.RegimeSpecification;
import umf.core.coord.CoordinationEndpoint;
import umf.core.coord.conflict.ConflictGroup;

public class CoordMecaFactory
{
	private static final RegimeSpecification defRegime = PeriodicRegimeParams.DEFAULT_REGIME;
	public CoordinationEndpoint coord;
	private static CoordMecaFactory instance;

	public CoordMecaFactory( CoordinationEndpoint coord )
	{
		this.coord = coord;
		instance = this;
	}

	public void setCoord( CoordinationEndpoint coord )
	{
		// Expects that no endpoint is set yet; the assert is checked only when assertions are
		// enabled.
		assert ! isCoordSet();
		this.coord = coord;
	}

	public boolean isCoordSet() { if( coord != null ) { return true; } return false; }

	/**
	 * Every group gets a RandomToken bound to this factory's endpoint; setConflictGroup then runs
	 * its initNEMs.
	 */
	public CoordMeca getMeca( ConflictGroup aGroup )
	{
		// always uses a random token mechanism for now
		final CoordMeca result = 
			new RandomToken(coord);
		result.setConflictGroup(aGroup);
		return result;
	}

	protected RegimeSpecification getDefRegime() { return defRegime; }
	
	public static RegimeSpecification getDefaultRegime() { return instance.getDefRegime(); }
	public static CoordMecaFactory getInstance() { return instance; }
}

/*
 * Mechanism the factory returns for every group; initNEMs, deactivate and reactivate are empty, so
 * only the inherited disable changes regimes. IDs count up from 1 per class.
 */
package umf.core.coord.meca;

import umf.core.coord.CoordinationEndpoint;

public class RandomToken extends CoordMeca
{
	private static int count = 1;
	private final int mecaID = count++;
	@Override
	protected int mecaID()
	{
		return mecaID;
	}

	public RandomToken(final CoordinationEndpoint _myCoord)
	{
		super(_myCoord);
	}

	@Override
	public void initNEMs() {}

	@Override
	public void deactivate() {}
	@Override
	public void reactivate() {}
}

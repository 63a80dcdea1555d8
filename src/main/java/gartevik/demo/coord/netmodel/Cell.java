/*
 * A network element with a transmit power in dBm from which a coverage radius is derived. The
 * radius setter stores the equivalent power, so power is the only stored state.
 */
package gartevik.demo.coord.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

public class Cell extends NetElement 
{
	public final static double DEF_TX_POWER = 40; //in dBm
	public final static double DEF_RADIUS = Cell.txPowerToRadius(Cell.DEF_TX_POWER);
	private double txPower = DEF_TX_POWER;
	
	
	public Cell(){}
	public Cell(URI uri){super(uri);}
	
	
	public double getTxPower(){return txPower;}
	public void setTxPower(double txPower){this.txPower = txPower;}
	public double getRadius(){return txPowerToRadius(getTxPower());}
	public void setRadius(double radius){setTxPower(radiusToTxPower(radius));}

	
	private static final double ADJUSTMENT = 0.34;
	private static final double SCALE = 3;
	
	/**
	 * Radius is SCALE times 10^(power·ADJUSTMENT/10). For 40 dBm that is 10^1.36 ≈ 22.9, times 3 ≈
	 * 68.7. 30 dBm gives ≈ 31.4 and 46 dBm gives ≈ 109.9.
	 */
	public static double txPowerToRadius(double power)
	{
		double r = Math.pow(10, power * ADJUSTMENT/10);
		return r * SCALE;
	}
	
	/**
	 * Inverse of txPowerToRadius: 68.7 gives 10·log10(22.9) ≈ 13.6, and dividing by 0.34 gives ≈
	 * 40 dBm. A radius of zero yields negative infinity and a negative radius yields NaN.
	 */
	public static double radiusToTxPower(double radius) // in dBm
	{
		double r = 10 * Math.log10(radius / SCALE);
		return r / ADJUSTMENT;
	}
	
	public static void main(String[] arg)
	{
		System.out.println(txPowerToRadius(30));
		System.out.println(txPowerToRadius(46));
		System.out.println(radiusToTxPower(txPowerToRadius(40)));
	}
}

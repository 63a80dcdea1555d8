/*
 * A cell that adds a backhaul link usage value, which PFemto turns into the colour of its link.
 */
package gartevik.demo.coord.netmodel;

import java.net.URI;

public class Femto extends Cell
{
	protected double bhLinkUsage = 0.0;
	
	
	public Femto(){}
	public Femto(URI uri){super(uri);}
	
	
	public double getBhLinkUsage(){return bhLinkUsage;}
	public void setBhLinkUsage(double bhLinkUsage){this.bhLinkUsage = bhLinkUsage;}
}

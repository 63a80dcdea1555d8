/*
 * A cell that holds a set of femto cells, with lookup and removal by URI done by a linear scan
 * over that set.
 */
package gartevik.demo.coord.netmodel;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class BackhaulStation extends Cell
{
	private Set<Femto> femtos = new HashSet<Femto>(10);	
	
	public BackhaulStation(){}
	public BackhaulStation(URI uri){super(uri);}
	
	
	public Set<Femto> getFemtos(){return femtos;}
	public void setFemtos(Set<Femto> femtos){this.femtos = femtos;}
	public void addFemto(Femto femto){femtos.add(femto);}
	/**
	 * Returns the first femto whose URI equals the argument, or null when none matches.
	 */
	public Femto getFemto(URI femtoUri)
	{
		for(Femto femto: femtos)
			if(femto.getUri().equals(femtoUri)) return femto;
		return null;
	}
	/**
	 * Finds the femto by URI and delegates. An unknown URI passes null on, which yields false.
	 */
	public boolean removeFemto(URI femtoUri)
	{
		Femto theFemto = null;
		for(Femto femto: femtos)
			if(femto.getUri().equals(femtoUri))
			{
				theFemto = femto;
				break;
			}
		
		return removeFemto(theFemto);
	}
	public boolean removeFemto(Femto femto)
	{
		if( (femto != null) && (femtos.contains(femto)) )
		{
			femtos.remove(femto);
			return true;
		}
		else return false;
	}
	
	
	public int numFemtos(){return femtos.size();}
}

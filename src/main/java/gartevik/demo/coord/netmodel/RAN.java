/*
 * A network of backhaul stations and their femtos, kept flat in the inherited element registry and
 * saved as XML at a fixed config path. Stations are added together with their femtos so that each
 * can be found by URI. Typed lookup filters that registry by class. load reads a saved network
 * back, and main builds a small sample and saves it.
 */
package gartevik.demo.coord.netmodel;

import gr.pelmeria.XMLUtil;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;

import umf.common.model.NetElement;
import umf.common.model.Network;

public class RAN extends Network
{
    private static final String CFG_FILENAME = "./config/ran.cfg";
    @Override
    public String getFilename(){return CFG_FILENAME;}


	/**
	 * Registers the station and then each of its current femtos as separate elements. Femtos added
	 * to the station later are not registered by this call.
	 */
	public void addBackhaulStation(BackhaulStation backSta)
	{
		super.addNetElement(backSta);
		for(Femto femto: backSta.getFemtos())
			super.addNetElement(femto);
	}
	/**
	 * Returns null both for an unknown URI and for a URI that names a femto or any other
	 * non-station element.
	 */
	public BackhaulStation getBackhaulStation(URI bhsUri)
	{
		NetElement elem = super.getNetElement(bhsUri);
		if(elem instanceof BackhaulStation)	return (BackhaulStation)elem;
		else return null;
	}
	
	
	public static RAN load()
	{
		return RAN.load(CFG_FILENAME);
	}
	/**
	 * Reads the file as XML and casts the result to RAN. A malformed URL is printed and yields
	 * null, while a file holding another type fails the cast.
	 */
	public static RAN load(String filename)
	{
		try
		{
			return (RAN) XMLUtil.toObject(new File(filename).toURI().toURL());
		}
        catch(MalformedURLException e){e.printStackTrace();}
        return null;
	}
	
	
	// TEST
	public static void main(String[] arg)
	{
		// Sample network: one 46 dBm station at the origin with four 30 dBm femtos at the corners
		// (±150, ±150).
		RAN network = new RAN();
		URI cellAUri = URI.create("http://CellA");
		URI femtoA1Uri = URI.create("http://FemtoA.1");
		URI femtoA2Uri = URI.create("http://FemtoA.2");
		URI femtoA3Uri = URI.create("http://FemtoA.3");
		URI femtoA4Uri = URI.create("http://FemtoA.4");
		
		Femto femtoA1 = new Femto(femtoA1Uri);
		femtoA1.setLocation(new Point2D.Double(-150, 150));
		femtoA1.setTxPower(30);
		
		Femto femtoA2 = new Femto(femtoA2Uri);
		femtoA2.setLocation(new Point2D.Double(150, 150));
		femtoA2.setTxPower(30);

		Femto femtoA3 = new Femto(femtoA3Uri);
		femtoA3.setLocation(new Point2D.Double(150, -150));
		femtoA3.setTxPower(30);
		
		Femto femtoA4 = new Femto(femtoA4Uri);
		femtoA4.setLocation(new Point2D.Double(-150, -150));
		femtoA4.setTxPower(30);
		
		BackhaulStation bhs = new BackhaulStation(cellAUri);
		bhs.setLocation(new Point2D.Double(0, 0));
		bhs.setTxPower(46);
		bhs.addFemto(femtoA1);
		bhs.addFemto(femtoA2);
		bhs.addFemto(femtoA3);
		bhs.addFemto(femtoA4);

		network.addBackhaulStation(bhs);
        
        try{network.save();}
        catch(IOException e){e.printStackTrace();}
	}
}

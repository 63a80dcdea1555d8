/*
 * Adapts a RAN to the demo's network model and simulator interfaces, and forwards simulator
 * control to a remote demo controller reached through an HTTP proxy. setNetwork binds the RAN and
 * clears the cell description cache. getCellDesc fills that cache, and getNeigbours builds
 * station–femto pairs only from cells described since the last binding. launchSimulator flattens
 * the chosen stations into topology, power and position maps for the remote call.
 */
package gartevik.demo.coord.netmodel;

import gr.pelmeria.RestUtil;

import java.awt.Color;
import java.awt.Point;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import umf.common.RestConfig;
import umf.common.model.INetwork;
import umf.common.model.ManageableEntityType;
import umf.common.model.NeigboursPair;
import umf.common.model.NetElement;
import umf.core.netmodel.NetworkSimulator;

import gartevik.demo.INetworkModel;
import gartevik.demo.matlab.IDemoController;
import gartevik.demo.matlab.IShareData;

public class RANModel implements INetworkModel, NetworkSimulator
{
	/**
	 * The controller and shared-data proxies are built once, when the class loads, from a
	 * configured base URI. Shared data lives under its data/ subpath.
	 */
	public final static URI demoURI = URI.create(RestConfig.get("gartevik.demo.matlabws"));
	public final static IDemoController demo = RestUtil.getHTTPProxy(demoURI,IDemoController.class);

	public final static URI shareDataURI = demoURI.resolve("data/");
	public final static IShareData data = RestUtil.getHTTPProxy(shareDataURI, IShareData.class);
	
	// Data
	private RAN ran = null;
	/**
	 * Maps a cell URI to its description (the station and its femtos with their types).
	 * getCellDesc fills it and getNeigbours reads it.
	 */
	private Map<URI,Map<URI,AntennaType>> repo = new HashMap<URI,Map<URI,AntennaType>>();
	
	
	
	/******************************
	 * 	      NETWORK BINDING	  *
	 ******************************/
	
	public INetwork getNetwork(){return ran;}
	
	public void setNetwork(INetwork network)
	{
		this.ran = (RAN)network;
		this.repo = new HashMap<URI,Map<URI,AntennaType>>();
	}

	
	
	/******************************
	 * 	      MODEL STUFF	      *
	 ******************************/
	
	public Map<URI,AntennaType> getCellDesc(URI cellURI)
	{
		// Returns an empty map, without caching it, when the URI is not a backhaul station.
		// Otherwise maps the station to BASE_STATION and each femto to FEMTO, and caches the
		// result, replacing any earlier entry for that cell.
		Map<URI,AntennaType> cellDesc = new HashMap<URI,AntennaType>();
		NetElement elem = ran.getNetElement(cellURI);
		if(!(elem instanceof BackhaulStation) ) return cellDesc;
		
		cellDesc.put(cellURI, AntennaType.BASE_STATION);
		
		BackhaulStation bhs = (BackhaulStation)elem;
		for(Femto femto: bhs.getFemtos()) cellDesc.put(femto.getUri(), AntennaType.FEMTO);
		
		repo.put(cellURI, cellDesc);
		
		return cellDesc;
	}
	
	/**
	 * Anything that is not a Femto, including an unknown URI, is reported as BASE_STATION.
	 */
	public AntennaType getAntennaType(URI antennaURI)
	{
		NetElement elem = ran.getNetElement(antennaURI);
		if(elem instanceof Femto) return AntennaType.FEMTO;
		else return AntennaType.BASE_STATION;
	}
	
	
	public URI getShareDataURI(){return shareDataURI;}
	
	
	
	/******************************
	 * 	     NETWORK MODEL	      *
	 ******************************/
	
	public static final Double initialFemtoPower = new Double(30); //dBm
	public static final Double initialBSPower = new Double(46);
	
	/**
	 * Rebinds to the given network, which clears the description cache. For each valid station it
	 * then collects the femto URIs, plus the power and position of the station and every femto.
	 * Invalid URIs are logged and skipped. Positions are truncated toward zero, so (-150.7, 0.9)
	 * becomes (-150, 0).
	 */
	public boolean launchSimulator(Set<URI> baseStations, INetwork network)
	{
		setNetwork(network);
		
		Map<URI,Set<URI>> antennas = new HashMap<URI,Set<URI>>();
		Map<URI,Double> powers = new HashMap<URI, Double>();
		Map<URI,Point> positions = new HashMap<URI, Point>();
		
		for(URI bhsURI: baseStations)
		{
			BackhaulStation bhs = ran.getBackhaulStation(bhsURI);
			if(bhs == null)
			{
				System.err.println(bhsURI + " is not a valid backhaul station URI");
				continue;
			}
			
			//~ set simulation parameters
			powers.put(bhsURI, bhs.getTxPower());
			positions.put(bhsURI, new Point((int)bhs.getLocation().getX(),(int)bhs.getLocation().getY()));
			
			Set<Femto> femtos = bhs.getFemtos();
			Set<URI> femtoURIs = new HashSet<URI>();
			for(Femto femto: femtos)
			{
				femtoURIs.add(femto.getUri());
				
				powers.put(femto.getUri(), femto.getTxPower());
				positions.put(femto.getUri(), new Point((int)femto.getLocation().getX(),(int)femto.getLocation().getY()));
			}
			
			antennas.put(bhsURI, femtoURIs);
		}
		
		return demo.launchSimulator(antennas, powers, positions);
	}
	
	public boolean killSimulator(){return demo.killSimulation();}
	public boolean isSimulatorRunning(){return demo.isAsimulationRunning();}
	
	public void setColorCode(Map<URI,Color> colorCode){demo.setColorCode(colorCode);}
	
	/**
	 * Pairs each cached cell with every other URI in its description, so a station with four
	 * femtos yields four pairs. Cells never passed to getCellDesc contribute no pairs.
	 */
	public Set<NeigboursPair> getNeigbours()
	{
		Set<NeigboursPair> result = new HashSet<NeigboursPair>();
		for(Map.Entry<URI,Map<URI,AntennaType>> anEntry: repo.entrySet())
			for(URI anURI: anEntry.getValue().keySet())
				if(!anURI.equals(anEntry.getKey()))
					result.add(new NeigboursPair(anEntry.getKey(),anURI));

		return result;
	}
	/**
	 * Delegates to getCellDesc, so it also fills the cache that getNeigbours reads.
	 */
	@Override
	public Map<URI, ? extends ManageableEntityType> getDeploymentDesc(
			URI cellURI) 
	{
		return getCellDesc(cellURI);
	}
	@Override
	public ManageableEntityType getElemType(URI antennaURI) 
	{
		return getAntennaType(antennaURI);
	}
}

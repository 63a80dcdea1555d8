/*
 * Keeps the set of WiFiAP elements that a controller manages. Each change to the set is matched by
 * the inherited connectTo or disconnectFrom call, so membership and connections change together.
 * APs can be replaced as a whole, added, looked up, or removed by object or by URI.
 */
package gartevik.demo.gov.netmodel;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import umf.common.model.NetElement;

public class WLANController extends NetElement
{
	private Set<WiFiAP> aps = new HashSet<WiFiAP>(10);
	

	public WLANController()
	{
		//Empty constructor to make this XML Serialiazable
	}
		
	public WLANController(URI uri)
	{
		super(uri);
	}
	
	public Set<WiFiAP> getWiFiAPs()
	{
		return aps;
	}
	
	/**
	 * Disconnects and clears every current AP, then adds the new ones one at a time so each goes
	 * through addWiFiAP's null skip and connect.
	 */
	public void setWiFiAPs(Set<WiFiAP> aps)
	{
		for(WiFiAP ap : this.aps)
			disconnectFrom(ap);
		this.aps.clear();
		for(WiFiAP ap : aps)
			addWiFiAP(ap);
	}
	
	public boolean removeWiFiAP(WiFiAP ap)
	{
		if(ap == null)
			return false;
		
		boolean containsIt = false;
		while(aps.contains(ap))
		{
			aps.remove(ap);
			containsIt = true;
		}
		disconnectFrom(ap);
		return containsIt;
	}
	
	public void addWiFiAP(WiFiAP ap)
	{
		if(ap == null)
			return;
		
		// Clears any equal entry and its connection before the new add and connect.
		removeWiFiAP(ap);
		
		aps.add(ap);
		connectTo(ap);
	}
	
	/**
	 * Takes the first AP whose URI equals apUri; if none matches, theAP stays null and the call
	 * returns false.
	 */
	public boolean removeWiFiAP(URI apUri)
	{
		if(apUri == null)
			return false;
		WiFiAP theAP = null;
		for(WiFiAP ap : aps)
		{
			if(ap.getUri().equals(apUri))
			{
				theAP = ap;
				break;
			}
		}
		return removeWiFiAP(theAP);
	}
	
	public WiFiAP getWifiAP(URI apUri)
	{
		if(apUri == null)
			return null;
		for(WiFiAP ap : aps)
		{
			if(ap.getUri().equals(apUri))
				return ap;
		}
		return null;
	}
	
	public int numAPs()
	{
		return aps.size();
	}
}

package gartevik.demo.gov.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

/**
 * Network element mapped to SDN_AREA. An SDNController connects to the segment it controls.
 */
public class NetworkSegment extends NetElement
{
	public NetworkSegment()
	{
		//Empty constructor to be XML Serializable
	}
	
	public NetworkSegment(URI uri)
	{
		super(uri);
	}
}

package gartevik.demo.gov.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

/**
 * Network element mapped to EDGE in WLANSDNModel and drawn by PEdgeNode.
 */
public class EdgeNode extends NetElement
{
	public EdgeNode()
	{
		//Empty constructor to be XML Serializable
	}
	
	public EdgeNode(URI uri)
	{
		super(uri);
	}
}

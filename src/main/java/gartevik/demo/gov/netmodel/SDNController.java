/*
 * Models a network element that controls at most one NetworkSegment. setControlledSDN keeps the
 * controlledSDN field and the inherited connections in step.
 */
package gartevik.demo.gov.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

public class SDNController extends NetElement
{
	private NetworkSegment controlledSDN;
	
	public SDNController()
	{
		//Empty constructor to be XML Serializable
	}
	
	public SDNController(URI sdnCtrlUri)
	{
		super(sdnCtrlUri);
	}
	
	public SDNController(NetworkSegment controlledSDN)
	{
		this.setControlledSDN(controlledSDN);
	}
	
	
	public SDNController(URI sdnCtrlUri, NetworkSegment controlledSDN)
	{
		this(sdnCtrlUri);
		this.setControlledSDN(controlledSDN);
	}
	


	/**
	 * Disconnects the old segment before storing and connecting the new one. Passing null only
	 * drops the old link, and passing the current segment does nothing.
	 */
	public void setControlledSDN(NetworkSegment controlledSDN)
	{
		if(this.controlledSDN != controlledSDN)
		{
			if(this.controlledSDN != null)
				disconnectFrom(this.controlledSDN);
			this.controlledSDN = controlledSDN;
			if(controlledSDN != null)
				connectTo(controlledSDN);
		}
	}
	
	public NetworkSegment getControlledSDN()
	{
		return controlledSDN;
	}
}

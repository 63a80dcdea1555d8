package gartevik.demo.gov.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

public class WiFiAP extends NetElement
{
	public WiFiAP()
	{
		//Empty constructor to be XML Serializable
	}
	
	public WiFiAP(URI uri)
	{
		super(uri);
	}
}

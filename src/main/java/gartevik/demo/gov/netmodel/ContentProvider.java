package gartevik.demo.gov.netmodel;

import java.net.URI;

import umf.common.model.NetElement;

/**
 * Network element for a content provider. WLANSDNModel maps it to CONTENT_PROVIDER.
 */
public class ContentProvider extends NetElement
{
	public ContentProvider()
	{
		//Empty constructor to be XML Serializable
	}
	
	public ContentProvider(URI uri)
	{
		super(uri);
	}
}

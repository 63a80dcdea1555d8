/*
 * A Network subclass whose configuration is stored as XML and read back with XMLUtil.toObject. The
 * no-argument load uses CFG_FILENAME, which getFilename also returns. main loads that file and
 * saves it back.
 */
package gartevik.demo.gov.netmodel;

import gr.pelmeria.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import umf.common.model.Network;

public class WLANSDN extends Network
{
	public static final String CFG_FILENAME = "./config/wlansdn.cfg";
	
	@Override
	public String getFilename()
	{
		return CFG_FILENAME;
	}
	
	public static WLANSDN load()
	{
		return load(CFG_FILENAME);
	}
	
	public static WLANSDN load(String filename)
	{
		try 
		{
			// A malformed URL is printed and turned into a null return.
			return (WLANSDN)XMLUtil.toObject(new File(filename).toURI().toURL());
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static void main(String[] arg)
	{
		WLANSDN network = WLANSDN.load();
		try
		{
			network.save();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}

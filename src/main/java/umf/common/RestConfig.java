/*
 * Holds one process-wide set of string settings backed by config/rest.conf, resolved against the
 * working directory. A static initializer loads the file once, when the class is first used. put
 * changes only memory until save writes the whole set back. The typed getters parse the stored
 * text on every call.
 */
package umf.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public final class RestConfig
{
	private final static String FILENAME = "config/rest.conf";
	private final static String COMMENTS = "General & Common REST configuration.";
	private static Properties prop = null;
	
	static
	{
		prop = new Properties();
		try
		{
			// Try loading it...
			try ( FileInputStream in = new FileInputStream( FILENAME ) )
			{
				prop.load( in );
			}
		}
		// If not possible (probably file not there), then ignore.
		catch( Exception e ) {}
	}
	
	/**
	 * Errors from creating or writing the file are swallowed, so a failed save leaves no trace;
	 * the file is rewritten in full with COMMENTS as its header.
	 */
	public static void save()
	{
		try
		{
			File f = new File( FILENAME );
			if ( !f.exists() )
				f.createNewFile();
			
			try ( FileOutputStream out = new FileOutputStream( FILENAME ) )
			{
				prop.store( out, COMMENTS );
			}
		}
		catch ( Exception e ) {}
	}
	
	public static void put( String key, String value )
	{
		prop.setProperty( key, value );
	}
	
	/**
	 * A missing key yields an empty string, never null.
	 */
	public static String get( String key )
	{
		return prop.getProperty( key, "" );
	}
	
	public static String get( String key, String defaultValue )
	{
		return prop.getProperty( key, defaultValue );
	}
	
	/**
	 * A missing key gives "", which parseInt rejects with NumberFormatException. The overload with
	 * a default parses the default text, so getInt("port", "8080") returns 8080 when the key is
	 * unset.
	 */
	public static int getInt( String key )
	{
		return Integer.parseInt( get( key ) );
	}
	
	public static int getInt( String key, String defaultValue )
	{
		return Integer.parseInt( get( key, defaultValue ) );
	}
	
	public static double getDouble( String key )
	{
		return Double.parseDouble( get( key ) );
	}
	
	public static double getDouble( String key, String defaultValue )
	{
		return Double.parseDouble( get( key, defaultValue ) );
	}
	
	/**
	 * Only "true", in any letter case, gives true, so a missing key gives false.
	 */
	public static boolean getBoolean( String key )
	{
		return Boolean.parseBoolean( get( key ) );
	}
	
	public static Boolean getBoolean( String key, String defaultValue )
	{
		return Boolean.parseBoolean( get( key, defaultValue ) );
	}
}

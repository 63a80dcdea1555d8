package umf.common.nem.weblaunch;

import gr.pelmeria.RestUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.net.URISyntaxException;

import umf.common.gov.IGovernance;
import umf.common.logging.ILogger;
import umf.common.nem.Manifest;
import umf.common.nem.NEMSkin;

/**
 * Utility class which provides convenience for bootstrapping a GOV and a NEM.
 * Using this program a NEM instantiated through a provided bootstrapping
 * sequence can then be attached to a GOV, which is instantiated as a WS
 * client. Following the NEM instantiation and the initialization of the service
 * at as WS, the NEM notifies the GOV to inject itself as an dependent
 * {@link IMonitor} into the GOV monitoring pipeline.
 * 
 */
public final class NEMLauncher 
{
	/**
	 * 
	 * @param args 3 up to 6 arguments of the following form:
	 * android.check.IntervalPreFilter c:\bin\android\checkIntervalPre.xml C:\\bin\\GOV\\ 8091 192.168.0.5 true
	 * @throws SecurityException 
	 * @throws InvocationTargetException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws IllegalArgumentException 
	 * @throws ClassNotFoundException 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 * @throws ClassCastException 
	 * @throws NoSuchMethodException 
	 * @throws URISyntaxException 
	 */
	public static void main(String args[]) throws URISyntaxException, ClassCastException, FileNotFoundException, IOException, ClassNotFoundException, IllegalArgumentException, SecurityException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException
	{
		// Arguments are positional: NEM class, manifest URI and GOV URI, then an optional port,
		// host and verbose flag.
		if (args.length < 3) 
		{
			printUsage();
			return;
		}

		final String nemClassCanonName = args[0];
		final URI nemMfUri = new URI(args[1]);
		final URI govUri = new URI(args[2]);

		// Default port when none is given. A non-numeric value throws NumberFormatException.
		int port = 8090;
		if (args.length > 3)
		{ port = Integer.parseInt(args[3]); }

		URI nemBaseURI = null;
		// A host given as "null" or shorter than three characters is ignored, and the NEM keeps
		// its own base URI. A malformed host is printed and ignored the same way.
		if (args.length > 4  &&  args[4] != null  &&  !args[4].equalsIgnoreCase("null")  &&  args[4].length() > 2)
		{
			try {
				nemBaseURI = new URI ("http://" + args[4] + ":" + port + "/");
			} catch (URISyntaxException use) {
				use.printStackTrace();
			}
		}
		
		boolean verbose = true;
		// Boolean.parseBoolean yields false for anything but "true" in any letter case.
		if (args.length > 5  &&  args[5] != null)
		{ verbose = Boolean.parseBoolean(args[5]); }

		launch(nemClassCanonName, nemMfUri, govUri, port, nemBaseURI, verbose);
	}
	
	public static void launch (String	nemClassCanonName,
						final	URI		nemMfUri,
						final	URI		govUri,
						final	int		port,
						final	URI		nemBaseURI,
								boolean verbose)
				throws 	IllegalArgumentException,
						SecurityException,
						ClassCastException,
						FileNotFoundException,
						IOException,
						ClassNotFoundException,
						InstantiationException,
						IllegalAccessException,
						InvocationTargetException,
						NoSuchMethodException,
						URISyntaxException
	{
		final IGovernance gov = RestUtil.getHTTPProxy(
												govUri,
												IGovernance.class );
		
		logln("IGovernance instantiated");
	
		final Manifest mf = Manifest.fromURI(
											nemMfUri);
		
		logln("Manifest fetched");
		
		// The class must be on the system class path. The cast is unchecked, so a class that is
		// not a NEMSkin is not rejected here.
		@SuppressWarnings("unchecked")
		final Class<? extends NEMSkin> nemClass1 = (Class<? extends NEMSkin>) ClassLoader
														.getSystemClassLoader()
														.loadClass(nemClassCanonName);
	
		final NEMSkin theNEM = NEMSkin.createBind(nemClass1, nemMfUri, port);
		theNEM.setVerbose(verbose);
		
		logln(mf.getName() + " launched");
		
		// Must run before the GOV notification, which sends theNEM.getBaseURI().
		if (nemBaseURI != null)
		{ theNEM.setBaseURI(nemBaseURI); }
		
		logln("notifying GOV");
	
		ILogger logger = null;
		boolean notified = false;
		// Retries every two seconds with no limit while the GOV proxy raises
		// UndeclaredThrowableException. Any other exception ends the launch. An interrupt during
		// the sleep is printed, and retrying continues.
		while (!notified)
		{
			try
			{
				logger = gov.getRemoteLogger();
				
				notified = true;
			}
			catch (UndeclaredThrowableException ute)
			{
				System.err.println("GOV @" + govUri + " is unreachable...retrying after 2 seconds");
				
				try
				{ Thread.sleep(2000); }
				catch (InterruptedException e)
				{ e.printStackTrace(); }
				
				notified = false;
			}
		}
		
		logger
		.logMsg(	"NEMHost", "GOV",
					"New instance of " + mf.getName());
		 
		// Runs onNEMLoaded on its own thread so launch returns without waiting. Its result and any
		// failure are not reported here.
		new Thread() 
		{
			@Override
			public void run() 
			{ gov.onNEMLoaded(theNEM.getBaseURI()); }
		
		}.start(); // Non-blocking call
		
		logln("Done");
		logln("( Ctrl-C terminates )");
	}
	
	public static void printUsage() 
	{
		System.err.println("Not enough arguments!");
		System.err.println("Usage: java " + NEMLauncher.class.getSimpleName() + " [NEM class canonical name] [Manifest URL] [GOV URL] [NEM port] [NEM address] [Verbose]");
		System.err.println("\t[NEM port] - optional");
		System.err.println("\t[NEM address] - optional");
		System.err.println("\t[Verbose] - optional (default true)");
		System.err.println("Example:");
		System.err.println("java " + NEMLauncher.class.getName() + " corp.nem.SONNEM http://www.corp.com/nemx/nemx.xml http://192.168.0.5:7777/ 8090");
	}

	public static void logln(String msg) {
		System.out.println("[" + NEMLauncher.class.getSimpleName() + "] " + msg);
	}
}

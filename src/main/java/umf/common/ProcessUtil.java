/*
 * Runs a command as a child process and blocks until it exits, returning its exit value. The three
 * shorter overloads fill in System.out and System.err, or wrap a single string as a one-element
 * array, and all end in the array form. That form picks a launcher by operating system, starts the
 * process, attaches a StreamGobbler with the given target to each of the process's error and
 * output streams, then waits.
 */
package umf.common;

import java.io.OutputStream;

public class ProcessUtil
{
	/**
	 * The whole string stays one array element, so on the Unix branch it reaches Runtime.exec as
	 * the program name rather than being split into words.
	 */
	public static int exec( String args ) throws Throwable
	{
		return exec( new String[] { args }, System.out, System.err );
	}
	
	public static int exec( String args, OutputStream outStream,
	 OutputStream errStream ) throws Throwable
	{
		return exec( new String[] { args }, outStream, errStream );
	}
	
	public static int exec( String[] args ) throws Throwable
	{
		return exec( args, System.out, System.err );
	}
	
	public static int exec( String[] args,
	 OutputStream outStream, OutputStream errStream )
	throws Throwable
	{
		// An empty array launches nothing and reports 0.
		if ( args.length < 1 )
			return 0;
		
		try
		{
			String osName = System.getProperty( "os.name" );
			String[] cmd = new String[ 3 ];
			Process proc = null;
			
			// The Windows and Mac branches fold all arguments into one quoted string handed to a
			// shell or to osascript, and the Unix branch passes the array unchanged. Any other OS
			// starts the process with ProcessBuilder here, leaving proc non-null so Runtime.exec
			// is skipped below.
			if ( osName.equals( "Windows 95" ) )
			{
				cmd[ 0 ] = "command.com";
				cmd[ 1 ] = "/C";
				cmd[ 2 ] = "\"" + StringUtil.toString( args, "", "", " " ) + "\"";
			}
			else if ( SysUtil.isWindows() )
			{
				cmd[ 0 ] = "cmd.exe";
				cmd[ 1 ] = "/C";
				cmd[ 2 ] = "\"" + StringUtil.toString( args, "", "", " " ) + "\"";
			}
			else if ( SysUtil.isMac() )
			{
				// The process started is osascript asking Terminal to run the command, so the
				// value returned is osascript's exit value, not the command's.
				cmd[ 0 ] = "osascript";
				cmd[ 1 ] = "-e";
				cmd[ 2 ] = "tell application \"Terminal\" to do script \""
					+ StringUtil.toString( args, "", "", " " ) + "\"";
			}
			else if ( SysUtil.isUnix() )
			{
				cmd = args;
			}
			else
				proc = new ProcessBuilder( args ).start();
			
			Runtime rt = Runtime.getRuntime();
			if ( proc == null )
				proc = rt.exec( cmd );
			
			// any error message?
			StreamGobbler errorGobbler = new StreamGobbler( proc.getErrorStream(), errStream );
			
			// any output?
			StreamGobbler outputGobbler = new StreamGobbler( proc.getInputStream(), outStream );
			
			// kick them off
			errorGobbler.start();
			outputGobbler.start();
			
			// wait for the process to finish
			int exitVal = proc.waitFor();
			
			return exitVal;
		}
		catch( Throwable t )
		{
			// Rethrown unchanged, so callers see the launch or wait failure as it was raised.
			throw t;
		}
	}
}

/*
 * Static helpers for the running platform. They test the operating system against the lowercased
 * os.name, read the classpath and also follow the Class-Path manifest attribute of a leading jar,
 * and find classes by scanning a directory tree or a jar and loading each class found. They also
 * probe TCP ports and build URLClassLoaders from a classpath string. Class discovery runs from
 * findSubclassesOfInPackage through findClasses or findClassesInPackage, which pick the jar or
 * directory scanner by file suffix; with no file given, they scan the first classpath entry.
 */
package umf.common;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

public class SysUtil
{
	/**
	 * Read once when the class loads; each is* test is a substring match on this value, so "mac os
	 * x" makes isMac true and "windows 10" makes isWindows true.
	 */
	private static String OS = System.getProperty( "os.name" ).toLowerCase();
	
	public static boolean isWindows()
	{
		if ( ( OS.indexOf( "win" ) >= 0 ) )
			return true;
		else
			return false;
	}
	
	public static boolean isMac()
	{
		if ( ( OS.indexOf( "mac" ) >= 0 ) )
			return true;
		else
			return false;
	}
	
	public static boolean isUnix()
	{
		if ( ( OS.indexOf( "nix" ) >= 0 )
		 || ( OS.indexOf( "nux" ) >= 0 )
		 || ( OS.indexOf( "aix" ) > 0 ) )
			return true;
		else
			return false;
	}
	
	public static boolean isLinux()
	{
		if ( OS.indexOf( "nux" ) >= 0 )
			return true;
		else
			return false;
	}
	
	public static boolean isSolaris()
	{
		if ( OS.indexOf( "sunos" ) >= 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * True when the first classpath entry, the text before the first path separator, ends in .jar,
	 * as when the program is started with java -jar.
	 */
	public static boolean isJarExecutable()
	{
		String classpath = System.getProperty( "java.class.path" );
		int idx = classpath.indexOf( System.getProperty( "path.separator" ) );
		String firstEntry = ( idx > 0 ) ? classpath.substring( 0, idx ) : classpath;
		
		return firstEntry.endsWith( ".jar" );
	}
	
	public static String getClassPath()
	{
		String classpath = System.getProperty( "java.class.path" );
		int idx = classpath.indexOf( System.getProperty( "path.separator" ) );
		String firstEntry = ( idx > 0 ) ? classpath.substring( 0, idx ) : classpath;
		
		// Example: classpath "app.jar" whose manifest Class-Path is "lib/a.jar lib/b.jar" becomes
		// "app.jar:lib/a.jar:lib/b.jar" where the separator is ':'.
		if ( firstEntry.endsWith( ".jar" ) )
		{
			String jarClasspath = getJarClassPath( firstEntry );
			classpath = classpath
				+ System.getProperty( "path.separator" )
				+ jarClasspath;
		}
		
		return classpath;
	}
	
	public static String[] getClassPathA()
	{
		return getClassPath().split( System.getProperty( "path.separator" ) );
	}
	
	public static String[] getJarClassPathA( String jarFilename )
	{
		return getJarClassPath( jarFilename ).split( System.getProperty( "path.separator" ) );
	}
	
	/**
	 * Returns null when the jar cannot be opened or read, and an empty string when it has no
	 * manifest or no Class-Path attribute. Otherwise it returns that attribute with each space
	 * turned into the path separator.
	 */
	public static String getJarClassPath( String jarFilename )
	{
		String classpath;
		
		try
		{
			JarFile jFile = new JarFile( jarFilename );
			try
			{
				Manifest mfest = jFile.getManifest();
				Attributes attrs = ( mfest != null ) ? mfest.getMainAttributes() : null;
				
				classpath = ( attrs != null ) ? attrs.getValue( "Class-Path" ) : null;
			}
			finally
			{
				// Closed in finally so the jar handle is released even when reading the manifest
				// throws.
				jFile.close();
			}
		}
		catch( IOException e )
		{
			return null;
		}
		
		if ( classpath != null )
			return classpath.replace( " ", System.getProperty( "path.separator" ) );
		
		return "";
	}
	
	/**
	 * For each filter string, every occurrence in the full classpath yields the whole entry around
	 * it, so an entry matched twice, or by two filters, appears more than once.
	 */
	public static String[] getCPEntriesContaining( String[] filter )
	{
		ArrayList<String> res = new ArrayList<String>();
		String classpath = SysUtil.getClassPath();
		String separator = System.getProperty( "path.separator" );
		
		for ( String s : filter )
		{
			int idx = classpath.indexOf( s );
			
			while ( idx >= 0 )
			{
				res.add( getCPEntryAt( classpath, idx, separator ) );
				// Searching again from idx + 1 finds later and overlapping matches without
				// stopping on the same index.
				idx = classpath.indexOf( s, idx + 1 );
			}
		}
		
		return res.toArray( new String[ 0 ] );
	}
	
	/**
	 * Widens a match position to the full entry between separators. Example: cp
	 * "a.jar:lib/foo.jar:b" with idx 10, at "foo". The last ':' before idx is at 5, so firstHalf
	 * is cp[6,10), "lib/". The next ':' is at 17, so secondHalf is "foo.jar", giving
	 * "lib/foo.jar".
	 */
	public static String getCPEntryAt( String cp, int idx, String separator )
	{
		// With no separator before idx, lastIndexOf gives -1 and the entry starts at 0.
		String firstHalf = cp.substring( cp.substring( 0, idx ).lastIndexOf( separator ) + 1, idx );
		int end = cp.indexOf( separator, idx );
		if ( end < 0 )
			end = cp.length();
		String secondHalf = cp.substring( idx, end );
		
		return firstHalf + secondHalf;
	}
	
	/**
	 * Class.cast accepts null, so a null obj yields true.
	 */
	public static boolean isSubclassOrInterfaceOf( Object obj, Class<?> superClass )
	{
		try
		{
			// Cast to the super class.
			superClass.cast( obj );
			// No exception thrown => cast successful.
			return true;
		}
		// Cast not successful (obviously).
		catch ( ClassCastException e )
		{
			return false;
		}
	}
	
	public static List<Class<?>> findClassesInDir( String directory )
		throws ClassNotFoundException, FileNotFoundException
	{
		return findClassesInDir( directory, null );
	}
	
	public static List<Class<?>> findClassesInDir( File directory )
		throws ClassNotFoundException, FileNotFoundException
	{
		return findClassesInDir( directory, null );
	}
	
	public static List<Class<?>> findClassesInDir( String directory, String packageName )
		throws ClassNotFoundException, FileNotFoundException
	{
		return findClassesInDir( new File( directory ), packageName );
	}
	
	/**
	 * Recursively loads every top-level class file under directory, building the package name from
	 * the directory names below the starting one; the starting directory itself adds no package
	 * segment.
	 */
	private static List<Class<?>> findClassesInDir( File directory, String currentPackage )
		throws ClassNotFoundException, FileNotFoundException
	{
	    List<Class<?>> classes = new ArrayList<Class<?>>();
	    
	    if ( !directory.exists() )
	        throw new FileNotFoundException(
	        	"Directory \"" + directory.getAbsolutePath() + "\" does not exist!"
	        );
	    
	    File[] files = directory.listFiles();
	    
	    for ( File file : files )
	    {
	        String fileName = file.getName();
	        
	        if ( file.isDirectory() )
	        {
	        	if ( currentPackage != null && currentPackage.length() != 0 )
	        		classes.addAll(
	        			findClassesInDir( file, currentPackage + "." + fileName )
	        		);
	        	else
	        		classes.addAll( findClassesInDir( file, fileName ) );
	        }
	        else if ( fileName.endsWith( ".class" )
	         && !fileName.contains( "$" ) )
	        {
	            Class<?> _class;
	            
	            try
	            {
	                // This form of Class.forName initializes the class. A failing static
	                // initializer is retried without initialization through the context class
	                // loader, so the class is still listed, while a ClassNotFoundException
	                // propagates to the caller.
	                _class = Class.forName( ( currentPackage != null ? currentPackage + '.' : "" )
	                	+ fileName.substring( 0, fileName.length() - 6 ) );
	            }
	            catch ( ExceptionInInitializerError e )
	            {
	                // static initialization failed; load the class
	                // without initializing it
	                _class = Class.forName(
	                	( currentPackage != null ? currentPackage + '.' : "" )
	                	+ fileName.substring( 0, fileName.length() - 6 ),
	                    false,
	                    Thread.currentThread().getContextClassLoader()
	                );
	            }
	            
	            classes.add( _class );
	        }
	    }
	    
	    return classes;
	}
	
	public static List<Class<?>> findClassesInDirInPackage( String directory, String packageName )
		throws ClassNotFoundException, FileNotFoundException
	{
		return findClassesInDirInPackage( new File( directory ), packageName );
	}
	
	public static List<Class<?>> findClassesInDirInPackage(
		File directory, String packageName )
		throws ClassNotFoundException, FileNotFoundException
	{
		return findClassesInDirInPackage( directory, null, packageName );
	}
	
	/**
	 * Same walk as findClassesInDir, but a class is kept only when its package name starts with
	 * packageName as plain text. So "a.b" also matches "a.bc", and class files directly in the
	 * starting directory, which have no package, are never kept.
	 */
	private static List<Class<?>> findClassesInDirInPackage(
		File directory, String currentPackage, String packageName )
		throws ClassNotFoundException, FileNotFoundException
	{
	    List<Class<?>> classes = new ArrayList<Class<?>>();
	    
	    if ( !directory.exists() )
	        throw new FileNotFoundException(
	        	"Directory \"" + directory.getAbsolutePath() + "\" does not exist!"
	        );
	    
	    File[] files = directory.listFiles();
	    
	    for ( File file : files )
	    {
	        String fileName = file.getName();
	        
	        if ( file.isDirectory() )
	        {
	        	if ( currentPackage != null && currentPackage.length() != 0 )
	        		classes.addAll( findClassesInDirInPackage(
	        				file, currentPackage + "." + fileName, packageName
	        				) );
	        	else
	        		classes.addAll(
	        			findClassesInDirInPackage( file, fileName, packageName )
	        		);
	        }
	        else if ( fileName.endsWith( ".class" )
	         && !fileName.contains( "$" )
	         && currentPackage != null && currentPackage.startsWith( packageName ) )
	        {
	            Class<?> _class;
	            
	            try
	            {
	                _class = Class.forName( currentPackage + '.'
	                	+ fileName.substring( 0, fileName.length() - 6 ) );
	            }
	            catch ( ExceptionInInitializerError e )
	            {
	                // static initialization failed; load the class
	                // without initializing it
	                _class = Class.forName(
	                	currentPackage + '.'
	                	+ fileName.substring( 0, fileName.length() - 6 ),
	                    false,
	                    Thread.currentThread().getContextClassLoader()
	                );
	            }
	            
	            classes.add( _class );
	        }
	    }
	    
	    return classes;
	}
	
	public static List<Class<?>> findClassesInJar( String jarFilename )
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		return findClassesInJar( new File( jarFilename ) );
	}
	
	/**
	 * Reads the jar's entries in order. Each entry path such as "umf/common/Foo.class" has its
	 * slashes turned into dots and the ".class" suffix cut, giving "umf.common.Foo". Directory
	 * entries end in "." after the replacement and fail the suffix test.
	 */
	public static List<Class<?>> findClassesInJar( File jarFile )
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		JarInputStream jarIStream = new JarInputStream( new FileInputStream( jarFile ) );
		JarEntry jarEntry;
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try
		{
		
		while ( true )
		{
			jarEntry = jarIStream.getNextJarEntry();
			
			if ( jarEntry == null )
				break;
			
			String classFilename = jarEntry.getName().replaceAll( "/", "\\." );
			
			if ( classFilename.endsWith( ".class" )
			 && !classFilename.contains( "$" ) )
			{
			    Class<?> _class;
			    
			    try
			    {
			        _class = Class.forName(
			        	classFilename.substring( 0, classFilename.length() - 6 )
			        );
			    }
			    catch ( ExceptionInInitializerError e )
			    {
			        _class = Class.forName(
			        	classFilename.substring( 0, classFilename.length() - 6 ),
			            false,
			            Thread.currentThread().getContextClassLoader()
			        );
			    }
			    
			    classes.add( _class );
			}
		}
		
		}
		finally
		{
			// Closed in finally, so a load failure part way through still releases the file.
			jarIStream.close();
		}
		
		return classes;
	}
	
	public static List<Class<?>> findClassesInJarInPackage(
		String jarFilename, String packageName )
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		return findClassesInJarInPackage( new File( jarFilename ), packageName );
	}
	
	public static List<Class<?>> findClassesInJarInPackage(
		File jarFile, String packageName )
		throws FileNotFoundException, IOException, ClassNotFoundException
	{
		JarInputStream jarIStream = new JarInputStream( new FileInputStream( jarFile ) );
		JarEntry jarEntry;
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try
		{
		
		while ( true )
		{
			jarEntry = jarIStream.getNextJarEntry();
			
			if ( jarEntry == null )
				break;
			
			String classFilename = jarEntry.getName().replaceAll( "/", "\\." );
			
			// The package filter is a text prefix on the dotted entry name, so it also accepts
			// sibling packages that share the prefix.
			if ( classFilename.startsWith( packageName )
			 && classFilename.endsWith( ".class" )
			 && !classFilename.contains( "$" ) )
			{
				Class<?> _class;
				
			    try
			    {
			        _class = Class.forName(
			        	classFilename.substring( 0, classFilename.length() - 6 )
			        );
			    }
			    catch ( ExceptionInInitializerError e )
			    {
			        _class = Class.forName(
			        	classFilename.substring( 0, classFilename.length() - 6 ),
			            false,
			            Thread.currentThread().getContextClassLoader()
			        );
			    }
			    
			    classes.add( _class );
			}
		}
		
		}
		finally
		{
			jarIStream.close();
		}
		
		return classes;
	}
	
	/**
	 * Scans only the first classpath entry returned by getClassPathA, not the whole classpath.
	 */
	public static List<Class<?>> findClassesInPackage( String packageName )
		throws ClassNotFoundException
	{
		return findClassesInPackage( getClassPathA()[ 0 ], packageName );
	}
	
	public static List<Class<?>> findClassesInPackage( String filename, String packageName )
		throws ClassNotFoundException
	{
		return findClassesInPackage( new File( filename ), packageName );
	}
	
	public static List<Class<?>> findClasses()
		throws ClassNotFoundException
	{
		return findClasses( getClassPathA()[ 0 ] );
	}
	
	public static List<Class<?>> findClasses( String filename )
		throws ClassNotFoundException
	{
		return findClasses( new File( filename ) );
	}
	
	/**
	 * Jar or directory scanning is chosen only by the ".jar" suffix of the absolute path. A
	 * missing or unreadable file is printed and gives an empty list, while ClassNotFoundException
	 * still reaches the caller.
	 */
	public static List<Class<?>> findClasses( File file )
		throws ClassNotFoundException
	{
		List<Class<?>> classes = new ArrayList<Class<?>>();
		
		try
		{
			if ( file.getAbsolutePath().endsWith( ".jar" ) )
				return findClassesInJar( file );
			else
				return findClassesInDir( file );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		
		return classes;
	}
	
	public static List<Class<?>> findClassesInPackage( File file, String packageName )
		throws ClassNotFoundException
	{
		List<Class<?>> classes = new ArrayList<Class<?>>();
		
		try
		{
			if ( file.getAbsolutePath().endsWith( ".jar" ) )
				return findClassesInJarInPackage( file, packageName );
			else
				return findClassesInDirInPackage( file, packageName );
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		
		return classes;
	}

	public static List<Class<?>> findSubclassesOfInPackage( Class<?> ancestorClass )
		throws ClassNotFoundException
	{
		return findSubclassesOfInPackage( ancestorClass, null );
	}
	
	/**
	 * A null or empty packageName scans every class of the first classpath entry. isAssignableFrom
	 * also accepts ancestorClass itself and, for an interface, each implementing class.
	 */
	public static List<Class<?>> findSubclassesOfInPackage(
		Class<?> ancestorClass, String packageName )
		throws ClassNotFoundException
	{
		List<Class<?>> subclasses = new ArrayList<Class<?>>();
		List<Class<?>> classes;
		
		if ( packageName != null && packageName.length() != 0 )
			classes = findClassesInPackage( packageName );
		else
			classes = findClasses();
		
		for ( Class<?> c : classes )
			if ( ancestorClass.isAssignableFrom( c ) )
				subclasses.add( c );
		
		return subclasses;
	}
	
	/**
	 * Same filtering as above, but over the given jar or directory instead of the first classpath
	 * entry.
	 */
	public static List<Class<?>> findSubclassesOfInPackage(
		File file, Class<?> ancestorClass, String packageName )
		throws ClassNotFoundException
	{
		List<Class<?>> subclasses = new ArrayList<Class<?>>();
		List<Class<?>> classes;
		
		if ( packageName != null && packageName.length() != 0 )
			classes = findClassesInPackage( file, packageName );
		else
			classes = findClasses( file );
		
		for ( Class<?> c : classes )
			if ( ancestorClass.isAssignableFrom( c ) )
				subclasses.add( c );
		
		return subclasses;
	}
	
	/**
	 * A port counts as free when a ServerSocket can bind to it; the socket is closed at once, and
	 * any IOException during the bind means busy. Port 0 passes the range check and binds an
	 * ephemeral port, so it reports true.
	 */
	public static boolean isTCPPortAvailable( int port )
	{
	    if ( port < 0 || port > 65535 )
	    {
	        throw new IllegalArgumentException( "Invalid start port: " + port );
	    }
	    boolean isAvailable = false;

	    ServerSocket ss = null;
	    DatagramSocket ds = null;
	    try
	    {
	        ss = new ServerSocket( port );

	        ss.setReuseAddress( true );
	        isAvailable = true;
	    }
	    catch ( IOException e ) {} // ignore me
	    finally
	    {
	        if ( ds != null )
	        {
	            ds.close();
	        }

	        if ( ss != null )
	        {
	            try
	            {
	                ss.close();
	            }
	            catch ( IOException e ) {} // ignore me
	        }
	    }

	    return isAvailable;
	}
	
	public static int nextAvailableTCPPort()
		throws IllegalStateException
	{
		return nextAvailableTCPPort( 1025 );
	}
	
	/**
	 * Walks up from startingPort and returns the first free port. Reaching 65535 ends the walk and
	 * throws IllegalStateException, so 65535 itself is never returned, and a start above 65535
	 * makes the probe throw IllegalArgumentException.
	 */
	public static int nextAvailableTCPPort( int startingPort )
		throws IllegalStateException
	{
	    int port;
	    for ( port = startingPort;
	     !isTCPPortAvailable( port ) && ( port < 65535 );
	     ++port ) {}

	    if ( port >= 65535 )
	    {
	        throw new IllegalStateException( "No TCP ports available" );
	    }
	    
	    return port;
	}
	
	/**
	 * Splits on the platform path separator. For each entry that is a directory, the .jar files
	 * directly inside it, matched case-insensitively, are added before the directory itself.
	 * Example: "classes:lib", with lib holding x.jar, gives "classes", "lib/x.jar", "lib".
	 */
	public static String[] expandClasspath( String cp)
	{
		String[] classpath = cp.split( File.pathSeparator );
		List<String> cpEntries = new LinkedList<String>();
		
		for ( int i = 0; i < classpath.length; i++ )
		{
			File f = new File( classpath[ i ] );
			if ( f.isDirectory() )
			{
				File dirfiles[] = f.listFiles( new FileFilter()
				{
					public boolean accept( File arg0 )
					{
						return arg0.getName().matches( "(?i).*\\.jar$" );
					}
				} );
				for ( File jar : dirfiles )
				{
					cpEntries.add( jar.getPath() );
				}
			}
			
			// Every entry, directory or not, is kept, and its existence is not checked.
			cpEntries.add( classpath[i] );
		}
		
		return cpEntries.toArray( new String[ 0 ] );
	}
	
	
	public static ClassLoader loadIntoNew(String cp)
	{
		return loadIntoNew( cp, Thread.currentThread().getContextClassLoader() );
	}

	/**
	 * Any failure while building the URLs or the loader yields null instead of an exception, so
	 * callers must check for null.
	 */
	public static ClassLoader loadIntoNew(String cp, ClassLoader parent)
	{
		URLClassLoader ucl;
		try
		{
			ucl = new URLClassLoader( StringUtil.str2URLArray( expandClasspath( cp ) ), parent );
		}
		catch ( Throwable e )
		{
			ucl = null;
		}
		
		return ucl;
	}
	
	//FIXME: this can be a massive memory leak
	public static Class<?> tryLoad(String clsFile, String cp)
	{
		// Loads a class from a class-file path by guessing its binary name: the file's base name
		// is tried first, then the name prefixed with each parent directory name in turn. Example:
		// /x/umf/common/Foo.class tries "Foo", then "common.Foo", then "umf.common.Foo".
		Class<?> nemClass = null;
		URLClassLoader ucl = null;
		try
		{
			// Built with the one-argument constructor, so the system class loader is its parent
			// and is asked first for each name.
			ucl = new URLClassLoader( StringUtil.str2URLArray( expandClasspath( cp ) ) );

			nemClass = null;
	        File nemClassFile = new File( clsFile ).getCanonicalFile();
	        
	        File dir = nemClassFile.getCanonicalFile().getParentFile();
	        // Everything from the first dot on is cut, so "Foo.class" gives "Foo".
	        String canonName = nemClassFile.getName().replaceAll( "\\..*$", "" );
	        while ( nemClass == null )
	        {
	        	try
	        	{
	        		nemClass = ucl.loadClass( canonName );
	        		 // The loader is closed here once a load succeeds.
	        		 ucl.close();
	        		break;
	        	}
	        	catch ( ClassNotFoundException cnfe )
	        	{
	        		nemClass = null;
	        		// Try parent as package
	        		canonName = dir.getName() + "." + canonName;
	        		// Once the walk passes the filesystem root, dir becomes null. The next attempt
	        		// then throws NullPointerException, and the catch below turns that into a null
	        		// result.
	        		dir = dir.getParentFile();
	        	}
	        }
		}
		catch ( Throwable e )
		{
			// Any failure returns null and closes the loader; on success the loader was already
			// closed above, after the class was obtained.
			nemClass = null;
			if ( ucl != null )
			{
				try
				{
					ucl.close();
				}
				catch ( IOException ioe ) {}
			}
		}
        
        return nemClass;
	}
}

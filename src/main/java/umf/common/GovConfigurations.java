/*
 * Holds database connection settings in a lazily created shared instance, which loadConfigurations
 * fills from a properties file. DB_URL, DB_USERNAME and DB_PASSWORD each fall back to a built-in
 * default when absent, and the driver class is fixed. The static dbFlag reports whether the last
 * load read the file.
 */
package umf.common;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class GovConfigurations {
	
	
	
	private String db_driver;

	private String db_url;

	private String db_username;

	private String db_password;
	
	
	/**
	 * Created on the first getInstance call; setInstance may replace it.
	 */
	private static GovConfigurations instance=null;
    public static boolean dbFlag = false;
    public static int policySerialNo = 1;
	
	
	public static GovConfigurations getInstance() {
		if(instance==null) {
			instance = new GovConfigurations();
		}
		return instance;
	}
	


	


	public String getDb_driver() {
		return db_driver;
	}

	public void setDb_driver(String db_driver) {
		this.db_driver = db_driver;
	}

	public String getDb_url() {
		return db_url;
	}

	public void setDb_url(String db_url) {
		this.db_url = db_url;
	}

	public String getDb_username() {
		return db_username;
	}

	public void setDb_username(String db_username) {
		this.db_username = db_username;
	}

	public String getDb_password() {
		return db_password;
	}

	public void setDb_password(String db_password) {
		this.db_password = db_password;
	}


	public static void setInstance(GovConfigurations instance) {
		GovConfigurations.instance = instance;
	}
	
	public void loadConfigurations(File f) {
		String value = null;
        Properties conf = new Properties();
        try{
        	// The stream is closed by try-with-resources before any property is read. A missing or
        	// unreadable file jumps to the catch, which leaves all four fields unchanged and sets
        	// dbFlag to false.
        	try (FileInputStream in = new FileInputStream(f)) {
        		conf.load(in);
        	}
		
        setDb_driver("com.mysql.jdbc.Driver");
        value=null;
        value = conf.getProperty("DB_URL");
        if (value != null)
            setDb_url(value);
        else{
            setDb_url("jdbc:mysql://localhost/");
        }
        value=null;
        value = conf.getProperty("DB_USERNAME");
        if (value != null)
            setDb_username(value);
        else{
        	setDb_username("root");
        }
        value = conf.getProperty("DB_PASSWORD");
        if (value != null)
            setDb_password(value);
        else{
        	setDb_password("root");
        }
        // Reached only when the file loaded; defaults filled in for absent keys still count as
        // success.
        dbFlag = true;
        }catch (Exception e) {
        	dbFlag = false;
		}
	}
	
	

}

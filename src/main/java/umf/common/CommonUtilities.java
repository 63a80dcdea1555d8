/*
 * Holds process-wide settings and lookups that the rest of the program reads statically. Loading
 * the class runs CUinitialize with mode 0, which reads the demo mode and hostname from config
 * files and resets the per-technology load thresholds to defaults. Callers pass a higher mode to
 * also open database connections and load service and user class names (above 0), and to load
 * technology data and block time (above 10). The getters fall back to fixed defaults when that
 * data was not loaded, so their results depend on which modes have run.
 */
package umf.common;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;

public abstract class CommonUtilities {
	/**
	 * Main connection, opened only when CUinitialize runs with a mode above 0; null until then.
	 */
	static public Connection con = null;
	/**
	 * Opened instead of conGOV when DEMO_MODE is not 2.
	 */
	static public Connection conDNPM = null;
	/**
	 * Opened instead of conDNPM when DEMO_MODE is 2.
	 */
	static public Connection conGOV = null;
	/**
	 * Read from the first line of DEMO_MODE.txt; stays 0 if that file is missing or not an
	 * integer.
	 */
	static public int DEMO_MODE = 0;
	static private String hostname = "localhost";

	public static int precision = 1000000;

	public static int scenarioID = 1;

	/**
	 * Sizes the four threshold arrays; technology ids 1 to this value map to indexes 0 to value
	 * minus 1.
	 */
	static public int num_of_RATs = 6;
	static public int num_of_userClasses = 6;
	static public int num_of_services = 3;
	static public int num_of_qualityLevels = 6;
	
	static public Color backgrndColor = new Color(202, 202, 255);
	static public Color buttonColor = new Color(157, 157, 255);
	static public Color lightBlueColor = new Color(150, 200, 255);
	static public Color darkBlueColor = new Color(138, 138, 255);
	static public Color darkerBlueColor = new Color(0, 64, 128);
	static public Color purpleColor = new Color(200, 125, 255);
	static public Color lightYellowColor = new Color(250, 240, 150);
	static public Color lineColor = new Color(50, 0, 255);
	static public Color lightRed = new Color(230, 60, 60);
	static public Color lightOrangeColor = new Color(255, 128, 0, 128);
	
	/**
	 * Replaced by the first line of sim.txt when CUinitialize runs with a mode above 10.
	 */
	static public int blockTime = 800;
	
	//Levels of LF to Orange and Red for each technology i.e. PoA
	private static double [] orangeLevel ;
	private static double [] redLevel;
	private static double [] LFup_max;
	private static double [] LFdown_max;

    static public ImageIcon okIcon = new ImageIcon("./images/ok.GIF");
    static public ImageIcon cancelIcon = new ImageIcon("./images/del1.GIF");
   
    private static Vector<String> serviceNames = new Vector<String>();
    private static Vector<String> userClassNames = new Vector<String>();

    //Hashmaps with data from techdata
    private static HashMap<Integer, Integer> ratRangeHash = new HashMap<Integer, Integer>();
    /**
     * Filled only from techdata rows in modes above 10 and keyed by TEC_DBid, so they may hold ids
     * outside 1 to num_of_RATs.
     */
    private static HashMap<Integer, Integer> ratRmaxHash = new HashMap<Integer, Integer>();
    private static HashMap<Integer, String> ratNameHash = new HashMap<Integer, String>();
	
    static {
    	// Runs mode 0 once on class load, so no database is touched until a caller asks for a
    	// higher mode.
    	CUinitialize();
    }
    
	//Reads hostname from txt file and, depending on mode, DB and RAT data from DB.
    //Is called on class loading with mode 0
	static public void CUinitialize(){
		CUinitialize(0);
	}
	/**
	 * Later steps need earlier ones: the technology step for modes above 10 queries con, which the
	 * block for modes above 0 opens. Any exception ends the call through the outer catch, which
	 * logs it with ErLogger.
	 */
	static public void CUinitialize(int mode){
		try {

			try {
				// A failure here is caught locally, so a missing demo file does not stop hostname
				// and database setup.
				BufferedReader inMode = new BufferedReader(new FileReader(".\\config\\DEMO_MODE.txt"));
				DEMO_MODE = Integer.parseInt(inMode.readLine());
				inMode.close();
			} catch (Exception s) {
				System.out.println("DEMO MODE NOT SET!! Please check!! Default is 0-e3");
				s.printStackTrace();
			}

			//reads from txt file the hostname
		    BufferedReader inHost = new BufferedReader(new FileReader(".\\config\\MainHostname.txt"));
		    // Unlike the demo mode file, a missing hostname file throws to the outer catch and
		    // skips every later step.
		    hostname = inHost.readLine();
		    inHost.close();		  
		    
		    // Reset on every call, with the same defaults the getters return for out-of-range ids.
		    orangeLevel = new double[num_of_RATs];
		    redLevel = new double[num_of_RATs];
		    LFup_max = new double[num_of_RATs];
		    LFdown_max = new double[num_of_RATs];
		    for (int e = 0; e < num_of_RATs; e++){
		    	orangeLevel[e] = 0.5;
		    	redLevel[e] = 0.68;
		    	LFup_max[e] = 0.7;
		    	LFdown_max[e] = 0.7;
		    }

		    if (mode > 0){
				//we have to read DB connectivity info
			    BufferedReader in;
			    String DBaddress , DBusername , DBpassword , DBaddressDNPM , DBusernameDNPM , DBpasswordDNPM , DBaddressGOV , DBusernameGOV , DBpasswordGOV ;

			    in = new BufferedReader(new FileReader(".\\config\\DBdata.txt"));
			    // DBdata.txt holds the address, user name and password on its first three lines.
			    DBaddress = in.readLine();
			    DBusername = in.readLine();
			    DBpassword = in.readLine();
			    in.close();
			    System.out.println("Ready to connect to GARTEVIK DB: " + DBaddress + "  as user " + DBusername);
			    Class.forName("org.gjt.mm.mysql.Driver").newInstance();					
				Properties DBprops = new Properties();
				DBprops.put("user", DBusername);
				DBprops.put("password", DBpassword);
				DBprops.put("useUnicode", "true");
				DBprops.put("characterEncoding", "ISO8859_7");
				con = DriverManager.getConnection(DBaddress, DBprops);
				System.out.println("GARTEVIK DB connection done");
		    	// Exactly one second database is opened: the DNPM one unless DEMO_MODE is 2,
		    	// otherwise the governance one.
		    	if (DEMO_MODE != 2){
					BufferedReader inDNPM = new BufferedReader(new FileReader(".\\config\\DBdataDNPM.txt"));

			    	DBaddressDNPM = inDNPM.readLine();
			    	DBusernameDNPM = inDNPM.readLine();
			    	DBpasswordDNPM = inDNPM.readLine();
			    	inDNPM.close();
			    	// A file with only two lines gives a null password, which is replaced by an
			    	// empty string.
			    	if (DBpasswordDNPM == null){
			    		DBpasswordDNPM = "";
			    	}
					Properties DBpropsDNPM = new Properties();

			    	DBpropsDNPM.put("user", DBusernameDNPM);
			    	DBpropsDNPM.put("password", DBpasswordDNPM);
			    	DBpropsDNPM.put("useUnicode", "true");
			    	DBpropsDNPM.put("characterEncoding", "ISO8859_7");
			    	conDNPM = DriverManager.getConnection(DBaddressDNPM, DBpropsDNPM);
		    	} 
		    	if (DEMO_MODE == 2){
					BufferedReader inGOV = new BufferedReader(new FileReader(".\\config\\DBdataGOVERNANCE.txt"));
			    	DBaddressGOV = inGOV.readLine();
			    	DBusernameGOV = inGOV.readLine();
			    	DBpasswordGOV = inGOV.readLine();
			    	inGOV.close();
			    	if (DBpasswordGOV == null){
			    		DBpasswordGOV = "";
			    	}
			    	System.out.println("Ready to connect to GOV DB: " + DBaddressGOV + "  as user " + DBusernameGOV);
					Properties DBpropsGOV = new Properties();
			    	DBpropsGOV.put("user", DBusernameGOV);
			    	DBpropsGOV.put("password", DBpasswordGOV);
			    	DBpropsGOV.put("useUnicode", "true");
			    	DBpropsGOV.put("characterEncoding", "ISO8859_7");
			    	conGOV = DriverManager.getConnection(DBaddressGOV, DBpropsGOV);
		    	}

				if (con == null){
					System.out.println("SEVERAL INIT actions not done because there is NO CONNECTION to GARTEVIK DB!!!");
					return;
				}

				//READ THE NAMES FOR SERVICES AND USER CLASSES
				PreparedStatement pstmt;
		   	 	ResultSet rs;
		   	 	// Ordering by DB id means getServiceName(0) returns the name with the lowest
		   	 	// Serv_DBid.
		   	 	pstmt = con.prepareStatement("SELECT Serv_name FROM servdata ORDER BY Serv_DBid");
		   	 	rs = pstmt.executeQuery();
				while (rs.next()) {
					serviceNames.add(rs.getString("Serv_name"));
				} 	

				pstmt = con.prepareStatement("SELECT UC_name FROM ucdata ORDER BY UC_DBid");
				rs = pstmt.executeQuery();
				while (rs.next()) {
					userClassNames.add(rs.getString("UC_name"));
				}	
		    }

			if (mode > 10){
				//READ THE NETWORK TECHNOLOGIES PARAMETERS FROM DB
				
				PreparedStatement pstmt = con.prepareStatement("SELECT * FROM techdata ORDER BY TEC_DBid");
				ResultSet rs = pstmt.executeQuery();
				
				while (rs.next()){
					int tecDBid = rs.getInt("TEC_DBid");
					ratRangeHash.put(tecDBid, rs.getInt("TEC_range"));
					// TEC_Rmax is scaled by 1000, so a stored 2000 becomes 2000000, the same value
					// getRmax returns for unknown ids.
					ratRmaxHash.put(tecDBid, rs.getInt("TEC_Rmax")*1000);
					ratNameHash.put(tecDBid, rs.getString("TEC_descr"));
		
					// Only ids 1 to num_of_RATs update thresholds, at index id minus 1; other ids
					// are logged but stay in the three maps.
					if (tecDBid > 0  && tecDBid <= num_of_RATs){
						orangeLevel[tecDBid-1] = rs.getDouble("TEC_orangeLevel");
						redLevel[tecDBid-1] = rs.getDouble("TEC_redLevel");
						LFup_max[tecDBid-1] = rs.getDouble("TEC_LFup_max");
						LFdown_max[tecDBid-1] = rs.getDouble("TEC_LFdown_max");
						System.out.println(rs.getString("TEC_descr") + ": LEVELS orange = " + orangeLevel[tecDBid-1] + "  red = " + redLevel[tecDBid-1] + "  MAX LF up = " + LFup_max[tecDBid-1] + "  down = " + LFdown_max[tecDBid-1]);
					} else {
						ErLogger.log("CommonUtilities","Bad TEC_DBid " + tecDBid);
					}
				}
				
				BufferedReader inBlockTime = new BufferedReader(new FileReader(".\\config\\sim.txt"));
				// The first line of sim.txt must be an integer, or parsing throws to the outer
				// catch.
				blockTime = Integer.parseInt(inBlockTime.readLine());
				System.out.println("BLOCK TIME = "+blockTime);
				inBlockTime.close();
			}
		} catch (Exception ex){
			ErLogger.log(ex,"CommonUtilities","CUinitialize");
		}
		
	}
	
	//Checks if the service is of dataPacket type
	public static boolean packetService(int servDBid){
		// Only ids 1 and 2 count as non-packet; every other id, including 0 and negatives, returns
		// true.
		if ((servDBid == 1) || (servDBid == 2)){ //if not dataPacket type service
			return false;
		}
		return true;
	}

	public static String getHost(){
		return hostname;
	}
	
	public static Connection getConnection(){
		return con;
	}

	public static Connection getConnectionDNPM(){
		return conDNPM;
	}
	
	public static Connection getConnectionGOV(){
		return conGOV;
	}
	
	public static int getRange(int rat){
		// Returns 120 for any id not loaded from techdata, which covers every id until a mode
		// above 10 has run.
		if (ratRangeHash.containsKey(new Integer(rat))){
			return ratRangeHash.get(new Integer(rat));
		} else {
			return 120;
		}
	}

	public static int getRmax(int rat){
		if (ratRmaxHash.containsKey(new Integer(rat))){
			return ratRmaxHash.get(new Integer(rat));
		} else {
			return 2000000;
		}
	}

	public static String getRatName(int rat){
		if (ratNameHash.containsKey(new Integer(rat))){
			return ratNameHash.get(new Integer(rat));
		} else {
			return "PoA";
		}
	}

	/**
	 * Valid ids run from 1 to num_of_RATs; other ids are logged and get the default 0.68.
	 */
	public static double getRedLevel(int rat_type){
		if ((rat_type > num_of_RATs) || (rat_type <= 0)){
			ErLogger.log("CommonUtilities","Bad rat type " + rat_type + " for red level");
			return 0.68;
		} else {
			return redLevel[rat_type-1];
		}
	}

	public static double getOrangeLevel(int rat_type){
		if ((rat_type > num_of_RATs) || (rat_type <= 0)){
			ErLogger.log("CommonUtilities","Bad rat type " + rat_type + " for orange level");
			return 0.5;
		} else {
			return orangeLevel[rat_type-1];
		}
	}

	public static double getLFup_max(int rat_type){
		if ((rat_type > num_of_RATs) || (rat_type <= 0)){
			ErLogger.log("CommonUtilities","Bad rat type " + rat_type + " for LFup max");
			return 0.7;
		} else {
			return LFup_max[rat_type-1];
		}
	}

	public static double getLFdown_max(int rat_type){
		if ((rat_type > num_of_RATs) || (rat_type <= 0)){
			ErLogger.log("CommonUtilities","Bad rat type " + rat_type + " for LFdown max");
			return 0.7;
		} else {
			return LFdown_max[rat_type-1];
		}
	}

	/**
	 * index is zero-based; an index past the names loaded throws ArrayIndexOutOfBoundsException.
	 */
	public static String getServiceName(int index){
		return serviceNames.get(index);
	}
	
	public static String getUserClassName(int index){
		return userClassNames.get(index);
	}
	
	/**
	 * Returns true when serv2tech has at least one row for the pair. conDNPM is opened only in
	 * modes above 0 and only when DEMO_MODE is not 2. When it is null or the query fails, the
	 * exception is printed and false is returned.
	 */
	public static boolean servAllowedOnRat(int servID, int ratID){
		try{
			boolean allowed = false;
			PreparedStatement pstmt;
	   	 	ResultSet rs;
	   	 	
	   	 	pstmt = conDNPM.prepareStatement("SELECT * FROM serv2tech WHERE ST_Serv_DBid = ? AND ST_TEC_DBid = ?");
	   	 	pstmt.setInt(1, servID);
	   	 	pstmt.setInt(2, ratID);
	   	 	rs = pstmt.executeQuery();
	   	 	while (rs.next()){
	   	 		allowed = true;
	   	 	}
	   	 	pstmt.close();
	   	 	return allowed;
		} catch (Exception rw){
			rw.printStackTrace();
			return false;
		}
		
	}

}

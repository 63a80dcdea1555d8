/*
 * Appends diagnostic text to files under output\debugData and output\messages, one file per given
 * name; the two log methods also echo that name to the console. Each call opens its file in append
 * mode, writes and closes it, so entries from separate calls accumulate. Any failure while logging
 * is printed and swallowed, never thrown to the caller.
 */
package umf.common;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public abstract class ErLogger {
	
   	/**
   	 * Writes a starred banner with the current time, then the comment, then the exception's stack
   	 * trace, to output\debugData\<filename>.err.
   	 */
   	static public void log(Exception ex, String filename, String comment){
       	System.out.println("ErLogger - " + filename);
        try{
		 	Calendar cale = Calendar.getInstance(TimeZone.getDefault()); 
			// Gives the weekday, day-month-two-digit year and hour_minute, with an underscore
			// where a colon would usually go.
			String DATE_FORMAT = "EEE, dd-MM-yy   HH_mm";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT); 
			sdf.setTimeZone(TimeZone.getDefault()); 
		    String theDate = sdf.format(cale.getTime()).toString();

		    PrintWriter out = new PrintWriter(new BufferedWriter(
                new FileWriter("output\\debugData\\" + filename + ".err", true)), true);
        	out.println("****************************************************");
        	out.println("***                                              ***");
        	out.println("***          " + theDate + "               ***");
        	out.println("***                                              ***");
        	out.println("****************************************************\n");
		    out.println(comment);
        	ex.printStackTrace(out);
   	        out.println("\n\n");
	        out.close();
	        
	        if (ex instanceof SQLException){
	        	SQLException sex = (SQLException)ex;
	        	sex.getMessage().indexOf("crashed");
	        }
        }catch (Exception exception){
            exception.printStackTrace();
            System.out.println("Exceptional!");
        }
	}



   	/**
   	 * Writes the same banner and comment as the overload above, with no stack trace.
   	 */
   	static public void log(String filename, String comment){
       	System.out.println("ErLogger - " + filename);
        try{
		 	Calendar cale = Calendar.getInstance(TimeZone.getDefault()); 
			String DATE_FORMAT = "EEE, dd-MM-yy   HH_mm";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT); 
			sdf.setTimeZone(TimeZone.getDefault()); 
		    String theDate = sdf.format(cale.getTime()).toString();

		    PrintWriter out = new PrintWriter(new BufferedWriter(
                new FileWriter("output\\debugData\\" + filename + ".err", true)), true);
        	out.println("****************************************************");
        	out.println("***                                              ***");
        	out.println("***          " + theDate + "               ***");
        	out.println("***                                              ***");
        	out.println("****************************************************\n");
		    out.println(comment);
   	        out.println("\n\n");
	        out.close();
        }catch (Exception exception){
            exception.printStackTrace();
            System.out.println("Exceptional!");
        }
	}
	
   	/**
   	 * Writes one line, with no banner and no console echo, to the same .err file the other methods
   	 * use.
   	 */
   	static public void logQuiet(String filename, String comment){
        try{
		 	Calendar cale = Calendar.getInstance(TimeZone.getDefault()); 
			// Semicolons between weekday, date and time let the line be split on semicolons
			// together with the comment.
			String DATE_FORMAT = "EEE;dd/MM/yy;HH:mm";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT); 
			sdf.setTimeZone(TimeZone.getDefault()); 
		    String theDate = sdf.format(cale.getTime()).toString();

		    PrintWriter out = new PrintWriter(new BufferedWriter(
                new FileWriter("output\\debugData\\" + filename + ".err", true)), true);
        	
   	        out.println(theDate + ";" + comment);
	        out.close();
        }catch (Exception exception){
            exception.printStackTrace();
            System.out.println("Exceptional!");
        }
	}



   	/**
   	 * Appends to output\messages\<agentName>_M.nik a line of epoch milliseconds, agent name and
   	 * comment separated by semicolons.
   	 */
   	static public void logMessage(String agentName, String comment){
        try{
		    PrintWriter out = new PrintWriter(new BufferedWriter(
                new FileWriter("output\\messages\\" + agentName + "_M.nik", true)), true);
        	
   	        out.println(Calendar.getInstance().getTime().getTime() + ";" + agentName + ";" + comment);
	        out.close();
        }catch (Exception exception){
            exception.printStackTrace();
            System.out.println("Exceptional!");
        }
	}


}

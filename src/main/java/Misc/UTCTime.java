package Misc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UTCTime {
	
    public static long getUTCTime() {

        /* Returns current time in UTC seconds since midnight Jan 1, 1970. */
        
        Calendar currentGregorianDate = new GregorianCalendar();
        
        
        // Epoch milliseconds do not depend on the calendar's time zone, and the division truncates
        // to whole seconds.
        return currentGregorianDate.getTimeInMillis() / 1000;

    }
    
    public static String getUTCDate() {

        /* Returns current time in UTC as a string */
    	
    	Calendar currentGregorianDate = new GregorianCalendar();
    	
    	Date currentDate = currentGregorianDate.getTime();
 
      
        // Set the format to sql date time

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MM-dd-yyyy HH:mm:ss z");
        // Without this line the default zone would be used, and z would print that zone's name.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormat.format(currentDate);

    }
  
}

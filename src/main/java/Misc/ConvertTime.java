package Misc;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ConvertTime {
	
	DateFormat df;
	ParsePosition pos = new ParsePosition(0);
	Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT")); // time zone must be GMT
	Date dte;
	
	public ConvertTime() {
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		df.setCalendar(cal);
	}
    
	public ConvertTime(String format) {
		df = new SimpleDateFormat(format, Locale.US);
	    df.setCalendar(cal);
	}
	
	public long timeFromDate(String datestring) {
	
		// Converts from a date String to a long
		
		pos.setIndex(0);
		dte = df.parse(datestring, pos);
		return dte.getTime()/1000;
	}	

	public String dateFromTime(long timesecond) {
    	
		// Converts to a quoted date string
		
        // Time format is 'yyyy-M-d H:m:s' (fields are not zero padded)
     	
		cal.setTimeInMillis(timesecond*1000);
		
		String timestring = "'" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1)
					  						+ "-" + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.HOUR_OF_DAY)
											+ ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "'";
		
		return timestring;
	}
}

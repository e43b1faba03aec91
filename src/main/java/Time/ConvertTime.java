package Time;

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
	/**
	 * Shared by df and dateFromTime. Text parsed without a zone is read as GMT, and dateFromTime
	 * prints GMT fields.
	 */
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
		// On failure this parse returns null rather than throwing. Text after a full date is
		// ignored.
		dte = df.parse(datestring, pos);
		if (dte == null) {
			throw new IllegalArgumentException("Unparseable date: \"" + datestring + "\"");
		}
		// Milliseconds are dropped, e.g. 1700013600999 ms gives 1700013600.
		return dte.getTime()/1000;
	}	

	public String dateFromTime(long timesecond) {
    	
		// Converts to a quoted date string
		
        // Time format is 'yyyy-M-d H:m:s' (fields are not zero padded)
     	
		cal.setTimeInMillis(timesecond*1000);
		
		// Calendar months count from 0, hence +1. For example, 1700013600 gives '2023-11-15
		// 2:0:0'.
		String timestring = "'" + cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH)+1)
					  						+ "-" + cal.get(Calendar.DAY_OF_MONTH) + " " + cal.get(Calendar.HOUR_OF_DAY)
											+ ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "'";
		
		return timestring;
	}

	public String dateFromTimeLocal(long timesecond) {
		
		// Converts to a date and time string in the host time zone
		
		return format("yyyy-MM-dd HH:mm:ss", TimeZone.getDefault(), timesecond);
	}
	
	public String dayFromTimeLocal(long timesecond) {
		
		// Converts to a date string in the host time zone
		
		return format("yyyy-MM-dd", TimeZone.getDefault(), timesecond);
	}
	
	public String dateFromTimeUTC(long timesecond) {
		
		// Converts to a date and time string in UTC
		
		return format("yyyy-MM-dd HH:mm:ss 'UTC'", TimeZone.getTimeZone("UTC"), timesecond);
	}
	
	private String format(String format, TimeZone zone, long timesecond) {
		// A new format for each call, so the zone set here never changes df.
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
		f.setTimeZone(zone);
		return f.format(new Date(timesecond*1000));
	}
}

/*
 * Reads and writes the mission settings of a logger reached through HidInterface. Each getter
 * sends a query ending in "?" through transact and parses the text reply, and each setter sends
 * the command name followed by its value. getAll fills the public fields from the device in one
 * pass. Coefficient lists travel as comma-separated text, unpacked by getCoef and built by
 * setCoef. measureBegin, measure and measureEnd bracket a measurement run, and
 * ReadSensorSwingWorker calls them in that order.
 */
package Device;

import Hid.HidInterface;

import java.io.IOException;
import java.util.Locale;

public class Mission {
	
	public static final String Rev = "1.01";
	private final HidInterface intf;
	
	public long timeOfLastCalibration;
	public int mode;
	public int warmup;
	public String Unit = null;
	public long SSN;
	/**
	 * These sizes are only starting values; getAll replaces both arrays with ones sized to the
	 * device's reply.
	 */
	public double[] SCoef = new double[2];
	public double[] TCoef = new double[5];
	
	public static final int CALMODE = 0;
	public static final int NORMALMODE = 1;
	public static final int FASTMODE = 2;
	public static final int SLOWMODE = 3;
	
	public Mission(HidInterface intf) throws IOException {	              
  		 this.intf = intf;
	}
	
	public void getAll() throws IOException {
		  timeOfLastCalibration = getCalTime();
		  mode = getMode();
		  warmup = getWarmUp();
		  Unit = getUnit();
		  SSN = getSSN();
		  TCoef = getCoef("TCOEF");
		  SCoef = getCoef("SCOEF");
	}
	public long getCalTime() throws IOException {
		return Long.parseLong(intf.transact("CALTIME?"));
	}
	
	public int getMode() throws IOException {
		return Integer.parseInt(intf.transact("MODE?"));
	}
	private double[] getCoef(String coeftype) throws IOException {
		
		// Get the coefficients and unpack
		
      String ss = intf.transact(coeftype + "?");
      String[] ps;
      ps = ss.split(",");
      // One entry per comma-separated field, so a reply "1.0,2.5" gives a two-element array; a
      // non-numeric field throws NumberFormatException.
      double[] c = new double[ps.length];
      for (int i = 0; i < ps.length; i++) {
	    c[i]= Double.parseDouble(ps[i]);
      }
      
	  return c;
	  
  }
	public long getSSN() throws IOException {
		return Long.parseLong(intf.transact("SSN?"));
	}
	
	public String getUnit() throws IOException {
		return intf.transact("UNIT?");
	}
	
	
	public int getWarmUp() throws IOException {
		return Integer.parseInt(intf.transact("WARMUP?"));
	}
	
	public void measureBegin() throws IOException {
		intf.transact("MBEGIN");
	}

	public void measureEnd() throws IOException {
		intf.transact("MEND");
	}

	public String measure() throws IOException {
		return intf.transact("MEASURE");
	}


	public void setCalTime(long caltime) throws IOException {
		intf.transact("CALTIME " + caltime);
	}
	
	public void setSSN(long ssn) throws IOException {
		intf.transact("SSN " + ssn);
	}

	public void setMode(int mode) throws IOException {
		
		  // Send the mode to the device
		  
		  intf.transact("MODE " + mode);
	}

	public void setSCOEF(double[] c) throws IOException {
		
		// Calls the setCoef function with SCOEF
		
		this.setCoef("SCOEF", c);
			
	}

	public void setTCOEF(double[] c) throws IOException {
		
		// Calls setCoef function with TCOEF
		
		this.setCoef("TCOEF", c);
	}
	
	public void setUnit(String Unit) throws IOException {
		
		// Send to device
		  
	  intf.transact("UNIT " + Unit);
	}
	private void setCoef(String coeftype, double[] c) throws IOException {
		
		// Build the command string that contains the coefficients
		  
	    String s = coeftype + " ";
	    // Commas go between values but not after the last, e.g. {1.5, 2} sends "SCOEF
	    // 1.50000000e+00,2.00000000e+00"; an empty array sends just the name and a space.
	    for (int i = 0; i < c.length; i++) {
	        if (i < c.length - 1) {
	            // Locale.US keeps the decimal separator a '.', so commas only ever separate
	            // values.
	            s = s + String.format(Locale.US, "%1$12.8e",c[i]) + ',';
	        }
	        else {
	          s = s + String.format(Locale.US, "%1$12.8e",c[i]);
	        }
	      }
	      
	      // Send to logger
	      
	      intf.transact(s);  
	}
}

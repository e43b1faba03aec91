package Device;

import Hid.HidInterface;

import java.io.IOException;

/**
 * Wraps logger commands sent through the HID interface. Each getter and setter is one
 * command/reply transaction, and the public fields hold only what getAll last read.
 */
public class Logger {
	
	public static final String Rev = "1.00";
  private final HidInterface intf;
  
  public String SN;
  public String softwareRevision;
  public int sampleInterval;
  public Double MainBatteryVoltage;
  public Double BackupBatteryVoltage;
  public Double Temperature;
  public double clockFreqAdjustment;
  public long clockDatum;
  
  public Logger(HidInterface intf) throws IOException  {
	// Set the device to which we want to connect
		
    this.intf = intf;
  }
 
  /**
   * timeerror is the clock error in seconds gathered since the clock datum, and TIME? and
   * CLOCKDATUM? are both read as seconds. Example: 10 s over 1,000,000 s is 10 ppm. With CLOCKCAL
   * at 2 ppm, the uncorrected error is 8 ppm, so -8 ppm is sent.
   */
  public Double adjustClockCalibration(int timeerror) throws IOException {
	  
		// Calculate observed error rate in ppm
	
	  long measurementinterval;
	  
		measurementinterval = this.getTime() - this.getClockDatum();
		
		// 500000 s is about 5.8 days.
		if (measurementinterval < 500000) {  // Minimum 500000 seconds (>5 days)
			throw new IOException("Insufficient elapsed time (" + measurementinterval + " (sec))");
		}
		
		double observedErrorPpm = timeerror /((double) measurementinterval) * 1000000.;
		
		// Get the current frequency adjustment (double), and subtract from the observed error rate
		// to get the unadjusted error
		
		double currentAdjPpm = this.getClockFrequencyAdjustment();
		// The observed rate already includes the current setting, so it is removed before the new
		// setting is computed.
		double unadjustedErrorPpm = observedErrorPpm - currentAdjPpm;
		double adjustmentrequired = -unadjustedErrorPpm;
		// Determine the register adjustment units (rounded). If the adjustment is
		// positive: each bit increment in the register changes the ppm by 4.34;
		// if negative: by -2.17 (i.e., the resolution is doubled)
		
		int adjustment;
		// The rounded units are used only for the range check; the ppm value is what gets sent.
		// Example: -8 ppm / 2.17 rounds to -4 units, and +8 ppm / 4.34 rounds to 2.
		if (adjustmentrequired >= 0) {
			adjustment = (int) Math.round(adjustmentrequired/4.34);
		}
		else {
			adjustment = (int) Math.round(adjustmentrequired/2.17);
		}
		
        // Check that the adjustment is not greater than 63
		
		if (Math.abs(adjustment) >= 64) {
			// The limit is 63 units either way, about +273 ppm or -137 ppm. Nothing is sent when
			// it is exceeded.
			throw new IOException("Insufficent adjustability (" + adjustment + " (ppm))");
		}
		else {
			
			this.setClockFreqAdjustment(adjustmentrequired);
			
			// Return adjustment applied
			
		  return adjustmentrequired;
		}
	}  // adjustClockCalibration
  /**
   * Uses send rather than transact, so no reply is read.
   */
  public void bootstrap() throws IOException {
	  
	  		intf.send("BOOTSTRAP");
  }
  /**
   * BATTERY? fields are main voltage, backup voltage and temperature, in that order. A reply with
   * fewer fields gives ArrayIndexOutOfBoundsException, and a non-number gives
   * NumberFormatException; neither is an IOException.
   */
  public double measureBattery() throws IOException {
	  
      // Read the battery voltage

    // BATTERY? returns a String containing battery information in volts and temperature
    // in degrees C separated by commas which must be parsed into separate values before using.

    String ss = intf.transact("BATTERY?");
    String[] ps;
    ps = ss.split(",");
      
    // extract battery information
      
    return Double.parseDouble(ps[0]);
      
  }
  
  public double measureBUBattery() throws IOException {
	  
      // Read the BU battery voltage
 
    // BATTERY? returns a String containing battery information in volts and temperature
    // in degrees C separated by commas which must be parsed into separate values before using.

    String ss = intf.transact("BATTERY?");
    String[] ps;
    ps = ss.split(",");
      
    // extract battery information
      
    return Double.parseDouble(ps[1]);
      
  }
  private void measureSystem() throws IOException {
	  
      // BATTERY? returns a String containing battery information in volts and temperature
      // in degrees C separated by commas which must be parsed into separate values before using.

      String ss = intf.transact("BATTERY?");
      String[] ps;
      ps = ss.split(",");
      
      // extract battery information
      
      MainBatteryVoltage = Double.parseDouble(ps[0]);
      BackupBatteryVoltage = Double.parseDouble(ps[1]);
      Temperature = Double.parseDouble(ps[2]);
	  
  }
  public double measureTemperature() throws IOException {
	  
      // BATTERY? returns a String containing battery information in volts and temperature
      // in degrees C separated by commas which must be parsed into separate values before using.

      String ss = intf.transact("BATTERY?");
      String[] ps;
      ps = ss.split(",");
      
      // return temperature
      return Double.parseDouble(ps[2]);
	  
  }
  /**
   * These are six separate transactions. If one fails, the fields set before it hold new values
   * and the rest keep their old ones.
   */
  public void getAll() throws IOException {
	  SN = getSN();
	  softwareRevision = getSoftwareRevision();
	  sampleInterval = getSampleInterval();
	  measureSystem();
	  clockFreqAdjustment = getClockFrequencyAdjustment();
	  clockDatum = getClockDatum();
  }

  public double getClockFrequencyAdjustment() throws IOException {
	  return Double.parseDouble(intf.transact("CLOCKCAL?"));
  }
  public long getClockDatum() throws IOException {
		return Long.parseLong(intf.transact("CLOCKDATUM?"));
}
  public int getSampleInterval() throws IOException {
	  return Integer.parseInt(intf.transact("SAMPLEINTERVAL?"));
  }
  public String getSoftwareRevision() throws IOException {
	  return intf.transact("OSREV?");
  }
  public String getSN() throws IOException {
	  return intf.transact("SN?");
  }
  public long getTime() throws IOException {
	return Long.parseLong(intf.transact("TIME?"));
}
  /**
   * The boxed Double fields print "null" until getAll has run.
   */
  public void print() {
	 System.out.println("SN: " + SN + " OSRev: " + softwareRevision);
	 System.out.println("Sample Interval: " + sampleInterval);
	 System.out.println("Main Bat: " + MainBatteryVoltage + " BU Bat: " + BackupBatteryVoltage + " Temperature: " + Temperature);
	 System.out.println("Clock Freq Adj: " + clockFreqAdjustment + " Datum: " + clockDatum);
  }
/**
 * The value is sent through Double.toString, so very small or very large values appear in E
 * notation, for example 1.0E-4.
 */
private void setClockFreqAdjustment(double ppm) throws IOException {
	  intf.transact("CLOCKCAL " + ppm);
	  
  }
  public void setSampleInterval(int sampleinterval) throws IOException {
	  intf.transact("SAMPLEINTERVAL " + sampleinterval);
  }
  public void setSN(String sn) throws IOException {
	  intf.transact("SN " + sn);
  }
  public void setTime(long time) throws IOException {
	// Set the logger time in seconds
	  intf.transact("TIME " + time);
}
}

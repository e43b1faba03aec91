// Stand-in for the C-FLUOR logger itself (built by the stubs profile, not part of hidapi): one
// logger per JVM, shared by every open HIDDevice. Each query returns what the matching set
// command last stored; TIME? is the host clock plus an offset, and TIME sets that offset and
// the clock datum. It starts in calibration mode, its clock a few seconds fast and its clock
// datum about 30 days back.

package com.codeminders.hidapi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class StandInLogger {
	
	static final StandInLogger LOGGER = new StandInLogger();
	
	private static final String[] SETTABLE = {"SN", "SAMPLEINTERVAL", "CLOCKCAL", "CALTIME", "MODE", "UNIT", "SSN", "SCOEF", "TCOEF"};
	
	private final Map<String, String> stored = new HashMap<String, String>();
	private long clockOffset = 4;
	private int samples = 0;
	
	private StandInLogger() {
		stored.put("SN", "CF0001");
		stored.put("OSREV", "1.07");
		stored.put("SAMPLEINTERVAL", "60");
		stored.put("BATTERY", "3.58,3.01,21.375");
		stored.put("CLOCKCAL", "0.0");
		stored.put("CLOCKDATUM", Long.toString(hostTime() - 30*86400));
		stored.put("CALTIME", "1577836800");
		stored.put("MODE", "0");
		stored.put("WARMUP", "2");
		stored.put("UNIT", "ppb");
		stored.put("SSN", "1234");
		stored.put("SCOEF", "1.00000000e-02,2.50000000e+01");
		stored.put("TCOEF", "1.00000000e+00,0.00000000e+00,0.00000000e+00,0.00000000e+00,0.00000000e+00");
	}
	
	synchronized String answer(String command) {
		
		// Returns the reply to a command, or null for a command that gets none
		
		int space = command.indexOf(' ');
		String name = (space < 0) ? command : command.substring(0, space);
		String value = (space < 0) ? "" : command.substring(space + 1);
		
		if (name.equals("TIME?")) {
			return Long.toString(hostTime() + clockOffset);
		}
		if (name.endsWith("?") && stored.containsKey(name.substring(0, name.length() - 1))) {
			return stored.get(name.substring(0, name.length() - 1));
		}
		if (name.equals("TIME") && space > 0) {
			clockOffset = Long.parseLong(value) - hostTime();
			stored.put("CLOCKDATUM", value);
			return "";
		}
		if (name.equals("MBEGIN")) {
			
			// Measuring runs in calibration mode
			
			stored.put("MODE", "0");
			samples = 0;
			return "";
		}
		if (name.equals("MEASURE")) {
			
			// Time, sample number, temperature and sensor voltage
			
			samples++;
			return (hostTime() + clockOffset) + "," + samples + ",21.375," + String.format(Locale.US, "%.4f", 0.5 + 0.001*samples);
		}
		if (name.equals("MEND")) {
			return "";
		}
		if (name.equals("BOOTSTRAP")) {
			return null;
		}
		for (String settable : SETTABLE) {
			if (name.equals(settable) && space > 0) {
				stored.put(name, value);
				return "";
			}
		}
		return "????";
	}
	
	private static long hostTime() {
		return System.currentTimeMillis()/1000;
	}
}

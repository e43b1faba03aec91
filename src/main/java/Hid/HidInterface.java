package Hid;

import com.codeminders.hidapi.ClassPathLibraryLoader;
import com.codeminders.hidapi.HIDDevice;
import com.codeminders.hidapi.HIDDeviceInfo;
import com.codeminders.hidapi.HIDManager;

import java.io.IOException;

// Implements HID interface specific to C-Fl

// IMPORTANT: Any synchronous use of this class in a Swing application should execute in a thread different
// than the Event Dispatch Thread. Failure to do this may block the EDT. Any interface with the device
// must be protected by locks. Warning: Currently no checks are applied to assure this so errors are
// possible.

public class HidInterface {
	
 	public HidInterface() throws IOException {
	 	// Load the native HID library
	 	
   	 		if (!ClassPathLibraryLoader.loadNativeHIDLibrary())
   	      		throw new IOException("Unable to load HID library");
		
						
	 	hidManager = HIDManager.getInstance();
  		if (hidManager == null) {
  			throw new IOException("Unable to obtain HID manager");
  		}
		
	 	// Prepare am array of HID device info objects of available HID devices
	 	
	 	devinfo = hidManager.listDevices();
  		if(devinfo == null || devinfo.length == 0) {
  			throw new IOException("No HID devices");
  		}
 	}
 	public void connect() throws IOException {
		// Check the product name for each device in the list and open each one whose product name
 		// contains PRODUCTNAME or MACPRODUCTNAME. NOTE: If multiple CFLuor devices are plugged in,
 		// this will connect to the last one found
	 	
	  	for (int i = 0; i < devinfo.length; i++) {
	  		if (devinfo[i].getProduct_string() != null &&
	  				(devinfo[i].getProduct_string().contains(PRODUCTNAME) || devinfo[i].getProduct_string().contains(MACPRODUCTNAME))) {
	  				 // Close the device opened before this one
	  				 if (device != null) {
	  					 device.close();
	  				 }
	  				 device = hidManager.openByPath(devinfo[i].getPath());
	  		}
	  	}
		
	  	// If the device is still not set, then throw exception
	  	
	  	if (device == null) {
	  		throw new IOException("No C-F HID devices found");
	  	}
	  }

	 
	 public void printDevices() throws IOException {
			// Prints out the HID devices connected to the system

		  	for (int i = 0; i < devinfo.length; i++) {
		  
					  	System.out.println("device " + i + "  Productstring: " + devinfo[i].getProduct_string());
					  	System.out.println("device " + i + "  Path: " + devinfo[i].getPath());
		  	 	System.out.println("device " + i + "  Vendor: " + devinfo[i].getVendor_id());
		  	 				  	 	
		  	 	System.out.println("device " + i + "  Mfgr: " + devinfo[i].getManufacturer_string());
		  	 	
		  	 	System.out.println("device " + i + "  Product: " + devinfo[i].getProduct_id());
		  	}
			}

	 
	 private String receive() throws IOException {
		 
		  	// read the device and accumulate characters into a string
		
		  	byte[] buf = new byte[BUFSIZE];
		
		  	String instr = "";
		  	while (true) {
				
		  		// Read the device and store in  the intermediate buffer
		  	
		  		device.read(buf);
		  	
		  		// Note that the first field of this report is the report type and the second is the length
		  	
		  		if (buf[0] != TI_EXAMPLE_REPORT_ID) {
		  			throw new IOException("wrong report");
		  		}
		  	
		  		// Copy the data out of the buffer
				
		  		for (int i = 0; i < buf[1]; i++) {
		  			if (buf[2+i] != 0) {
		  				instr = instr + (char) buf[2+i];
		  			}
		  			else {
		  				if (doPrint) System.out.println("received:" + instr);
				
		  				// check for error
		  			
		  				if (instr.contains("????")) {
		  					throw new IOException("Logger responds: ????");
		  				}
		  				return instr;
		  			}
		  		}
		  	}
	 	}
	 	
	 	public void release() throws IOException {
	 		// Release the communications interface resources.
	 		hidManager.release();
	 	}
	
	public void send(String s) throws IOException {

		// Sends the string null terminated, split into reports
		
		if (doPrint) System.out.println("Sending full string: " + s + " Length: " + s.length());
		byte[] arr;
		String tem = null;
			
		// We must have a null termination on our string
		
			s = s + '\u0000';
		    		
			while (s.length() > 0) {
				if (s.length() >= REPORTSIZE-1) {
				 	tem = s.substring(0, REPORTSIZE-1);
				}
				else {
					tem = s;
				}
				s = s.substring(tem.length());
			
				// Fill the byte array with a report type and length byte and add the string to the 
				// byte array as bytes.
	    	
				arr = new byte[2 + tem.length()];
		    	arr[0] = TI_EXAMPLE_REPORT_ID;
		    	arr[1] = (byte) tem.length();
		
		    	for (int i = 0; i < tem.length(); i++) {
		    		arr[2+i] = (byte) tem.charAt(i);
		    	}
			
		    	// Send the results
			
		    	device.write(arr);

			}

		}
	

	
	public void setVerbose(boolean verbose) {
		// Allows printing debug statements to program console
		
		doPrint = verbose;
	}
	
	public synchronized String transact(String s) throws IOException {
		// Performs a transaction with the logger, sending the command and then returning
		// the result.
		
		send(s);
		return receive();
	}
 
	private boolean doPrint = false;
	private static final int TI_EXAMPLE_REPORT_ID = 0x3f;
	private static final int REPORTSIZE = 0x3f;
	private static final String PRODUCTNAME = "PME CFLUOR"; 
	private static final String MACPRODUCTNAME = "CFLU HID";
	private static final long READ_UPDATE_DELAY_MS = 50;
    private static final int BUFSIZE = 0x800;
    private HIDManager hidManager;
    private HIDDeviceInfo[] devinfo = null;
    private HIDDevice device = null;

}

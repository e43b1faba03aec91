// Stand-in for hidapi's HIDManager (built by the stubs profile): lists and opens the one
// stand-in C-FLUOR logger of this JVM.

package com.codeminders.hidapi;

import java.io.IOException;

public class HIDManager {
	
	private static final HIDManager INSTANCE = new HIDManager();
	private static final HIDDeviceInfo LOGGER = new HIDDeviceInfo("standin:cfluor", 0x2047, 0x0301, "PME", "PME CFLUOR");
	
	public static HIDManager getInstance() throws IOException {
		return INSTANCE;
	}
	
	public HIDDeviceInfo[] listDevices() throws IOException {
		return new HIDDeviceInfo[] {LOGGER};
	}
	
	public HIDDevice openByPath(String path) throws IOException {
		if (!LOGGER.getPath().equals(path)) {
			throw new IOException("No HID device at " + path);
		}
		return new HIDDevice(StandInLogger.LOGGER);
	}
	
	public void release() {
		// Nothing is held open for the stand-in
	}
}

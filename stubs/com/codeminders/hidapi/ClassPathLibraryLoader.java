// Stand-in for hidapi's ClassPathLibraryLoader (built by the stubs profile): there is no native
// HID library behind the stand-in logger, so there is nothing to load.

package com.codeminders.hidapi;

public class ClassPathLibraryLoader {
	
	public static boolean loadNativeHIDLibrary() {
		return true;
	}
}

// Stand-in for hidapi's HIDDeviceInfo (built by the stubs profile): what HIDManager lists of
// the stand-in logger.

package com.codeminders.hidapi;

/**
 * Holds a device's path, vendor and product ids, and manufacturer and product names, all set once
 * by the package-private constructor.
 */
public class HIDDeviceInfo {
	
	private final String path;
	private final int vendor_id;
	private final int product_id;
	private final String manufacturer_string;
	private final String product_string;
	
	HIDDeviceInfo(String path, int vendor_id, int product_id, String manufacturer_string, String product_string) {
		this.path = path;
		this.vendor_id = vendor_id;
		this.product_id = product_id;
		this.manufacturer_string = manufacturer_string;
		this.product_string = product_string;
	}
	
	public String getPath() {
		return path;
	}
	
	public int getVendor_id() {
		return vendor_id;
	}
	
	public int getProduct_id() {
		return product_id;
	}
	
	public String getManufacturer_string() {
		return manufacturer_string;
	}
	
	public String getProduct_string() {
		return product_string;
	}
}

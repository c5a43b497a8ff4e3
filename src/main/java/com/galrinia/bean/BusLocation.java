/*
 * Gson target that lists vehicles under content. Coordinates are doubles, while speed and the
 * other values are strings.
 */
package com.galrinia.bean;

import java.util.List;

public class BusLocation {
	public class BusLocationContent{
		public String phoneNo;
		public String license;
		public double latitude;
		public double longitude;
		public String speed;
		public String returnCode;
		public String vehicleId;
	}
	public List<BusLocationContent> content;
}

/*
 * One station of a line, with coordinates as doubles and its arrival time as a string.
 */
package com.galrinia.bean;

public class stations {
	public String lineId;
	public String poi;
	public double lon;
	public double lat;
	public String smallImgUrl;
	public String arriveTime;
}

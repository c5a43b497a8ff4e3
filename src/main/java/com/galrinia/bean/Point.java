/*
 * One numbered point of a line, with longitude and latitude stored as doubles.
 */
package com.galrinia.bean;

public class Point {
	public String lineId;
	public String pointNo;
	public double lon;
	public double lat;
}

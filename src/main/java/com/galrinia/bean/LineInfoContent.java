/*
 * Gson target for one line. Start and end stations, type, price, region and operation state are
 * stored as id and name pairs, along with the line's point and station lists.
 */
package com.galrinia.bean;

import java.util.List;

public class LineInfoContent {
	public String id;
	public String code;
	public String startStationId;
	public String startStationName;
	public String endStationId;
	public String endStationName;
	public String lineType;
	public String lineTypeName;
	public String priceId;
	public String price;
	public String regionId;
	public String regionName;
	public String operationState;
	public String operationStateName;
	
	public List<Point> points;
	public List<stations> stations;
}

/*
 * Gson target for one shift record. Apart from the four coordinate doubles, every field is a
 * String, including prices, distances, times and seat counts, so callers must parse numbers
 * themselves.
 */
package com.galrinia.bean;

public class Record {
	public String id;
	public String price;   		//价格

	public String getOffStationId; 		//下车站ID
	public String getOffStationName; 	//下车站名称*
	public String getOffTime; 			//下车预计时间

	public String startName; 	//线路起点*
	public String endName; 	//线路终点*

	public String startStationId; 		//上车站ID
	public String startTime; //发车时间
	
	public String regionName;
	public String regionId;
	
	public String lineType;		//班次类型
	public String isNew;
	public String vehicleId;	//车辆ID
	public String shiftTime;	//班次时间
	
	public String realPrice;
	public String startDistance;	//上车站距起点站距离
	public String endDistance;	//下车车站距离终点站距离
	public String startCostTime;	//上车站距起点站预估时间
	public String endCostTime;	//下车站距终点站预估时间
	
	public String endStationId;

	/**
	 * Longitude and latitude are separate doubles here, paired with offStationLon and
	 * offStationLat below.
	 */
	public double onStationLon;
	public double onStationLat;

	public String vehicleSmallImgUrl;
	public String vehicleDesc;
	public String license;
	/**
	 * Both counts are strings, so parse them before comparing.
	 */
	public String occupiedNum;
	public String maxNum;
	public String latestShiftDate;
	public String lineId;
	public String isLoad;
	
	public String getOnTime;
	public String getOnStationId;
	public String getOnStationName;
	
	public double offStationLon;
	public double offStationLat;
	
}

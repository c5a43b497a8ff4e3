/*
 * Builds the endpoint URLs once, at class load, from the logic_server_url system property or its
 * default, so later changes to the property have no effect.
 */
package com.galrinia.api;

public interface  NetConstants {
	String logic_server_url = System.getProperty("logic_server_url", "http://bus-api.example");
	String queryFullInfos = logic_server_url + "/PrivateBus/app/Line/queryFullInfos";
	String searchShift = logic_server_url + "/PrivateBus/app/ShiftLine/searchShift";
	String busLocation = logic_server_url + "/PrivateBus/app/Vehicle/queryLocations";
}

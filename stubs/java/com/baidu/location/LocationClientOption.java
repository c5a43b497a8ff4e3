// Stand-in (stubs/) for the Baidu location SDK: the client's settings; the coordinate type is the one used here.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/**
	 * Ignored here; Baidu's option sets how often the client locates again.
	 */
	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean needAddress) {
	}
}

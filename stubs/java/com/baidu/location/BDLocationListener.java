// Stand-in (stubs/) for the Baidu location SDK: what receives fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}

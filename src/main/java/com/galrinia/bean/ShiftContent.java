/*
 * Gson target for a set of shift records plus the integer resultNum.
 */
package com.galrinia.bean;

import java.util.List;

public class ShiftContent {
	public List<Record> records;
	public int resultNum;
}

/*
 * Gson wrapper whose content field holds the ShiftContent.
 */
package com.galrinia.bean;

public class Shiftinfo {
	public ShiftContent content;
}

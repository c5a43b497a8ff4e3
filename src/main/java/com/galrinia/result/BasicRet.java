/*
 * Common ret and msg envelope. OnSuccessListener treats ret 0 as success and shows msg in a toast
 * otherwise.
 */
package com.galrinia.result;

public class BasicRet {
	public int ret;
	public String msg;
}

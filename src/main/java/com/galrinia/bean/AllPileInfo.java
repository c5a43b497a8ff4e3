/*
 * Gson target that holds a list of LineInfoContent entries under content.
 */
package com.galrinia.bean;

import java.util.List;

public class AllPileInfo {
	public List<LineInfoContent> content;
}

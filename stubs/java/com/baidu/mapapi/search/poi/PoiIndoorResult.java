// Stand-in (stubs/) for the Baidu map SDK's search: an indoor search's result (never asked for here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}

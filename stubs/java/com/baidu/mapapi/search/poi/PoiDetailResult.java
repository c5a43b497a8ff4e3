// Stand-in (stubs/) for the Baidu map SDK's search: a place's details (never asked for here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}

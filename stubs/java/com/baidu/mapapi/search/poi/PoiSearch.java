// Stand-in (stubs/) for the Baidu map SDK's search servers: looks the keyword up in the places file
// (stubs/resources/places.csv: city code, name, address, lat, lng) and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private static List<PoiInfo> sPlaces;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public static synchronized List<PoiInfo> places() {
		if (sPlaces == null) {
			sPlaces = new ArrayList<PoiInfo>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					PoiSearch.class.getResourceAsStream("/places.csv"), StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] cells = line.split(",");
					PoiInfo place = new PoiInfo();
					place.city = cells[0];
					place.name = cells[1];
					place.address = cells[2];
					place.location = new LatLng(Double.parseDouble(cells[3]), Double.parseDouble(cells[4]));
					sPlaces.add(place);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return sPlaces;
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : places()) {
			if (place.city.equals(option.city)
					&& (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
				found.add(place);
			}
		}
		// Pages are always 10 long, the SDK's default, because the option has no way to change
		// pageCapacity here.
		int from = Math.min(option.pageNum * option.pageCapacity, found.size());
		final PoiResult result = new PoiResult();
		result.poiList = found.subList(from, Math.min(from + option.pageCapacity, found.size()));
		if (result.poiList.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(() -> {
			if (listener != null) {
				listener.onGetPoiResult(result);
			}
		});
		// Always true, and the answer never fails on the network, unlike the SDK, whose results
		// can carry network errors.
		return true;
	}

	public void destroy() {
		listener = null;
	}
}

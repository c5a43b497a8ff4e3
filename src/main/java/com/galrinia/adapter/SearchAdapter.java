/*
 * Feeds a list of Baidu place results to a dropdown list view: refreshDada swaps in a new list and
 * asks the view to redraw, and getView fills each row's name and address from the place at that
 * position.
 */
package com.galrinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.galrinia.qingcheshulu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果下拉列表的适配器
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

	public SearchAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is kept as given, not copied, so later changes to it show on the next redraw; it
	 * must not be null, since getCount and getView read it directly.
	 */
	public void refreshDada(List<PoiInfo> poiInfos) {
		this.poiInfos = poiInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return poiInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// A recycled row is reused when the list passes one; only a fresh row is inflated.
		if (view == null) {
			view = View.inflate(context, R.layout.search_item, null);
		}
		PoiInfo poiInfo = poiInfos.get(i);
		((TextView) view.findViewById(R.id.name)).setText(poiInfo.name);
		((TextView) view.findViewById(R.id.address)).setText(poiInfo.address);
		return view;
	}
}

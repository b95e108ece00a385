/*
 * Shows a fixed set of 30 broadcast rows built in code, each with the launcher icon, a day label,
 * a time string, a feature line and a culture line. getView reuses the row's ViewBroadHolder from
 * its tag, looking up the child views only when it inflates a new row. It then fills the four text
 * views from the map at that position. No outside data reaches the adapter; the constructor takes
 * a Context only to get the inflater.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BroadcastAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	
	public BroadcastAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// getDate builds a new list of 30 maps on every call, so the count is always 30. getView
		// rebuilds that list once for each text view it fills.
		return getDate().size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewBroadHolder viewBroadHolder;
		if(view != null){
			// The holder was stored by the else branch when this row was inflated.
			viewBroadHolder = (ViewBroadHolder) view.getTag();
		}else {
			view = mInflater.inflate(R.layout.broadcast_context, null);
			viewBroadHolder = new ViewBroadHolder();
			viewBroadHolder.iv_photo = (ImageView) view.findViewById(R.id.friend_icon);
			viewBroadHolder.tv_time_day = (TextView) view.findViewById(R.id.time_day);
			viewBroadHolder.tv_time_hour = (TextView) view.findViewById(R.id.time_hour);
			viewBroadHolder.feature = (TextView) view.findViewById(R.id.feature);
			viewBroadHolder.culture = (TextView) view.findViewById(R.id.culture);
			view.setTag(viewBroadHolder);
		}
		// The photo is set directly to the launcher icon rather than read from the map.
		viewBroadHolder.iv_photo.setImageResource(R.drawable.ic_launcher);
		viewBroadHolder.tv_time_day.setText(getDate().get(position).get("ItemTimeDay").toString());
		viewBroadHolder.tv_time_hour.setText(getDate().get(position).get("ItemTimeHour").toString());
		viewBroadHolder.feature.setText(getDate().get(position).get("ItemFeature").toString());
		viewBroadHolder.culture.setText(getDate().get(position).get("ItemCulture").toString());
		return view;
	}
	
	/**
	 * Each map holds the four text keys that getView reads, plus ItemPhoto. All 30 entries carry
	 * identical values.
	 */
	private ArrayList<HashMap<String, Object>> getDate() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 30; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemPhoto", R.drawable.ic_launcher); // 图像资源的ID
			map.put("ItemTimeDay", "今日");
			map.put("ItemTimeHour", "20141216");
			map.put("ItemFeature", "陕西特色风味小吃");
			map.put("ItemCulture", "西安文化");
			listItem.add(map);
		}
		return listItem;
	}
}

/*
 * Fills a received-message list with 15 generated rows, each holding a fixed name and time,
 * through the msg_received layout. getCount and getView both read getDateTest, which builds a new
 * list of 15 maps on each call. The LinkedList given to setData is held and returned by getData,
 * but no row reads it. getView reuses the row's ViewHolder from its tag, and handleItemTest copies
 * the name and time at that position into its two text views.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MSGCommentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Kept only so getData can return it. The row count and row contents come from getDateTest.
	 */
	private LinkedList<HobbyInfo> list;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Inject
	public MSGCommentAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();
	}

	public void setData(LinkedList<HobbyInfo> list) {
		this.list = list;
	}

	public List<HobbyInfo> getData() {
		return this.list;
	}

	@Override
	public int getCount() {
		return this.getDateTest().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view != null) {
			// The holder stored at inflation is reused, so each row view looks up its two text
			// views only once.
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.msg_received, parent, false);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		// A fresh 15-row list is built for every bind. The position stays below 15 because
		// getCount reports the size of the same generated list.
		viewHolder.handleItemTest(this.getDateTest(), position);
		return view;
	}

	/**
	 * All 15 maps carry the same ItemName and ItemTime values, and those are the only keys
	 * fillViewTest reads.
	 */
	private ArrayList<HashMap<String, Object>> getDateTest() {
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 15; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemName", "陕西八大怪");
			map.put("ItemTime", "20141216");
			listItem.add(map);
		}
		return listItem;
	}

	/**
	 * The raw HashMap type makes get return Object, hence toString. Both keys are always present,
	 * because getDateTest puts them into every map.
	 */
	private void fillViewTest(ViewHolder viewHolder,
			ArrayList<HashMap> hobbyInfo, int position) {
		viewHolder.tv_name.setText(hobbyInfo.get(position).get("ItemName")
				.toString());
		viewHolder.tv_time.setText(hobbyInfo.get(position).get("ItemTime")
				.toString());
	}

	/**
	 * Caches the two text views of one row and is kept as the row's tag.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_time;

		ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(R.id.ReceivenameID);
			tv_time = (TextView) view.findViewById(R.id.ReceivetimeID);
		}

		void handleItemTest(ArrayList hobbyInfo, int position) {
			fillViewTest(this, hobbyInfo, position);
		}
	}
}

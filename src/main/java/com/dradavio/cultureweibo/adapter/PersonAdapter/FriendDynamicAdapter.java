/*
 * Binds friends' posts (DynamicSourceInfo) to rows that show the poster's alias, the post name, a
 * shortened add time and a picture. @ContextSingleton makes RoboGuice hand out one instance per
 * Context, so injections within the same context share this adapter and its list. setData installs
 * the list, refresh appends a further batch to it, and getView reuses each row's ViewDynamicHolder
 * before handleItem fills it.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class FriendDynamicAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater;
	/**
	 * Held by reference. refresh appends into this same caller-owned list, so setData must run
	 * before refresh or getCount.
	 */
	private ArrayList<DynamicSourceInfo> list;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@Inject
	public FriendDynamicAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();
	}
	
	public void setData(ArrayList<DynamicSourceInfo> list){
		this.list = list;
	}
	
	public List<DynamicSourceInfo> getData(){
		return this.list;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are indexes. Since refresh only appends, existing rows keep their ids.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewDynamicHolder viewDynamicHolder;
		if (view != null) {
			// The holder stored at inflation is reused, so the findViewById calls run only once
			// per row view.
			viewDynamicHolder = (ViewDynamicHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.friend_dynamic_context, parent, false);
			viewDynamicHolder = new ViewDynamicHolder(view);
			view.setTag(viewDynamicHolder);
		}
		viewDynamicHolder.handleItem(list.get(position), position);
		return view;
	}

	// 刷新操作--追加数据
	public void refresh(ArrayList<DynamicSourceInfo> ReceiveList) {
		// New posts land after the current ones, in their given order. An empty batch just
		// triggers a redraw.
		this.list.addAll(ReceiveList);
		notifyDataSetChanged();
	}
	
	// 设置监听（暂无）
	private void setListen(ViewDynamicHolder viewHolder,
			final DynamicSourceInfo dynamicInfo) {
	}
	
	// 将数据加载到控件中
	private void fillView(ViewDynamicHolder viewHolder,
			DynamicSourceInfo dynamicInfo, int position) {
		viewHolder.tv_name.setText(dynamicInfo.getContentUpUserAlias());
		viewHolder.tv_title.setText(dynamicInfo.getContentName());
		// Drops the last three characters of the add time; for example, a 19-character value keeps
		// its first 16. The value must be non-null and at least 3 characters long, or substring
		// throws.
		viewHolder.tv_time.setText(dynamicInfo.getContentAddTime().substring(0, dynamicInfo.getContentAddTime().length()-3));
		// A reused row first drops the last post's picture and any load still running for it.
		imageLoader.cancelDisplayTask(viewHolder.iv_photo);
		// With no drawable set, a post without an image shows an empty picture instead of the
		// previous row's.
		viewHolder.iv_photo.setImageDrawable(null);
		// The URL is the server prefix followed by the post's image path. Both must be non-empty
		// for a load to start.
		if (!TextUtils.isEmpty(dynamicInfo.getContentImg())
				&& !TextUtils.isEmpty(MainActivity.getImgServerDress())) {
			String url = MainActivity.getImgServerDress()
					+ dynamicInfo.getContentImg();
			imageLoader.displayImage(url, viewHolder.iv_photo, options);
		}
	}
	
	/**
	 * Caches one row's child views. It is created per inflated row and kept as the row's tag.
	 */
	class ViewDynamicHolder {
		ImageView iv_photo;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;

		ViewDynamicHolder(View view) {
			iv_photo = (ImageView) view.findViewById(R.id.DyImageID);
			tv_name = (TextView) view.findViewById(R.id.Dyfriend_name);
			tv_time = (TextView) view.findViewById(R.id.Dypublish_time);
			tv_title = (TextView) view.findViewById(R.id.Dypublish_name);
		}

		void handleItem(DynamicSourceInfo dynamicInfo, int position) {
			fillView(this, dynamicInfo, position);
			setListen(this, dynamicInfo);
		}
	}
}

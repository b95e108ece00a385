/*
 * Binds OnLineInfo entries to recycled list rows and reports taps on a row. getView either reuses
 * a row and its tagged ViewHolder or inflates a new one. handleItem then fills the time, name,
 * category and cover image, and installs a click handler on the row's item view. The handler tags
 * the tapped view with the entry and passes it to the listener from setOnClickListener.
 */
package com.dradavio.cultureweibo.adapter.Common;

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
import com.dradavio.cultureweibo.bean.OnLineInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OnLineAdapterliving extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public LayoutInflater mInflater;
	/**
	 * Null until setData is called, so setData must run before getCount is used.
	 */
	private ArrayList<OnLineInfo> list;
	/**
	 * Called straight from each row's click handler, so it has to be set before a row can be
	 * tapped.
	 */
	private View.OnClickListener onClickListener;

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Inject
	public OnLineAdapterliving(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();

	}

	public void setData(ArrayList<OnLineInfo> onLineInfos) {
		this.list = onLineInfos;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View vw;
		ViewHolder holder;
		// A recycled row keeps the holder tagged onto it at inflation, so its views need no new
		// lookups.
		if (convertView != null) {
			vw = convertView;
			holder = (ViewHolder) vw.getTag();
		} else {
			vw = mInflater.inflate(
					R.layout.online_item_xnl, viewGroup,
					false);
			holder = new ViewHolder(vw);
			vw.setTag(holder);

		}
		holder.handleItem(list.get(position), position);
		return vw;
	}

	class ViewHolder {
		View onLineItem;
		ImageView ImgCover;
		TextView TvOTime;
		TextView TvOTips;
		TextView TvOType;

		ViewHolder(View rootview) {
			this.onLineItem= rootview.findViewById(
					R.id.onLineItemID
			);
			this.ImgCover = (ImageView) rootview
					.findViewById(R.id.OImageID);
			this.TvOTime = (TextView) rootview.findViewById(R.id.OTimeID);
			this.TvOTips = (TextView) rootview.findViewById(R.id.OTipsID);
			this.TvOType = (TextView) rootview.findViewById(R.id.OTypeID);
		}

		void handleItem(OnLineInfo onLineInfo, int index) {
			fillView(this, onLineInfo);
			// The handler is replaced on every bind, so a recycled row reports the entry it now
			// shows rather than its earlier one.
			setListen( this, onLineInfo);
		}
	}
	private void setListen(ViewHolder viewHolder, final OnLineInfo onLineInfo) {
		viewHolder.onLineItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener reads the tapped entry from the view's plain tag. This overwrites
				// any tag on that view, which is the onLineItemID view rather than the row root
				// holding the ViewHolder.
				v.setTag(onLineInfo);
				onClickListener.onClick(v);
			}
		});
	}
	/**
	 * A live time with fewer than three characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private void fillView(ViewHolder viewHolder, OnLineInfo onLineInfo) {
		// Live time without its last three characters
		viewHolder.TvOTime.setText(onLineInfo.getLiveTime().substring(0,onLineInfo.getLiveTime().length()-3));
		viewHolder.TvOTips.setText(onLineInfo.getVideoName());
		viewHolder.TvOType.setText(onLineInfo.getVideoCateName());
		if (!TextUtils.isEmpty(onLineInfo.getVideoThumbImg())&&!TextUtils.isEmpty(MainActivity.getImgServerDress())) {
			imageLoader.displayImage(MainActivity.getImgServerDress()+onLineInfo.getVideoThumbImg(), viewHolder.ImgCover, options);
		} else {
			// The empty-image placeholder, so a recycled row drops the thumbnail it showed before.
			imageLoader.displayImage(null, viewHolder.ImgCover, options);
		}
	}
}

/*
 * Binds followed users (AttentionUserInfo) to rows that show a nickname, topic count and portrait,
 * each with a cancel button. getView reuses the row's ViewAttentionHolder from its tag, and
 * handleItem fills the widgets and rebinds two click handlers. Each handler tags the clicked view
 * with the user under R.id.object and with a marker under R.id.laitem, either "cancelBtn" or
 * "item". It then passes the view to the single listener, which can tell the two actions apart by
 * that marker. removeItem drops a user from the shared list and redraws.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.AttentionUserInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is the caller's list, held by reference. setData must come before the adapter is shown,
	 * because getCount calls size() on it.
	 */
	private ArrayList<AttentionUserInfo> list;
	/**
	 * Shared by the cancel button and the row area of every row. It must be set before any click,
	 * since both handlers call it unchecked.
	 */
	private OnClickListener onItemClickListen;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Inject
	public AttentionAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		this.onItemClickListen = onItemClickListener;
	}

	public void setData(ArrayList<AttentionUserInfo> list) {
		this.list = list;
	}

	public List<AttentionUserInfo> getData() {
		return this.list;
	}

	@Override
	public int getCount() {
		Log.i("lee", "list.size=" + list.size());
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the user. A caller that needs the user
		// reads getData().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewAttentionHolder viewAttentionHolder;
		if (view != null) {
			// The holder was stored as the tag when the row was inflated, so a recycled row skips
			// the findViewById lookups.
			viewAttentionHolder = (ViewAttentionHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.other_users_context, parent,
					false);
			viewAttentionHolder = new ViewAttentionHolder(view);
			view.setTag(viewAttentionHolder);
		}
		// The index travels into fillView, but only the user's fields decide what is shown.
		viewAttentionHolder.handleItem(list.get(position), position);
		return view;
	}

	// 设置监听
	private void setListen(ViewAttentionHolder viewAttentionHolder,
			final AttentionUserInfo userinfo) {
		viewAttentionHolder.BtnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two keyed tags let one listener receive both the user and which control fired.
				// Each click rewrites them, so a recycled row always reports its current user.
				v.setTag(R.id.object, userinfo);
				v.setTag(R.id.laitem, "cancelBtn");
				onItemClickListen.onClick(v);
			}
		});

		viewAttentionHolder.personAttention
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setTag(R.id.object, userinfo);
						v.setTag(R.id.laitem, "item");
						onItemClickListen.onClick(v);
					}
				});
	}

	// 将数据加载到控件中
	private void fillView(ViewAttentionHolder viewHolder,
			AttentionUserInfo userInfo, int position) {
		viewHolder.tv_name.setText(userInfo.getUserNickName());
		viewHolder.tv_title.setText("话题数：" + userInfo.getUpResourcesCount());
		// A reused row first drops the last user's portrait and any load still running for it.
		imageLoader.cancelDisplayTask(viewHolder.iv_photo);
		viewHolder.iv_photo.setImageResource(R.drawable.default_portrait);
		// A portrait loads only when the status is exactly "1" and both the portrait path and the
		// server prefix are non-empty. For example, a status of "0" or an empty path leaves the
		// default portrait set above.
		if (!TextUtils.isEmpty(userInfo.getPortraitStatus())
				&& userInfo.getPortraitStatus().equals("1")) {
			if (!TextUtils.isEmpty(userInfo.getPortraitUrl())
					&& !TextUtils.isEmpty(MainActivity.getImgServerDress())) {
				String url = MainActivity.getImgServerDress()
						+ userInfo.getPortraitUrl();
				imageLoader.displayImage(url, viewHolder.iv_photo, options);
			}
		}
	}

	public void removeItem(AttentionUserInfo beans) {
		Log.i("lee", "comming");
		// Matches by equals and removes only the first equal user. The change also lands in the
		// caller's list, and notifyDataSetChanged rebinds the visible rows by position.
		this.list.remove(beans);
		notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views. It is made once per inflated row and kept as that row's tag.
	 */
	class ViewAttentionHolder {
		View personAttention;
		ImageView iv_photo;
		TextView tv_name;
		TextView tv_title;
		Button BtnCancel;

		ViewAttentionHolder(View view) {
			personAttention = view.findViewById(R.id.personAttentionID);
			iv_photo = (ImageView) view.findViewById(R.id.Afriend_icon);
			tv_name = (TextView) view.findViewById(R.id.Afriend_name);
			BtnCancel = (Button) view.findViewById(R.id.Apublish_cancel);
			tv_title = (TextView) view.findViewById(R.id.Apublish_name);
		}

		void handleItem(AttentionUserInfo auserInfo, int index) {
			fillView(this, auserInfo, index);
			setListen(this, auserInfo);
		}
	}
}

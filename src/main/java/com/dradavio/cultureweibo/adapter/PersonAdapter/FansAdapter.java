/*
 * Binds fans (AttentionUserInfo) to rows that show a nickname, topic count and portrait, each with
 * a follow button. getView reuses the row's ViewAttentionHolder from its tag, and handleItem fills
 * the widgets and rebinds two click handlers. Each handler marks the clicked view with the user
 * under R.id.object and with "attention" or "item" under R.id.laitem, then hands it to the single
 * listener. That marker lets one callback tell the button from the row area. removeItem takes a
 * user out of the shared list and redraws.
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

public class FansAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * The caller's list, held by reference. setData must run before the adapter is shown, because
	 * getCount reads size() from it.
	 */
	private ArrayList<AttentionUserInfo> list;
	/**
	 * Used by both click handlers in every row. It must be set before any click, since it is
	 * called without a check.
	 */
	private OnClickListener onItemClickListen;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Inject
	public FansAdapter(Context context) {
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
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null. Callers reach a row's user through getData().get(position) instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewAttentionHolder viewAttentionHolder;
		if (view != null) {
			// A recycled row already holds its holder as a tag, so the child views are looked up
			// only on inflation.
			viewAttentionHolder = (ViewAttentionHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.fans_context, parent, false);
			viewAttentionHolder = new ViewAttentionHolder(view);
			view.setTag(viewAttentionHolder);
		}
		// The index is forwarded, but fillView shows only the user's fields.
		viewAttentionHolder.handleItem(list.get(position), position);
		return view;
	}

	// 设置监听
	private void setListen(ViewAttentionHolder viewAttentionHolder,
			final AttentionUserInfo userinfo) {
		viewAttentionHolder.BtnAttention
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Keyed tags carry the user and the "attention" marker, and every click
						// rewrites them, so a reused row always reports its current fan.
						v.setTag(R.id.object, userinfo);
						v.setTag(R.id.laitem, "attention");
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
		// A reused row first drops the last fan's portrait and any load still running for it.
		imageLoader.cancelDisplayTask(viewHolder.iv_photo);
		viewHolder.iv_photo.setImageResource(R.drawable.default_portrait);
		// Loads the portrait only when the status equals "1" and both the path and the server
		// prefix are non-empty. For example, an empty path keeps the default portrait set just
		// above.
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
		// Uses equals to find the user and removes only the first match. The caller's list changes
		// too, and the redraw rebinds the visible rows by position.
		this.list.remove(beans);
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views. One is made per inflated row and stored as its tag.
	 */
	class ViewAttentionHolder {
		View personAttention;
		ImageView iv_photo;
		TextView tv_name;
		TextView tv_title;
		Button BtnAttention;

		ViewAttentionHolder(View view) {
			personAttention = view.findViewById(R.id.fansViewID);
			iv_photo = (ImageView) view.findViewById(R.id.Fanfriend_icon);
			tv_name = (TextView) view.findViewById(R.id.fanfriend_name);
			BtnAttention = (Button) view.findViewById(R.id.Fanattention);
			tv_title = (TextView) view.findViewById(R.id.fantopic);
		}

		void handleItem(AttentionUserInfo userInfo, int position) {
			fillView(this, userInfo, position);
			setListen(this, userInfo);
		}
	}
}

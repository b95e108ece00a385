/*
 * Feeds a list of HobbyInfo entries into rows that show a cluster's name, follower count,
 * description and thumbnail, plus a button labelled for deletion. getView reuses the row's
 * ViewHolder from the view tag, and handleItem then fills the widgets and rebinds the button. A
 * click puts the row's HobbyInfo on the button's tag and forwards the button to the single
 * listener set through setOnItemClickListener. refresh removes an entry from the shared list and
 * redraws.
 */
package com.dradavio.cultureweibo.adapter.HobbyAdapter;

import android.content.Context;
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
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HobbyManageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Held by reference, not copied. setData must run before the adapter is shown, since getCount
	 * calls size() on it directly.
	 */
	private ArrayList<HobbyInfo> list;
	/**
	 * One listener serves every row's button. It must be set before any click, because the click
	 * handler calls it without a null check.
	 */
	private OnClickListener onItemClickListen;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Inject
	public HobbyManageAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		// Every thumbnail shares these display options from ImageUtil; the loader is the library's
		// process-wide instance.
		this.options = ImageUtil.getDisplayIO();
	}

	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		this.onItemClickListen = onItemClickListener;
	}

	public void setData(ArrayList<HobbyInfo> list) {
		this.list = list;
	}

	public List<HobbyInfo> getData() {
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
		// The row index doubles as its id, so the ids of later rows shift down by one after
		// refresh removes an entry.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries the ViewHolder stored by the else branch, so findViewById
		// runs only once per inflated row.
		if (view != null) {
			viewHolder = (ViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.hobby_list_item, parent, false); // 设置解析xml
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		// Each bind rewrites the text and replaces the button's listener, so a recycled row never
		// keeps the previous entry's text or click target.
		viewHolder.handleItem(list.get(position));
		return view;
	}

	// 设置监听
	private void setListen(ViewHolder viewHolder, final HobbyInfo hobbyInfo) {
		viewHolder.btnAttention
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener receives the button, not the entry, and reads the HobbyInfo
						// back with getTag().
						v.setTag(hobbyInfo);
						onItemClickListen.onClick(v);
					}
				});
	}

	// 将数据加载到控件中
	private void fillView(ViewHolder viewHolder, HobbyInfo hobbyInfo) {
		Log.i("lee", "开始进行数据适配");

		// Colours and the button drawable are resolved through MainActivity.mInstance rather than
		// the constructor's context, so that static must be set whenever rows are bound.
		viewHolder.hobbyItem.setEnabled(false);
		viewHolder.hobbyItem.setBackgroundColor(MainActivity.mInstance
				.getResources().getColor(R.color.white));

		viewHolder.tvName.setText(hobbyInfo.getClusterName());
		// The count is followed by a follower suffix; for example, 12 gives "12 人关注".
		viewHolder.tvNumber.setText(hobbyInfo.getConcernNum() + " 人关注");
		viewHolder.tvTips.setText(hobbyInfo.getClusterDesc());

		viewHolder.btnAttention.setText("删除");
		viewHolder.btnAttention.setTextColor(MainActivity.mInstance
				.getResources().getColor(R.color.home_gallery_text));
		viewHolder.btnAttention.setBackground(MainActivity.mInstance.getResources().getDrawable(
				R.drawable.btn_del_selector));

		// The URL is the image server prefix followed by the entry's relative path; for example,
		// prefix "S/" and path "a.png" give "S/a.png". If either part is null, no load starts.
		if (hobbyInfo.getClusterImg() != null
				&& MainActivity.getImgServerDress() != null) {
			String url = MainActivity.getImgServerDress()
					+ hobbyInfo.getClusterImg();
			Log.i("lee", "缩略图的路径为：" + url);
			imageLoader.displayImage(url, viewHolder.imgName, options);
		}

		Log.i("lee", "数据填充完毕");
	}

	// 刷新操作--动态删除数据
	public void refresh(HobbyInfo hobbyInfo) {
		// remove relies on HobbyInfo.equals and drops only the first match. Because the list is
		// the caller's own, the caller sees the removal too.
		this.list.remove(hobbyInfo);
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views. One is made per inflated row and kept as that row's tag.
	 */
	class ViewHolder {
		View hobbyItem;
		ImageView imgName;
		TextView tvName;
		TextView tvNumber;
		TextView tvTips;
		Button btnAttention;

		ViewHolder(View view) {
			hobbyItem = view.findViewById(R.id.hobbyItemID);
			imgName = (ImageView) view.findViewById(R.id.HImageID);
			tvName = (TextView) view.findViewById(R.id.HNameID);
			tvNumber = (TextView) view.findViewById(R.id.HNumberID);
			tvTips = (TextView) view.findViewById(R.id.HTipsID);
			btnAttention = (Button) view.findViewById(R.id.HobbyButtonID);
		}

		void handleItem(HobbyInfo hobbyInfo) {
			fillView(this, hobbyInfo);
			setListen(this, hobbyInfo);
		}
	}
}

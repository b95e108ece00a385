/*
 * Lays out ImageListInfo entries two per row, each adapter position being one row of the shared
 * gallery layout. For each row, getView decides which indices it covers and gives them to the two
 * ViewHolder cells. Each cell hides its play-count area, shows the image name and thumbnail, and
 * wires a tap handler. The handler tags the view with the entry and its index before calling the
 * listener set through setOnClickListener.
 */
package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.ImageListInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImgGalleryAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<ImageListInfo> list;
	/**
	 * Invoked directly from each tap handler, so it must be set before any thumbnail can be
	 * tapped.
	 */
	private View.OnClickListener onClickListener;

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Shared by all instances. The row logic fills only two cells, at item1Index and item1Index +
	 * 1, so counts line up with the display only at 2.
	 */
	public static int horizonItemSize = 2;

	@Inject
	public ImgGalleryAdapter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();
		this.list = new ArrayList<ImageListInfo>();
	}

	public void setData(ArrayList<ImageListInfo> imageListInfos) {
		// Holds the caller's list object, which refresh later appends to.
		this.list = imageListInfos;
	}

	public ArrayList<ImageListInfo> getData() {
		return list;
	}

	// Number of rows, each row holding horizonItemSize items
	@Override
	public int getCount() {
		// Rows rounded up: 7 images give 3 full rows plus 1 partial, so 4 rows.
		return list.size() / horizonItemSize
				+ (list.size() % horizonItemSize > 0 ? 1 : 0);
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
		// Inflated anew on every call, ignoring convertView, so hidden cells never carry over to
		// another row.
		View vw = LayoutInflater.from(context).inflate(
				R.layout.item_gallery, null);
		ViewHolder holder = new ViewHolder(vw);
		final int item1Index = position * horizonItemSize;
		final int item2Index = item1Index + 1;

		int lastSize = list.size()
				/ horizonItemSize
				+ (list.size() % horizonItemSize > 0 ? 1 : 0);

		Log.i("lee","lastSize="+lastSize);
		Log.i("lee","item1Index="+item1Index);
		Log.i("lee","position="+position);
		if (position < lastSize - 1) {
			holder.horizonItem1.handle(getData().get(item1Index), item1Index);
			holder.horizonItem2.handle(getData().get(item2Index), item2Index);
		} else if (position == lastSize - 1) {

			// With 7 images the last row is position 3, with item1Index 6 and 7 % 2 = 1, so only
			// image 6 is shown and the second cell turns INVISIBLE, keeping its space.
			int lastRowType = getData().size() % horizonItemSize;

			holder.horizonItem1.handle(getData().get(item1Index), item1Index);

			if (lastRowType == 0) {
				holder.horizonItem2.handle(getData().get(item2Index), item2Index);
			} else {
				if (lastRowType == 1) {
					holder.horizonItem2.v2.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			// Any position past the last row gets both cells removed from layout.
			holder.horizonItem1.v1.setVisibility(View.GONE);
			holder.horizonItem2.v2.setVisibility(View.GONE);
		}
		return vw;
	}

	public void refresh(ArrayList<ImageListInfo> beans) {
		// Adds to the held list and notifies, so getCount and getView see the new size.
		this.list.addAll(beans);
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		View rootView;
		HorizonItem1 horizonItem1;
		HorizonItem2 horizonItem2;

		public ViewHolder(View rootView) {
			this.rootView = rootView;
			horizonItem1 = new HorizonItem1();
			horizonItem2 = new HorizonItem2();
		}

		void viewRender(View vHorizonItem, ImageListInfo imageListInfo,
				ImageView ivImg,  TextView TvMovieTitle,int index) {
			setViewListener(ivImg, imageListInfo,index);
			fillData(imageListInfo, ivImg,TvMovieTitle);
		}

		void setViewListener(ImageView imageView, final ImageListInfo imageListInfo,
				final int index) {

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setTag(imageListInfo);
					// The entry goes in the plain tag and under tag_first, and its list index
					// under tag_second.
					v.setTag(R.id.tag_first, imageListInfo);
					v.setTag(R.id.tag_second, index);
					onClickListener.onClick(v);
				}
			});
		}

		void fillData(ImageListInfo imageListInfo, ImageView ivImg,
				TextView TvMovieTitle) {

			TvMovieTitle.setText(imageListInfo.getImageName());
			// The image address is the server prefix plus the thumb path. It is skipped when
			// either the path is null or the prefix is empty.
			if (imageListInfo.getImageThumbPath()!=null&&!TextUtils.isEmpty(MainActivity.getImgServerDress())) {
				imageLoader.displayImage(MainActivity.getImgServerDress()+imageListInfo.getImageThumbPath(), ivImg,
						options);
			}
		}

		class HorizonItem1 {
			View v1;
			View playNum1;
			ImageView ivImg1;
			TextView TvPlayNum1;
			TextView TvMovieTitle1;

			HorizonItem1() {
				this.playNum1= rootView.findViewById(R.id.playNumID1);
				v1 = rootView.findViewById(R.id.v1);
				this.ivImg1 = (ImageView) rootView.findViewById(R.id.ivImg1);
				this.TvPlayNum1 = (TextView) rootView.findViewById(R.id.playNum1);
				this.TvMovieTitle1 = (TextView) rootView
						.findViewById(R.id.tvTxt1);
			}

			void handle(ImageListInfo imageListInfo, int index) {
				// The play-count area is hidden in every cell that gets an image.
				playNum1.setVisibility(View.GONE);
				viewRender(v1, imageListInfo, ivImg1, TvMovieTitle1, index);
			}
		}

		class HorizonItem2 {
			View v2;
			View playNum2;
			ImageView ivImg2;
			TextView TvPlayNum2;
			TextView TvMovieTitle2;

			HorizonItem2() {
				this.playNum2= rootView.findViewById(R.id.playNumID2);
				this.v2 = rootView.findViewById(R.id.v2);
				this.ivImg2 = (ImageView) rootView.findViewById(R.id.ivImg2);
				this.TvPlayNum2 = (TextView) rootView.findViewById(R.id.playNum2);
				this.TvMovieTitle2 = (TextView) rootView.findViewById(R.id.tvTxt2);
			}

			void handle(ImageListInfo imageListInfo, int index) {
				playNum2.setVisibility(View.GONE);
				viewRender(v2, imageListInfo, ivImg2, TvMovieTitle2, index);
			}
		}
	}
}

/*
 * Shows MovieListInfo entries as a two-column grid in a list, where each adapter position is one
 * row holding two consecutive items. getView inflates a row, works out which list indices it
 * covers, and hands each one to a ViewHolder cell. The cell fills in the play count, title and
 * thumbnail and installs a tap handler. That handler tags the view with the movie and its index
 * and passes it to the listener given through setOnClickListener.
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
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ArrayList<MovieListInfo> list;
	/**
	 * Called directly by every tap handler, so it must be set before the user can tap a thumbnail.
	 */
	private View.OnClickListener onClickListener;

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Static, so it is shared by every instance. Each row fills exactly two cells, at item1Index
	 * and item1Index + 1, so the row count only matches what is shown while this is 2.
	 */
	public static int horizonItemSize = 2;

	@Inject
	public GalleryAdapter(Context context) {

		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		this.options = ImageUtil.getDisplayIO();
		this.list = new ArrayList<MovieListInfo>();
	}

	public void setData(ArrayList<MovieListInfo> movieInfos) {
		// Stores the caller's list itself, so a later refresh appends into that same list object.
		this.list = movieInfos;
	}

	public ArrayList<MovieListInfo> getData() {
		return list;
	}

	// Number of rows, each row holding horizonItemSize items
	@Override
	public int getCount() {
		// Rounds the division up: 5 items give 5 / 2 = 2 full rows plus 1 for the remainder, so 3
		// rows. 4 items give 2 rows, and an empty list gives 0.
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
		// A new row is inflated on every call and convertView is not reused, so visibility set for
		// one row never carries into another.
		View vw = LayoutInflater.from(context).inflate(
				R.layout.item_gallery, null);
		GalleryAdapter.ViewHolder holder = new ViewHolder(vw);
		final int item1Index = position * horizonItemSize;
		final int item2Index = item1Index + 1;

		int lastSize = list.size()
				/ horizonItemSize
				+ (list.size() % horizonItemSize > 0 ? 1 : 0);

		if (position < lastSize - 1) {
			holder.horizonItem1.handle(getData().get(item1Index), item1Index);
			holder.horizonItem2.handle(getData().get(item2Index), item2Index);
		} else if (position == lastSize - 1) {

			// 0 means the last row is full, and 1 means only its first cell has an item. With 5
			// items, row 2 has item1Index 4 and 5 % 2 = 1, so the second cell is hidden.
			int lastRowType = getData().size() % horizonItemSize;

			holder.horizonItem1.handle(getData().get(item1Index), item1Index);

			if (lastRowType == 0) {
				holder.horizonItem2.handle(getData().get(item2Index), item2Index);
			} else {
				if (lastRowType == 1) {
					// INVISIBLE rather than GONE keeps the empty cell's space in the row.
					holder.horizonItem2.v2.setVisibility(View.INVISIBLE);
				}
			}

		} else {
			holder.horizonItem1.v1.setVisibility(View.GONE);
			holder.horizonItem2.v2.setVisibility(View.GONE);
		}
		return vw;
	}

	public void refresh(ArrayList<MovieListInfo> beans) {
		// Appends to whichever list is held, then notifies so that getCount is recomputed.
		this.list.addAll(beans);
		Log.i("lee","list = "+list.size());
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

		void viewRender(View vHorizonItem, MovieListInfo movieListInfo,
				ImageView ivImg, TextView TvPlayNum, TextView TvMovieTitle,
				int index) {
			setViewListener(ivImg, movieListInfo, index);
			fillData(movieListInfo, ivImg, TvPlayNum, TvMovieTitle);
		}

		void setViewListener(ImageView imageView, final MovieListInfo movieListInfo,
				final int index) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setTag(movieListInfo);
					// The movie is stored both as the plain tag and under tag_first, and its list
					// index under tag_second.
					v.setTag(R.id.tag_first, movieListInfo);
					v.setTag(R.id.tag_second, index);
					onClickListener.onClick(v);
				}
			});
		}

		void fillData(MovieListInfo movieInfo, ImageView ivImg,
				TextView TvPlayNum, TextView TvMovieTitle) {

			TvPlayNum.setText(movieInfo.getVideoPlayTimes());
			TvMovieTitle.setText(movieInfo.getVideoName());

			// The thumbnail is requested only when the item has a path and the server prefix is
			// non-empty. The address is that prefix followed by the path.
			if (movieInfo.getVideoThumbImg()!=null &&!TextUtils.isEmpty(MainActivity.getImgServerDress())) {
				imageLoader.displayImage(MainActivity.getImgServerDress()+movieInfo.getVideoThumbImg(), ivImg,
						options);
			}
		}

		class HorizonItem1 {
			View v1;
			ImageView ivImg1;
			TextView TvPlayNum1;
			TextView TvMovieTitle1;

			HorizonItem1() {
				v1 = rootView.findViewById(R.id.v1);
				this.ivImg1 = (ImageView) rootView.findViewById(R.id.ivImg1);
				this.TvPlayNum1 = (TextView) rootView.findViewById(R.id.playNum1);
				this.TvMovieTitle1 = (TextView) rootView
						.findViewById(R.id.tvTxt1);

			}

			void handle(MovieListInfo movie, int index) {
				viewRender(v1, movie, ivImg1, TvPlayNum1,
						TvMovieTitle1, index);
			}
		}

		class HorizonItem2 {
			View v2;
			ImageView ivImg2;
			TextView TvPlayNum2;
			TextView TvMovieTitle2;

			HorizonItem2() {
				this.v2 = rootView.findViewById(R.id.v2);
				this.ivImg2 = (ImageView) rootView.findViewById(R.id.ivImg2);
				this.TvPlayNum2 = (TextView) rootView.findViewById(R.id.playNum2);
				this.TvMovieTitle2 = (TextView) rootView.findViewById(R.id.tvTxt2);

			}

			void handle(MovieListInfo movie, int index) {
				viewRender(v2, movie, ivImg2, TvPlayNum2,
						TvMovieTitle2, index);
			}
		}
	}
}

/*
 * Shows a paged list of pictures for one category and opens a picture's detail page on tap.
 * onCreate reads the TypeListInfo under "TypeObject", and init sets up the shared bars and the
 * list, then shows the pages already held or requests the first one. Reaching the last row
 * requests the next page. isComplete blocks new requests while one is pending, and isreFresh tells
 * setData whether to append the page or set the adapter anew.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.ImgGalleryAdapter;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.ImageListInfo;
import com.dradavio.cultureweibo.bean.TypeListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.movie_list_info)
public class PictureListInfoFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Created once per instance and holds every page loaded. If the view is rebuilt while the
	 * instance lives, init shows them again without a request.
	 */
	private ArrayList<ImageListInfo> imageListInfos;
	/**
	 * Supplies the page title (cateName) and the category id sent with each request (cid).
	 */
	private TypeListInfo typeListInfo;

	@Inject
	ImgGalleryAdapter galleryAdapter;
	private ListView actualListView;
	private int width;
	@ViewById(R.id.moviewlistInfo)
	PullToRefreshListView movieListview;
	private String typeid;
	private boolean isResh;
	private int page = 1;
	/**
	 * Offset sent with each request. It grows by 20 with each request for a next page.
	 */
	private int start = 0;
	/**
	 * True from a next-page request until its reply is handled; it makes setData append instead of
	 * replacing.
	 */
	private boolean isreFresh = false;
	/**
	 * False while a request is pending, so a last-item trigger during that time is ignored.
	 */
	private boolean isComplete = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageListInfos = new ArrayList<ImageListInfo>();
		// The arguments must hold a Serializable TypeListInfo under "TypeObject".
		typeListInfo = (TypeListInfo) getArguments().getSerializable(
				"TypeObject");
	};

	@AfterViews
	public void init() {
		setPageTitle(typeListInfo.getCateName());
		setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		actualListView = movieListview.getRefreshableView();
		// Pulling works only at the bottom, and onRefresh just ends the animation; paging comes
		// from the last-item listener.
		movieListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		typeid = typeListInfo.getCid();
		if (imageListInfos != null && imageListInfos.size() > 0) {
			// A copy: the next page is added to both lists.
			setData(new ArrayList<ImageListInfo>(imageListInfos));
		} else {
			// With nothing held, the first request uses the current offset, which is 0 for a new
			// instance.
			fillData(typeid, start + "");
		}
		setListen();
	}

	private void setListen() {
		galleryAdapter.setOnClickListener(onImgClickListen);
		movieListview.setOnLastItemVisibleListener(scrollListener);
		movieListview.setOnRefreshListener(this);
	}

	/**
	 * In refresh mode the page is appended; otherwise the adapter gets this list and is set on the
	 * list view again.
	 */
	public void setData(ArrayList<ImageListInfo> imageListInfos) {
		if (isreFresh) {
			Log.i("lee", "refresh");
			refresh(imageListInfos);
		} else {
			Log.i("lee", "filldata");
			galleryAdapter.setData(imageListInfos);
			actualListView.setAdapter(galleryAdapter);
			isComplete = true;
		}

	}

	private View.OnClickListener onImgClickListen = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each row view must carry its ImageListInfo under the tag_first tag.
			ImageListInfo imageListInfo = (ImageListInfo) view.getTag(R.id.tag_first);
			// Only id, name, thumb path, category and upload time are known here; the rest is null
			// or false until the detail page fetches the full record by id.
			ImageInfo imageInfo = new ImageInfo(imageListInfo.getId(),
					imageListInfo.getImageName(),
					imageListInfo.getImageThumbPath(),
					imageListInfo.getImageCateName(),
					imageListInfo.getImageUpTime(), null, false, null, null, false);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object", imageInfo);
			PictureDetailFragment_ fragment_ = new PictureDetailFragment_();
			fragment_.setArguments(bundle);
			mMainActivity.replaceFragment(fragment_,fragment_.getClass().getSimpleName(), true, true);
		}
	};

	private PullToRefreshBase.OnLastItemVisibleListener scrollListener = new PullToRefreshBase.OnLastItemVisibleListener() {

		@Override
		public void onLastItemVisible() {
			// A trigger while a page is loading is ignored, so start grows only with a request.
			if (isComplete) {
				// For example, after the first page at offset 0, the first trigger requests offset
				// MaxNum and the next one 2 × MaxNum.
				start += GlobalVal.MaxNum;
				isreFresh = true;
				fillData(typeid, start + "");
				Log.i("lee", "start=" + start);
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {

		movieListview.onRefreshComplete();

	}

	public void fillData(String cid, String start) {
		// Cleared before the request is sent, so scroll triggers wait for the reply.
		isComplete = false;
		MainActivity.mInstance.showDialog();
		Log.i("lee", "cid = " + cid + ",start = " + start);
		// Sends the category id, the offset and the page size MaxNum, all as strings.
		MainActivity.mInstance.appDao.getImageListinfo(
				new ResponseAction(mMainActivity) {
					@Override
					public void onSuccess(ArrayList entity) {
						if (entity != null && entity.size() > 0) {
							Log.i("lee", "填充图片");
							// Only non-empty pages are kept; setData then shows just this page,
							// either appended or as the first.
							imageListInfos.addAll(entity);
							setData(entity);
						} else {
							// An empty page does not roll back the offset, so the next trigger
							// asks past it; for example offset 40 stays 40 and the next request
							// uses 40 + MaxNum.
							isreFresh = false;
							isComplete = true;
							Log.i("lee", "填充图片失败");
							movieListview.onRefreshComplete();
						}
						super.onSuccess(entity);
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						// Loading opens again, and a failed next page is asked for again.
						if (isreFresh) {
							PictureListInfoFragment.this.start -= GlobalVal.MaxNum;
						}
						isreFresh = false;
						isComplete = true;
						if (isAdded()) {
							MainActivity.mInstance.showCenterToast(getString(R.string.content_error));
						}
					}

					@Override
					public void anyWay() {
						MainActivity.mInstance.dissMissDialog();
						movieListview.onRefreshComplete();
					}
				}, cid, start, GlobalVal.MaxNum + "");
	}

	/**
	 * Appends through the adapter and reopens paging.
	 */
	private void refresh(ArrayList<ImageListInfo> imageListInfos) {
		galleryAdapter.refresh(imageListInfos);
		isComplete = true;
		isreFresh = false;
	}
}

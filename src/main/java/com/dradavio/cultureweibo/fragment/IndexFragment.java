/*
 * Drives the home screen: it fills a slideshow and three two-cell sections from four lists held on
 * MainActivity, and sends taps to detail, full-list, online, notice and city screens. afterViews
 * sets up the activity's shared bars, finds the six cells and calls fillData. fillData either
 * redraws from the lists already on the activity or empties them and asks appDao for the home
 * payload of the current cityID. The success callback parses four keys into the lists and calls
 * setData, which draws the cells and then attaches listeners. Because the lists live on the
 * activity, they outlive this fragment and are reused when it is shown again.
 */
package com.dradavio.cultureweibo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshScrollView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.OnLine.OnLineFragment_;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.fragment.resource.MoreResourceFragment_;
import com.dradavio.cultureweibo.localcity.LocalActivity;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.dradavio.cultureweibo.util.JsonUtil;
import com.dradavio.cultureweibo.widget.SlideShowView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.m_index)
public class IndexFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Its pull state is ended by onRefreshComplete, either on the cached path of fillData or in
	 * the request's anyWay callback.
	 */
	@ViewById(R.id.lvIndex)
	PullToRefreshScrollView mPullRefreshScrollView;// 下拉刷新

	/**
	 * Each of the three section containers holds two cells with ids v1 and v2, looked up in
	 * afterViews.
	 */
	@ViewById(R.id.hotRecommend)
	View hotRecommendView;
	@ViewById(R.id.hotTv)
	View hotView;
	@ViewById(R.id.hotTop)
	View hotTopView;
	@ViewById(R.id.slideshowView)
	SlideShowView slideShowView;
	@ViewById(R.id.noticationID)
	LinearLayout noticationView;
	@ViewById(R.id.onlineInfoID)
	LinearLayout onLineView;
	
	@ViewById(R.id.todayHotID)
	View TvTodayHotMore;// 今日最热更多
	@ViewById(R.id.hotTopID)
	View TvHotTopMore;// 今日人气更多
	/**
	 * One bundle is shared by every cell tap; each tap overwrites its object key and hands the
	 * same bundle to a new detail fragment.
	 */
	private Bundle bundle;

	/**
	 * Cells taken from the section containers; setData fills them, and onClickItemListener matches
	 * a tapped view against them by identity.
	 */
	View	recommendView1, recommendView2;
	View	hotView1, hotView2, hotTopView1, hotTopView2;

	// 异步图片下载
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One loader and one set of display options serve every thumbnail drawn in setData.
		imageLoader = ImageLoader.getInstance();
		options = ImageUtil.getDisplayIO();
		bundle = new Bundle();
	}

	@AfterViews
	protected void afterViews() {
		// Puts the activity's shared bars into the home layout: location, search, type icon,
		// camera and tabs shown, back area and centre title hidden.
		mMainActivity.TvLocalCity.setVisibility(View.VISIBLE);
		mMainActivity.searchView.setVisibility(View.VISIBLE);
		mMainActivity.ImgTypeIcon.setVisibility(View.VISIBLE);
		mMainActivity.VlocationIcon.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.BackArea.setVisibility(View.GONE);
		mMainActivity.tabWidget.setVisibility(View.VISIBLE);
		mMainActivity.CameraView.setVisibility(View.VISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.GONE);
		mMainActivity.ImglocationIcon.setImageResource(R.drawable.top_icon_city);

		// Both cells of every section share the ids v1 and v2, so each lookup is scoped to its own
		// container. These must be found before fillData, because setData and setListener use
		// them.
		recommendView1 = hotRecommendView.findViewById(R.id.v1);
		recommendView2 = hotRecommendView.findViewById(R.id.v2);

		hotView1 = hotView.findViewById(R.id.v1);
		hotView2 = hotView.findViewById(R.id.v2);

		hotTopView1 = hotTopView.findViewById(R.id.v1);
		hotTopView2 = hotTopView.findViewById(R.id.v2);

		mPullRefreshScrollView.setOnRefreshListener(this);
		fillData();
	}

	/**
	 * A pull empties the cached lists, so the home payload is requested again.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		Log.i("lee", "下拉刷新");
		// Emptying this one list is enough, since fillData reuses the lists only when all four are
		// non-empty.
		mMainActivity.beansLunBo.clear();
		fillData();
	}

	private void fillData() {
		// The cache is used only when all four lists hold items; for example, a payload whose
		// popular list came back empty is requested again on every call.
		if (mMainActivity.beansLunBo != null && mMainActivity.beansLunBo.size() > 0
				&& mMainActivity.beansRecommend != null
				&& mMainActivity.beansRecommend.size() > 0
				&& mMainActivity.beansTodayHot != null
				&& mMainActivity.beansTodayHot.size() > 0
				&& mMainActivity.beansPopular != null
				&& mMainActivity.beansPopular.size() > 0) {
			Log.i("lee", "数据不为空");
			// Ends any pull in progress, because no request runs on this path to call anyWay.
			mPullRefreshScrollView.onRefreshComplete();
			setData();
		} else {
			// JsonUtil appends, so all four lists are emptied before the request.
			mMainActivity.beansLunBo.clear();
			mMainActivity.beansRecommend.clear();
			mMainActivity.beansTodayHot.clear();
			mMainActivity.beansPopular.clear();
			// The dialog opened here is closed in anyWay.
			mMainActivity.showDialog();
			mMainActivity.appDao.getHomeData(new ResponseAction(mMainActivity) {

				@Override
				public void onSuccess(Object entity) {
					super.onSuccess(entity);
					try {
						// entity is cast to String; a missing key yields an empty string from
						// optString, which is passed to JsonUtil as is.
						JSONObject json = new JSONObject((String) entity);
						JsonUtil.getTypeContentInfo(json.optString("lunbo"), mMainActivity.beansLunBo);
						JsonUtil.getTypeContentInfo(json.optString("recommend"),
								mMainActivity.beansRecommend);
						JsonUtil.getTypeContentInfo(json.optString("todayHot"),
								mMainActivity.beansTodayHot);
						JsonUtil.getTypeContentInfo(json.optString("popular"), mMainActivity.beansPopular);

						// Drawn only after all four lists are parsed. On a JSONException this call
						// is skipped, so the views keep whatever they showed before.
						IndexFragment.this.setData();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(String msg) {
					// Nothing beyond the base handling; the lists stay empty, so the next fillData
					// requests again.
					super.onFailure(msg);

				}

				@Override
				public void anyWay() {
					super.anyWay();
					// Runs after the success or failure handling and undoes both the pull state
					// and the dialog opened before the request.
					mPullRefreshScrollView.onRefreshComplete();
					mMainActivity.dissMissDialog();
				}

			}, mMainActivity.cityID);
		}
	}

	/**
	 * Runs only from setData. No click listener exists until data has been drawn once. Each
	 * redraw sets the same listeners again.
	 */
	private void setListener() {

		recommendView1.setOnClickListener(onClickItemListener);
		recommendView2.setOnClickListener(onClickItemListener);

		hotView1.setOnClickListener(onClickItemListener);
		hotView2.setOnClickListener(onClickItemListener);

		hotTopView1.setOnClickListener(onClickItemListener);
		hotTopView2.setOnClickListener(onClickItemListener);

		TvTodayHotMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// typeid 0 opens the full list behind the today hot section; the popular section
				// uses typeid 1 below.
				MoreResourceFragment_ fragment = new MoreResourceFragment_();
				Bundle b = new Bundle();
				b.putString("typeid", "0");
				fragment.setArguments(b);
				mMainActivity.replaceFragment(fragment, fragment.getClass()
						.getSimpleName(), true, true);
			}
		});

		TvHotTopMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MoreResourceFragment_ fragment = new MoreResourceFragment_();
				Bundle b = new Bundle();
				b.putString("typeid", "1");
				fragment.setArguments(b);
				mMainActivity.replaceFragment(fragment, fragment.getClass()
						.getSimpleName(), true, true);
			}
		});

		onLineView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnLineFragment_ fragment = new OnLineFragment_();
				mMainActivity.replaceFragment(fragment, fragment.getClass()
						.getSimpleName(), true, true);
			}
		});
		noticationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The URL is the server root, then mobile/affiche?pid=, then the city id; for city
				// id 12 that is the root followed by mobile/affiche?pid=12, handed to any app that
				// can view it through ACTION_VIEW.
				if (mMainActivity!=null) {
					Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_VIEW);    
	                Log.i("lee", "affiche = "+mMainActivity.serverNet+"mobile/affiche?pid="+mMainActivity.cityID);  
	                Uri content_url = Uri.parse(mMainActivity.serverNet+"mobile/affiche?pid="+mMainActivity.cityID);
	                intent.setData(content_url);  
	                mMainActivity.startActivity(intent); 
				}
			}
		});

		// 进入城市选择
		mMainActivity.VlocationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent();
				localIntent.setClass(mMainActivity, LocalActivity.class);
				// With a negative request code the platform starts the activity without delivering
				// a result back to onActivityResult.
				startActivityForResult(localIntent, -1);

			}
		});
	}

	/**
	 * For each section it reads items 0 and 1; a section with one item hides its second cell.
	 * setListener runs after the views are filled.
	 */
	private void setData() {
		// The slideshow gets the image server address along with the lunbo items.
		if (mMainActivity.beansLunBo != null && mMainActivity.beansLunBo.size() > 0)
			slideShowView.InitData(mMainActivity.getImgServerDress(),
					mMainActivity.beansLunBo);
		// Once a section's list is non-empty, item 0 is read without a further check; the log loop
		// only prints the names.
		if (mMainActivity.beansRecommend != null && mMainActivity.beansRecommend.size() > 0) {
			for (int i = 0; i < mMainActivity.beansRecommend.size(); i++) {
				Log.i("lee", "今日推荐资源:" + mMainActivity.beansRecommend.get(i).getVideoName());
			}
			Log.i("lee", "recommendView1=" + recommendView1);
			((TextView) recommendView1.findViewById(R.id.playNum1)).setText(mMainActivity.beansRecommend
					.get(0).getVideoPlayTimes());
			((TextView) recommendView1.findViewById(R.id.tvTxt1)).setText(mMainActivity.beansRecommend
					.get(0).getVideoName());
			// The thumbnail URL is the image server address followed by the item's path. The load
			// is skipped when the path is null or the address is empty, leaving whatever image the
			// cell already showed.
			if (mMainActivity.beansRecommend.get(0).getVideoThumbImg() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
				imageLoader.displayImage(mMainActivity.getImgServerDress() + mMainActivity.beansRecommend.get(0).getVideoThumbImg(),
						(ImageView) recommendView1.findViewById(R.id.ivImg1), options);
			// INVISIBLE rather than GONE keeps the slot's space; for example, a list of size 1
			// shows the first cell with a blank space beside it.
			recommendView2.setVisibility(mMainActivity.beansRecommend.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			if (mMainActivity.beansRecommend.size() > 1) {
				((TextView) recommendView2.findViewById(R.id.playNum2)).setText(mMainActivity.beansRecommend
						.get(1).getVideoPlayTimes());
				((TextView) recommendView2.findViewById(R.id.tvTxt2)).setText(mMainActivity.beansRecommend
						.get(1).getVideoName());
				if (mMainActivity.beansRecommend.get(1).getVideoThumbImg() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
					imageLoader.displayImage(mMainActivity.getImgServerDress() + mMainActivity.beansRecommend.get(1).getVideoThumbImg(),
							(ImageView) recommendView2.findViewById(R.id.ivImg2), options);
			}
		}
		// Same two-cell pattern as the recommend section, driven by beansTodayHot and the hotView
		// cells.
		if (mMainActivity.beansTodayHot != null && mMainActivity.beansTodayHot.size() > 0) {
			for (int i = 0; i < mMainActivity.beansTodayHot.size(); i++) {
				Log.i("lee", "今日最热资源:" + mMainActivity.beansTodayHot.get(i).getVideoName());
				Log.i("lee", "今日最热资源:" + mMainActivity.beansTodayHot.get(i).getVideoThumbImg());
			}
			((TextView) hotView1.findViewById(R.id.playNum1)).setText(mMainActivity.beansTodayHot
					.get(0).getVideoPlayTimes());
			((TextView) hotView1.findViewById(R.id.tvTxt1)).setText(mMainActivity.beansTodayHot
					.get(0).getVideoName());
			if (mMainActivity.beansTodayHot.get(0).getVideoThumbImg()!= null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
				imageLoader.displayImage(mMainActivity.getImgServerDress() +mMainActivity.beansTodayHot.get(0).getVideoThumbImg(),
						(ImageView) hotView1.findViewById(R.id.ivImg1), options);
			hotView2.setVisibility(mMainActivity.beansTodayHot.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			if (mMainActivity.beansTodayHot.size() > 1) {
				((TextView) hotView2.findViewById(R.id.playNum2)).setText(mMainActivity.beansTodayHot
						.get(1).getVideoPlayTimes());
				((TextView) hotView2.findViewById(R.id.tvTxt2)).setText(mMainActivity.beansTodayHot.get(1).getVideoName());
				if (mMainActivity.beansTodayHot.get(1).getVideoThumbImg() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
					imageLoader.displayImage(mMainActivity.getImgServerDress() + mMainActivity.beansTodayHot.get(1).getVideoThumbImg(),
							(ImageView) hotView2.findViewById(R.id.ivImg2), options);
			}

		}
		// Same pattern again for beansPopular and the hotTopView cells; setting the name before
		// the play count makes no difference.
		if (mMainActivity.beansPopular != null && mMainActivity.beansPopular.size() > 0) {
			for (int i = 0; i < mMainActivity.beansPopular.size(); i++) {
				Log.i("lee", "今日人气资源:" + mMainActivity.beansPopular.get(i).getVideoName());
			}
			((TextView) hotTopView1.findViewById(R.id.playNum1)).setText(mMainActivity.beansPopular
					.get(0).getVideoPlayTimes());
			((TextView) hotTopView1.findViewById(R.id.tvTxt1)).setText(mMainActivity.beansPopular
					.get(0).getVideoName());
			if (mMainActivity.beansPopular.get(0).getVideoThumbImg() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
				imageLoader.displayImage(mMainActivity.getImgServerDress() + mMainActivity.beansPopular.get(0).getVideoThumbImg(),
						(ImageView) hotTopView1.findViewById(R.id.ivImg1), options);
			hotTopView2.setVisibility(mMainActivity.beansPopular.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			if (mMainActivity.beansPopular.size() > 1) {
				((TextView) hotTopView2.findViewById(R.id.tvTxt2)).setText(mMainActivity.beansPopular
						.get(1).getVideoName());
				((TextView) hotTopView2.findViewById(R.id.playNum2)).setText(mMainActivity.beansPopular
						.get(1).getVideoPlayTimes());
				if (mMainActivity.beansPopular.get(1).getVideoThumbImg() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress()))
					imageLoader.displayImage(mMainActivity.getImgServerDress() + mMainActivity.beansPopular.get(1).getVideoThumbImg(),
							(ImageView) hotTopView2.findViewById(R.id.ivImg2), options);
			}

		}
		// Listeners are attached last, after every section has been drawn, and only on a redraw.
		setListener();
	}

	/**
	 * Picks the list item for the tapped cell by comparing it to the six cell views, stores it in
	 * the shared bundle and opens a detail fragment with it.
	 */
	private View.OnClickListener onClickItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == recommendView1) {
				if (mMainActivity.beansRecommend != null && mMainActivity.beansRecommend.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansRecommend.get(0));
			} else if (v == recommendView2) {
				if (mMainActivity.beansRecommend != null && mMainActivity.beansRecommend.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansRecommend.get(1));
			} else if (v == hotView1) {
				if (mMainActivity.beansTodayHot != null && mMainActivity.beansTodayHot.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansTodayHot.get(0));
			} else if (v == hotView2) {
				if (mMainActivity.beansTodayHot != null && mMainActivity.beansTodayHot.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansTodayHot.get(1));
			}else if (v == hotTopView1) {
				if (mMainActivity.beansPopular != null && mMainActivity.beansPopular.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansPopular.get(0));
			} else if (v == hotTopView2) {
				if (mMainActivity.beansPopular != null && mMainActivity.beansPopular.size() > 0)
					bundle.putSerializable("object", mMainActivity.beansPopular.get(1));
			}
			// A new detail fragment is built for every tap, each receiving the shared bundle as
			// its arguments.
			MovieDetailFragment_ fragment = new MovieDetailFragment_();
			fragment.setArguments(bundle);
			mMainActivity.replaceFragment(fragment, fragment.getClass().getSimpleName(),
					true, true);
		}
	};

	@Override
	public void onResume() {
		// Whenever the home screen returns to the foreground it selects tab 0, sets the search
		// type to 0 and sets isIndex; onPause, onStop and onDestroy each clear the flag again.
		mMainActivity.tabHost.setCurrentTab(0);
		mMainActivity.searChType = "0";
		mMainActivity.isIndex = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		mMainActivity.isIndex = false;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		mMainActivity.isIndex = false;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		mMainActivity.isIndex = false;
		super.onStop();
	}

}

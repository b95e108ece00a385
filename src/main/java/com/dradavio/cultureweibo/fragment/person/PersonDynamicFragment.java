/*
 * Shows the friend dynamics of MainActivity.userID in a pull-to-refresh list that pages from its
 * end. afterViews either renders rows kept from an earlier view or asks for the first page at
 * offset 0. Each pull raises the offset by GlobalVal.MaxNum and asks again. fillData parses each
 * reply into a page and hands it to renderView, which binds the adapter once, passes later pulled
 * pages to its refresh, and then wires the pull and item-click listeners. A clicked row opens a
 * picture or a movie detail page, chosen by its content type.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.PersonAdapter.FriendDynamicAdapter;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment_;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.JsonUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * friend dynamics fragment.</br>
 */
@EFragment(R.layout.person_main_xml)
public class PersonDynamicFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	@Inject
	FriendDynamicAdapter mAdapter;
	@ViewById(R.id.personFansid)
	PullToRefreshListView pullToRefreshListView;
	
	private boolean isFirstLoad = false;
	private boolean isResh = false;
	private ListView actualListView;
	private int page;
	private View pView;
	/**
	 * Offset sent with each request: 0 for the first page, then raised by GlobalVal.MaxNum before
	 * each pull's request.
	 */
	private int start;

	/**
	 * Static, so the counts from the latest successful reply are shared by every instance of this
	 * fragment; optString keeps "0" when the reply lacks the key.
	 */
	private static String fansNum;
	private static String attentinNums;
	/**
	 * Made in onCreate rather than afterViews, so its rows outlive a rebuilt view and let
	 * afterViews skip the request; it is also the list the item click reads by position.
	 */
	private ArrayList<DynamicSourceInfo> DynamicInfos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DynamicInfos = new ArrayList<DynamicSourceInfo> ();
	}

	@AfterViews
	public void afterViews() {
		// A rebuilt view gets its list through the first-render branch of renderView.
		isResh = false;
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Rows already held from an earlier view are rendered again without a new request, and the
		// next pull goes on from the offset of their last page.
		if (DynamicInfos != null && DynamicInfos.size() > 0) {
			renderView(DynamicInfos);
		}  else {
			start = 0;
			fillData(true);
		}
	}

	private void fillData(boolean load) {
		// The matching anyWay callback closes this dialog and ends the pull animation.
		mMainActivity.showDialog();
		mMainActivity.appDao.getUserFriendsDynamicInfo(new ResponseAction(
				mMainActivity) {
			@Override
			public void onSuccess(Object entity) {
				super.onSuccess(entity);
				if (entity != null) {
					Log.i("lee", "entity=" + entity);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject((String) entity);
					} catch (JSONException e) {
						e.printStackTrace();
						// An answer that is no JSON object changes nothing on the page.
						return;
					}
					fansNum = jsonObject.optString("fansCount", "0");
					attentinNums = jsonObject.optString("focusCount", "0");

					Log.i("lee", "attentinNums=" + attentinNums);
					// The first page is parsed into DynamicInfos, the list the adapter renders; a
					// pulled page is parsed on its own, and refresh appends it to that list.
					ArrayList<DynamicSourceInfo> page = isResh ? new ArrayList<DynamicSourceInfo>() : DynamicInfos;
					JsonUtil.getFriendDynamic(
							jsonObject.optString("resources"), page);
					renderView(page);
				}
			}

			@Override
			public void onFailure(String msg) {
				// getString needs the fragment attached: a tab switch may have removed it before
				// the reply.
				if (isAdded()) {
					mMainActivity
							.showCenterToast(getString(R.string.network_error));
				}
				super.onFailure(msg);
			}

			@Override
			public void anyWay() {
				pullToRefreshListView.onRefreshComplete();
				mMainActivity.dissMissDialog();
				super.anyWay();
			}
		}, MainActivity.userID, "" + start, (GlobalVal.MaxNum + "").trim());
	}

	private void renderView(ArrayList<DynamicSourceInfo> page) {
		// isResh is set by each pull and cleared when the view is rebuilt, so a pulled page goes
		// through the adapter's refresh and a new view gets the whole list.
		if (isResh) { // 刷新
			// An empty pulled page shows a toast and returns before the listeners are set again,
			// so nothing reaches the adapter.
			if (page.isEmpty()) {
				if (!isFirstLoad)
					pullToRefreshListView.onRefreshComplete();
				mMainActivity.showCenterToast("没有更多数据");
				return;
			}
			mAdapter.refresh(page);
		} else {
			// 设置listView数据
			if (DynamicInfos == null) {
				if (!isFirstLoad)
					mMainActivity.showCenterToast(getResources().getString(
							R.string.network_error));
				return;
			}
			Log.i("lee", "DynamicInfos=" + DynamicInfos.size());
			// actualListView is only assigned here, so the refresh branch relies on a first render
			// having run before and passes the list view kept from it to setListener.
			actualListView = pullToRefreshListView.getRefreshableView();
			mAdapter.setData(DynamicInfos);
			actualListView.setAdapter(mAdapter);
		}
		Log.i("lee", "开始填充数据");
		// Runs after every render; a ListView keeps one item-click listener, so repeating the call
		// replaces it.
		setListener(actualListView);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isResh = true;
		 // The offset is raised before fillData reads it, so with a page size of 10 the first pull
		 // asks from 10 and the second from 20.
		 start += GlobalVal.MaxNum;
		fillData(true);
		Log.i("lee", "start=" + start);
	}

	private void setListener(ListView listView) {
		pullToRefreshListView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Bundle bundle = new Bundle();
				// Positions above 0 are shifted down by one to index DynamicInfos: position 3
				// reads element 2, while position 0 reads element 0 unchanged.
				if (position > 0) {
					position = position - 1;
				}
				// Content type "1" opens the picture page with an ImageInfo; any other type opens
				// the movie page with a MovieListInfo that also carries that type.
				if (DynamicInfos.get(position).getContentType().equals("1")) {
					PictureDetailFragment_ pictureDetailFragment_ = new PictureDetailFragment_();

					ImageInfo imageInfo = new ImageInfo(
							DynamicInfos.get(position).getContentId(), DynamicInfos
									.get(position).getContentName(),DynamicInfos
									.get(position).getContentImg(), null,
							DynamicInfos.get(position).getContentAddTime(), null,
							false, null, null, false);
					bundle.putSerializable("object", imageInfo);
					pictureDetailFragment_.setArguments(bundle);
					mMainActivity.replaceFragment(pictureDetailFragment_,
							pictureDetailFragment_.getClass().getSimpleName(),
							true, true);
				} else {
					MovieDetailFragment_ movieDetailFragment_ = new MovieDetailFragment_();

					MovieListInfo movieListInfo = new MovieListInfo(
							DynamicInfos.get(position)
									.getContentId(), DynamicInfos.get(position)
									.getContentType(), DynamicInfos.get(position)
									.getContentImg(), DynamicInfos.get(position)
									.getContentName(), "", "", DynamicInfos
									.get(position).getContentAddTime());
					bundle.putSerializable("object", movieListInfo);
					movieDetailFragment_.setArguments(bundle);
					mMainActivity.replaceFragment(movieDetailFragment_,
							movieDetailFragment_.getClass().getSimpleName(),
							true, true);
				}

			}
		});
	}

	/**
	 * Built with no Looper argument, so it handles messages on the thread that created the
	 * fragment; it hides pView and either shows a failure toast or renders DynamicInfos.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pView.setVisibility(View.GONE);
			if (DynamicInfos.isEmpty()) {
				Toast.makeText(mMainActivity, "获取数据失败", Toast.LENGTH_LONG)
						.show();
			} else {
				renderView(DynamicInfos);
			}
		}
	};
	
	private void getDate(String start) {
		Log.i("hck", "HotActivity getDate start:" + start);
		// Replaces DynamicInfos with a new empty list, so the handler then takes its empty-list
		// branch; the start argument is only logged.
		DynamicInfos = new ArrayList<DynamicSourceInfo>();
	}

	/**
	 * Runs getDate off the UI thread and then sends an empty Message, so the handler's view work
	 * happens back on its own thread.
	 */
	class Threads extends Thread {
		String start;

		public Threads(String s) {
			start = s;
		}

		@Override
		public void run() {
			Log.i("Lee", " Threads run ");
			super.run();
			getDate(start);
			Message msg = new Message();
			// 加Message发送信息，通知UI组件更新
			handler.sendMessage(msg);
			start = null;
		}
	}
}

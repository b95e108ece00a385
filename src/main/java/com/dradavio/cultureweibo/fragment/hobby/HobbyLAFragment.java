/*
 * Shows the user's hobbies in a pull-to-refresh list that loads more pages when pulled from the
 * end. init resets the offset and requests the first page. Each reply reaches responseAction,
 * which stores it in MainActivity.AhobbyInfos and passes it to renderView. The isreFresh flag
 * decides whether the list gets a fresh adapter binding or only an adapter refresh. A row click
 * either opens a HobbyContentFragment_ of type "LA" or sends a cancel request, and a "200" reply
 * to that request removes the row.
 */
package com.dradavio.cultureweibo.fragment.hobby;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyLAAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.hobby_pull_refresh_listview)
public class HobbyLAFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.hobbyPullID)
	PullToRefreshListView pullToRefreshListView;
	// 适配器
	@Inject
	HobbyLAAdapter hobbyLAAdapter;
	// 网络请求的开始位置
	private int start;
	/**
	 * True from a pull until its reply is rendered, so renderView hands that page to
	 * hobbyLAAdapter.refresh instead of binding the adapter again.
	 */
	private boolean isreFresh = false;
	/**
	 * Set on each row click and read later by cancelresponseAction, so the row removed is the one
	 * clicked most recently.
	 */
	private HobbyInfo hobbyInfo;
	private ResponseAction responseAction = new ResponseAction(MainActivity.mInstance) {
		@Override
		public void onSuccess(ArrayList entities) {
			// Each success replaces the static list, so after a pull it holds only that page's
			// entries, not every page loaded so far.
			MainActivity.AhobbyInfos = entities;
			renderView(MainActivity.AhobbyInfos);
			super.onSuccess(entities);
		}

		@Override
		public void onFailure(String msg) {
			HashMap<String, String> where = new HashMap<String, String>();
			where.put("msg", msg);
			super.onFailure(msg);
		}

		@Override
		public void anyWay() {
			// Closes both the pull indicator and the dialog opened in fillData.
			pullToRefreshListView.onRefreshComplete();
			mMainActivity.dissMissDialog();
		}

	};

	@SuppressWarnings({ "unused", "deprecation" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 初始化操作
	 */
	@AfterViews
	public void init() {

		setPageTitle(".");
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		mMainActivity.BackArea.setVisibility(View.INVISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.VISIBLE);
		mMainActivity.CameraView.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.searchView.setVisibility(View.VISIBLE);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(this);
		// Each view creation restarts at the first page, which gets the new list view its adapter.
		start = 0;// 起始位置设为0
		isreFresh = false;

		MainActivity.searChType = "1";
		fillData(start);

	}

	// 初始化之后执行，加载数据
	private void fillData(int start) {
		mMainActivity.showDialog();
		// Asks for GlobalVal.MaxNum entries from offset start, both sent as strings.
		mMainActivity.appDao.getUserHobby(responseAction, mMainActivity.userID,
				"" + start, "" + GlobalVal.MaxNum);
	}

	private void renderView(ArrayList<HobbyInfo> hobbyInfos) {

		// A null reply leaves the rows as they were and only shows the network error toast.
		if (MainActivity.AhobbyInfos == null) {

			mMainActivity.showCenterToast(getResources().getString(
					R.string.network_error));
			return;
		}
		if (isreFresh) {
			refresh(hobbyInfos);
			return;
		}
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setDividerHeight(2);
		// Only a non-pull reply binds data, click listener and adapter; after a pull only
		// refresh() runs, so the listener set here stays.
		hobbyLAAdapter.setData(MainActivity.AhobbyInfos);
		hobbyLAAdapter.setClickListener(mItemClick);
		actualListView.setAdapter(hobbyLAAdapter);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isreFresh = true;
		// With MaxNum 20, the first pull asks from 20 and the second from 40; init sets it back to
		// 0.
		start += GlobalVal.MaxNum;// 改变起始位置
		fillData(start);
		Log.i("lee", "start=" + start);

	}

	private void refresh(ArrayList<HobbyInfo> resourceInfos) {

		hobbyLAAdapter.refresh(resourceInfos);
		isreFresh = false;
	}

	/**
	 * 按钮监听器
	 */
	private View.OnClickListener mItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row view carries its HobbyInfo under R.id.object and its role ("item" or
			// "cancelBtn") under R.id.laitem; any other role does nothing.
			hobbyInfo = (HobbyInfo) v.getTag(R.id.object);
			// 进入内容页
			if (v.getTag(R.id.laitem).equals("item")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "LA");
				bundle.putSerializable("object", hobbyInfo);
				HobbyContentFragment_ hobbyContentFragment = new HobbyContentFragment_();
				hobbyContentFragment.setArguments(bundle);
				switchContent(hobbyContentFragment);
			} else if (v.getTag(R.id.laitem).equals("cancelBtn")) {

				mMainActivity.showDialog();
				mMainActivity.appDao.cancelAttentionHobby(cancelresponseAction,
						mMainActivity.userID, hobbyInfo.getClusterId());
			}

		}
	};

	/**
	 * 取消关注的回调
	 */
	private ResponseAction cancelresponseAction = new ResponseAction(
			mMainActivity) {
		@Override
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			// Only an entity equal to the string "200" removes the row and shows the confirmation;
			// any other success value leaves the list as it is.
			if (entity.equals("200")) {

				hobbyLAAdapter.removeItem(hobbyInfo);
				mMainActivity.showCenterToast("已经取消关注");

			}
		}

		@Override
		public void onFailure(String msg) {
			super.onFailure(msg);
			// The toast is skipped once the fragment is no longer attached to its activity.
			if (HobbyLAFragment.this.isAdded()) {
				mMainActivity.showCenterToast("取消关注失败");
			}
		}

		@Override
		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};

	@Override
	public void onResume() {
		// searChType is set back to "1" on every resume as well as in init.
		MainActivity.searChType = "1";
		super.onResume();
	}

}

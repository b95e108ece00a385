/*
 * Shows the hobbies the user has created, and opens a HobbyContentFragment_ of type "LM" when an
 * item is clicked. The list is kept in the static MainActivity.hobbyInfos. afterViews requests it
 * only when that cache is null or empty, and otherwise draws the cached list at once. A successful
 * reply fills the cache and then calls renderView. The pull callback is empty, so nothing here
 * reloads a filled cache.
 */
package com.dradavio.cultureweibo.fragment.hobby;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyLMAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.hobby_pull_refresh_listview)
public class HobbyLMFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewById(R.id.hobbyPullID)
	PullToRefreshListView pullToRefreshListView;
	@Inject
	HobbyLMAdapter hobbyLMAdapter;// 适配器

	/**
	 * 点击内容
	 */
	protected View.OnClickListener onItemClickListen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The item's HobbyInfo is read from the view's keyless tag; a tag of another type
			// would throw ClassCastException in the cast below.
			Log.i("lee", "(HobbyInfo)(TAG1)=" + v.getTag());
			Bundle bundle = new Bundle();
			bundle.putString("type", "LM");
			bundle.putSerializable("object", (HobbyInfo) v.getTag());
			HobbyContentFragment_ hobbyContentFragment = new HobbyContentFragment_();
			hobbyContentFragment.setArguments(bundle);
			switchContent(hobbyContentFragment);

		}
	};

	private ResponseAction responseAction = new ResponseAction(mMainActivity) {
		@Override
		public void onSuccess(ArrayList entities) {
			// Replacing the shared cache before rendering lets later visits to this fragment reuse
			// this reply without a request.
			MainActivity.hobbyInfos = entities;
			renderView();
			super.onSuccess(entities);
		}

		@Override
		public void onFailure(String msg) {
			HashMap<String, String> where = new HashMap<String, String>();
			where.put("msg", msg);

			// The error toast calls getResources, which works only while the fragment is attached.
			if (HobbyLMFragment.this.isAdded()) {
				mMainActivity.showCenterToast(getResources().getString(
						R.string.network_error));
			}
			super.onFailure(msg);
		}

		@Override
		public void anyWay() {
			// Closes both the pull indicator and the dialog opened by fillData.
			pullToRefreshListView.onRefreshComplete();
			mMainActivity.dissMissDialog();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@AfterViews
	public void afterViews() {

		setPageTitle("");
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		mMainActivity.BackArea.setVisibility(View.INVISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.VISIBLE);
		mMainActivity.CameraView.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.searchView.setVisibility(View.VISIBLE);
		MainActivity.searChType = "1";

		// 请求数据
		if (MainActivity.hobbyInfos == null || MainActivity.hobbyInfos.size() <= 0) {

			// Only a missing or empty cache sends a request; a filled cache is drawn without
			// contacting the server.
			fillData(true);
		} else {
			renderView();
		}
	}

	/**
	 * Passing false does nothing; only a first load shows the dialog and sends the request.
	 */
	private void fillData(boolean isFirstLoad) {

		if (isFirstLoad) {
			mMainActivity.showDialog();
			mMainActivity.appDao.getUserCreateHobby(responseAction,
					mMainActivity.userID);
		}
	}

	@SuppressWarnings("deprecation")
	private void renderView() {
		Log.i("lee", "开始填充数据");
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setDividerHeight(2);
		Log.i("lee", "");
		// The adapter reads from the static cache, which the success handler filled just before
		// this call.
		hobbyLMAdapter.setData(MainActivity.hobbyInfos);
		hobbyLMAdapter.setOnItemClickListener(onItemClickListen);
		actualListView.setAdapter(hobbyLMAdapter);

	}

	/**
	 * Pulls send no request here, so the list stays as first loaded.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onResume() {
		MainActivity.searChType = "1";
		super.onResume();
	}

}

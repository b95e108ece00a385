/*
 * Sets up the main activity's chrome for a message list screen and binds an injected adapter to a
 * pull-to-refresh list. afterViews shows the back area, action bar and center title, and hides the
 * tab widget, camera view and left title. It asks fillData for data when hobbyInfos is empty, then
 * calls renderView. renderView first shows a network-error toast when the list is null and
 * isFirstLoad is false, then attaches mAdapter to the ListView inside the pull-to-refresh view.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.PersonAdapter.MSGCommentAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.LinkedList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_pull_refresh_listview)
public class MSGCommentFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.messagePullID)
	PullToRefreshListView pullToRefreshListView;

	@Inject
	MSGCommentAdapter mAdapter;
 
	private ListView actualListView;
	/**
	 * Starts empty, not null: fillData requests nothing, and renderView tells a network error only
	 * for a null list.
	 */
	private LinkedList<HobbyInfo> hobbyInfos = new LinkedList<HobbyInfo>();
	/**
	 * Only read in the shown code, so it stays false and the toast in renderView depends on the
	 * list alone.
	 */
	private boolean isFirstLoad = false;

	@AfterViews
	public void afterViews() {
		setPageTitle(getString(R.string.message_list));
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		if (hobbyInfos == null || hobbyInfos.size() < 1) {
			fillData(true);
		}
		renderView();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	private void fillData(final boolean load) {
		
	}

	private void renderView() {
		if (hobbyInfos == null) {
			if (!isFirstLoad) {
				mMainActivity.showCenterToast(getResources().getString(
						R.string.network_error));
			}
		}
		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
		actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
	}

}

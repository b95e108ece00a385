/*
 * Lists the messages the current user has received and opens a reply screen for a tapped one.
 * afterViews adjusts the activity chrome, resets the offset, then renders a list kept from an
 * earlier view or calls fillData(true), which shows the progress dialog and requests the received
 * list. responseAction shows an empty-data text for an empty reply, stores and renders a non-empty
 * one, and reuses that text for failures. renderView binds the list and click listener to the
 * adapter, and mClickItem hands the tapped message to a MSGReceiveEditFragment.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.PersonAdapter.MSGReceivedAdapter;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_pull_refresh_listview)
public class MSGReceivedFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.messagePullID)
	PullToRefreshListView pullToRefreshListView;
	@ViewById(R.id.message_null_data)
	TextView data_null;
	@Inject
	MSGReceivedAdapter mAdapter;

	private ListView actualListView;
	private boolean isFirstLoad = false;
	private ArrayList<MessageInfo> messageInfos;
	/**
	 * Static, so shared by all instances; afterViews sets it to "0" before any load.
	 */
	private static String start;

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
		start = "0";
		if (messageInfos != null && messageInfos.size() > 0) {
			renderView();
		} else {
			fillData(true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private void fillData(final boolean load) {
		// With false, no request is made and the dialog is not shown.
		if (load) {
			mMainActivity.showDialog();
			mMainActivity.appDao.getUserReceiveMesageList(responseAction,
					mMainActivity.userID, start, "" + GlobalVal.MaxNum);
		}
	}

	private ResponseAction responseAction = new ResponseAction(mMainActivity) {
		public void onSuccess(ArrayList entities) {
			// The empty branch closes the dialog itself and skips super.onSuccess; the other
			// branch calls super only after the list is bound.
			if (entities.size() == 0) {
				// getString needs the fragment attached: a tab switch may have removed it before
				// the reply.
				if (isAdded()) {
					data_null.setVisibility(View.VISIBLE);
					data_null.setText(getString(R.string.get_data_empty));
				}
				mMainActivity.dissMissDialog();
			} else {
				messageInfos = entities;
				renderView();
				super.onSuccess(entities);
			}
		}

		public void onFailure(String msg) {
			super.onFailure(msg);
			Map<String, String> map = new HashMap<String, String>();
			map.put("msg", msg);
			// Failures reuse the empty-data view to show the error text, while the fragment is
			// attached.
			if (isAdded()) {
				data_null.setVisibility(View.VISIBLE);
				data_null.setText(getString(R.string.get_data_error));
				mMainActivity.showCenterToast(getResources().getString(
						R.string.network_error));
			}
		}

		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};

	private void renderView() {
		if (messageInfos == null) {
			data_null.setVisibility(View.VISIBLE);
			mMainActivity.showCenterToast(getResources().getString(
					R.string.network_error));
		}
		// Hidden before binding so an earlier empty or error text does not stay over the list.
		data_null.setVisibility(View.GONE);
		mAdapter.setData(messageInfos);
		// Each item view's tag must hold its MessageInfo, since mClickItem casts getTag to one.
		mAdapter.setClickItemListener(mClickItem);
		actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
	}

	private View.OnClickListener mClickItem = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MessageInfo messageInfo = (MessageInfo) v.getTag();
			Bundle b = new Bundle();
			b.putSerializable("object", messageInfo);
			// "receive" makes the reply screen call updateMessage before loading the conversation.
			b.putString("type", "receive");
			// The underscore subclass is the one AndroidAnnotations generates to inject views and
			// run @AfterViews methods, so it is the class to instantiate.
			MSGReceiveEditFragment fragment = new MSGReceiveEditFragment_();
			fragment.setArguments(b);
			mMainActivity.replaceFragment(fragment, fragment.getClass()
					.getSimpleName(), true, true);
		}
	};

}

/*
 * Lists the hobby circles the current user created and lets the user delete them or open the
 * create form. init fetches the list for MainActivity.userID through fillData. renderView hands
 * the list to the HobbyManageAdapter, sets the adapter on the pull-to-refresh list and wires the
 * adapter's item click to cancelBtn. cancelBtn asks for confirmation in a DlgTips dialog and sends
 * the delete request with the circle's cluster id. The bar's left title becomes the link to the
 * create form.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyManageAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgTips;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.manage_hobby)
public class ManageHobbyFtagment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	@Inject
	public HobbyManageAdapter hobbyManageAdapter;
	@ViewById(R.id.myHobbyInfos)
	PullToRefreshListView pullToRefreshListView;
	@ViewById(R.id.mh_null_data)
	TextView MHNullDta;

	private boolean isFirstLoad;
	private ArrayList<HobbyInfo> hobbyInfos;

	private View.OnClickListener cancelBtn = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Casts the clicked view's tag to HobbyInfo, so the adapter's rows must carry their
			// item as the tag.
			final HobbyInfo hobbyInfo = (HobbyInfo) v.getTag();
			final DlgTips mDlgTips = new DlgTips(mMainActivity);
			mDlgTips.SetTip("确定删除爱好圈?");
			mDlgTips.setCertainListen(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("lee", "hobbyInfo=" + hobbyInfo.getClusterId());
					mMainActivity.appDao.userDeletHobby(
							new ResponseAction(mMainActivity) {

								@Override
								public void onSuccess(Object entity) {
									super.onSuccess(entity);
									// refresh runs on every success, before the entity check. The
									// dialog closes only when the answer carries an entity. Toasts
									// are skipped once the fragment is detached, because the
									// callback can arrive after the page was left.
									hobbyManageAdapter.refresh(hobbyInfo);
									if (entity != null) {
										mDlgTips.dismiss();
										if (isAdded()) {
											mMainActivity.showCenterToast("操作成功");
										}
									}
								}

								@Override
								public void onFailure(String msg) {
									super.onFailure(msg);
									if (isAdded()) {
										mMainActivity.showCenterToast("操作失败:" + msg);
									}
								}

								@Override
								public void anyWay() {
									super.anyWay();
								}
							}, hobbyInfo.getClusterId());
				}
			});
			mDlgTips.setCancelListen(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mDlgTips.dismiss();
				}
			});
			mDlgTips.show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, which runs before init, so the list exists before the first load
		// answers.
		hobbyInfos = new ArrayList<HobbyInfo>();
	}

	@AfterViews
	public void init() {
		setPageTitle(getString(R.string.manage_hobby));
		setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		// The left title is reused as an add entry; its click is wired in setListen.
		mMainActivity.TvLeftTitle.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setText(getString(R.string.manage_hoby_add));
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		fillData(true);
		setListen();
	}

	private void fillData(boolean isFirstLoad) {
		// Closed again by the request's anyWay.
		mMainActivity.showDialog();
		mMainActivity.appDao.getUserCreateHobby(new ResponseAction(
				mMainActivity) {
			// A null list keeps the previous data and leaves the view untouched, as does an
			// answer to a page already left.
			public void onSuccess(java.util.ArrayList entities) {
				super.onSuccess(entities);
				if (entities != null && isAdded()) {
					hobbyInfos = entities;
					renderView();
				}
			};

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				if (isAdded()) {
					// getResources throws IllegalStateException on a detached fragment, which the
					// isAdded check above prevents.
					mMainActivity.showCenterToast(getResources().getString(
							R.string.get_data_error));
				}
			}

			@Override
			public void anyWay() {
				super.anyWay();
				mMainActivity.dissMissDialog();
			}

		}, MainActivity.userID);

	}

	private void renderView() {
		hobbyManageAdapter.setData(hobbyInfos);
		// Every successful load sets the adapter again, with the new list already in it.
		pullToRefreshListView.setAdapter(hobbyManageAdapter);
		pullToRefreshListView.setDividerDrawable(getResources().getDrawable(
				R.drawable.list_line));
		// Row clicks reach cancelBtn, so tapping a row's control starts the delete dialog.
		hobbyManageAdapter.setOnItemClickListener(cancelBtn);
	}

	private void setListen() {
		// 进入创建爱好圈
		mMainActivity.TvLeftTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AddHobbyFragment_ addHobbyFragment_ = new AddHobbyFragment_();
				mMainActivity.replaceFragment(addHobbyFragment_,
						addHobbyFragment_.getClass().getSimpleName(), true,
						true);
			}
		});

	}

	/**
	 * Pulling the list down starts no reload here.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	}

}

/*
 * Lists the fans returned by getUserFansInfo for MainActivity.userID, fetched in one request of up
 * to 100 rows from offset "0", with no paging on pull. A shared ResponseAction parses the reply
 * into userInfos, and renderView binds that list to the adapter along with a click listener.
 * Clicks are told apart by a tag on the view. An item opens that user's page, and an attention
 * button calls AttentionOther for the fan and drops the fan from the list on success.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.PersonAdapter.FansAdapter;
import com.dradavio.cultureweibo.bean.AttentionUserInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * fans fragment.</br>
 */
@EFragment(R.layout.person_main_xml)
public class PersonFansFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	@Inject
	FansAdapter mAdapter;
	@ViewById(R.id.personFansid)
	PullToRefreshListView pullToRefreshListView;
	
	private boolean isFirstLoad = false;
	private ListView actualListView;
	private String start;

	/**
	 * Kept across view rebuilds, so afterViews renders it again without a request when it holds
	 * rows; an empty list is fetched again.
	 */
	private ArrayList<AttentionUserInfo> userInfos;
	/**
	 * Holds the fan last clicked; the attention callback reads it when its reply arrives to choose
	 * which row to remove.
	 */
	private AttentionUserInfo fansUserInfo;

	@AfterViews
	public void afterViews() {
		start = "0";
		if (userInfos != null && userInfos.size() > 0) {
			renderView();
		} else {
			fillData(true);
		}
	}

	private void fillData(boolean load) {
		mMainActivity.showDialog();		
		// Sends the user id, the offset and a fixed limit of "100"; the reply goes to
		// responseAction.
		mMainActivity.appDao.getUserFansInfo(responseAction, MainActivity.userID,start,"100");
	}
	private ResponseAction responseAction = new ResponseAction(mMainActivity){
		@Override
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			try {
				// A new list is made for each reply; if parsing fails partway, the rows read so
				// far stay in userInfos but renderView is not reached.
				userInfos = new ArrayList<AttentionUserInfo>();
				JSONArray jsonArray = new JSONArray((String)entity);
				for(int i=0;i<jsonArray.length();i++){
					userInfos.add(new AttentionUserInfo(jsonArray.getJSONObject(i)));
				}
				renderView();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(String msg) {
			super.onFailure(msg);
			if (PersonFansFragment.this.isAdded()){
				mMainActivity.showCenterToast(getResources().getString(
						R.string.network_error));
			}
		}
		
		@Override
		public void anyWay() {
			mMainActivity.dissMissDialog();
			super.anyWay();
		}
	};
	

	private void renderView() {
		// 设置listView数据
		if (userInfos == null) {
			
				mMainActivity.showCenterToast(getResources().getString(
						R.string.network_error));
			return;
		}
		// Rebinds on every call, setting the data and the click listener before the adapter goes
		// onto the list view.
		actualListView = pullToRefreshListView.getRefreshableView();
		mAdapter.setData(userInfos);
		mAdapter.setOnItemClickListener(mItemClick);
		actualListView.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	private View.OnClickListener mItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter's views carry the fan under R.id.object and the action name, "item" or
			// "attention", under R.id.laitem; any other name does nothing.
			fansUserInfo = (AttentionUserInfo) v.getTag(R.id.object);
			if (v.getTag(R.id.laitem).equals("item")) {
				Bundle bundleUser = new Bundle();
				UserInfo userInfo = new UserInfo(fansUserInfo.getUserId(), "",
						fansUserInfo.getUserNickName(), "", fansUserInfo.getPortraitStatus(), fansUserInfo.getPortraitUrl(),
						"", "", "", "", "",
						"", "", "", "", "",
						"", "", "","", "");
				bundleUser.putSerializable("object", userInfo);

				OtherFragment_ fragment = new OtherFragment_();
				fragment.setArguments(bundleUser);
				mMainActivity.replaceFragment(fragment, fragment.getClass()
						.getSimpleName(), false, true);
			} else if (v.getTag(R.id.laitem).equals("attention")){
				mMainActivity.showDialog();
				mMainActivity.appDao.AttentionOther(new ResponseAction(mMainActivity){
					@Override
				public void onSuccess(Object entity) {
					super.onSuccess(entity);
					// The row is removed from the adapter even when the fragment has left; only
					// the toast needs it attached.
					mAdapter.removeItem(fansUserInfo);
					if (PersonFansFragment.this.isAdded())
					mMainActivity.showCenterToast("操作成功");
				}
				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					if (PersonFansFragment.this.isAdded())
					mMainActivity.showCenterToast(msg);
				}
				@Override
				public void anyWay() {
					mMainActivity.dissMissDialog();
					super.anyWay();
				}
			}, MainActivity.userID, fansUserInfo.getUserId());
		}
		}
	};
}

/*
 * Shows hobby categories in one list and the hobbies of a chosen category in a pull-to-refresh
 * list. The first load sends one request whose JSON reply carries both the category list, parsed
 * into the activity's Typebeans, and a default hobby list, parsed into Infobeans. renderView then
 * fills the category list with names and the hobby list with Infobeans. Tapping a category resets
 * hstart and requests that category's first page through fillDataHobby. Each pull from the end
 * raises hstart by GlobalVal.MaxNum and requests the next page of the category at postion.
 * repfreshList decides whether a reply replaces the rows, goes below them, or is reported as
 * empty.
 */
package com.dradavio.cultureweibo.fragment.hobby;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyContentadpter;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyLTAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.hobby_type)
public class HobbyLTFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.hobbyTypePullID)
	PullToRefreshListView mPullRefreshListView;
	@ViewById(R.id.HobbyTypeID)
	ListView LstHobbyType;
	@ViewById(R.id.null_data)
	TextView TvNulldata;
	@Inject
	HobbyLTAdapter hobbyLTAdapter;

	/**
	 * Offset sent with the combined first-load request; nothing shown here changes it from 0.
	 */
	private int start;
	/**
	 * Offset inside the chosen category: 0 after a category tap, then raised by MaxNum per pull,
	 * e.g. 0, 20, 40 when MaxNum is 20.
	 */
	private int hstart;
	private int[] location;
	private ImageLoader imageLoader; // Imageloader
	private boolean isResh;
	private DisplayImageOptions options;
	/**
	 * Default hobby list from the first reply, made new in onCreate, while the categories live on
	 * MainActivity.
	 */
	private ArrayList<HobbyInfo> Infobeans;
	private String[] hobbyType;
	private static String type;
	private ArrayList<HobbyInfo> hobbyInfos;
	private ListView actualListView;
	private boolean isFirstLoad = false;
	private View pView;
	private int width;
	private static int post;
	/**
	 * Index into Typebeans used by pulls; it is 0 until a category is tapped, so a pull before any
	 * tap appends the first category's page at offset MaxNum below the default list.
	 */
	private int postion = 0;
	private HobbyContentadpter adpter;
	private Map<Integer, HobbyContentadpter> adpters;
	private String json;
	private int page = 1;
	/**
	 * Handles the combined first-load reply, whose entity is a JSON string.
	 */
	private ResponseAction responseAction = new ResponseAction(mMainActivity) {
		@Override
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			try {
				JSONObject json = new JSONObject((String) entity);
				// Typebeans belongs to MainActivity, so the categories outlive this fragment and
				// let a later instance skip the request in init.
				JsonUtil.getHobbyType(json.optString("clusterCategoryList"), mMainActivity.Typebeans);
				JsonUtil.getHobbyTypeInfo(json.optString("defaultClusterList"), Infobeans);
				// Resources need an attached fragment, and the reply may come after the user has
				// left; a tab shown again draws what was kept.
				if (isAdded()) {
					renderView();
				}
			} catch (JSONException e) {
				// A malformed reply is only logged and leaves both lists as they were.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(String msg) {
			super.onFailure(msg);
		}

		@Override
		public void anyWay() {
			mPullRefreshListView.onRefreshComplete();
			mMainActivity.dissMissDialog();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both are created before the views exist, because responseAction and renderView use
		// Infobeans.
		adpters = new HashMap<Integer, HobbyContentadpter>();
		Infobeans = new ArrayList<HobbyInfo>();
	}

	@AfterViews
	protected void init() {
		setPageTitle(".");
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		mMainActivity.BackArea.setVisibility(View.GONE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.VISIBLE);
		mMainActivity.CameraView.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.searchView.setVisibility(View.VISIBLE);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		MainActivity.searChType = "1";

		// With categories already cached no request is sent, and renderView uses this instance's
		// Infobeans; in a new instance that list is empty, so the no-data text and toast show.
		if (mMainActivity.Typebeans == null || mMainActivity.Typebeans.size() <= 0) {
			
			fillData(true);
		}else{
			
			renderView();
		}
		// Listeners are attached after the first render in both branches.
		setListener();
	}

	private void setListener() {
		mPullRefreshListView.setOnRefreshListener(this);
		hobbyLTAdapter.setOnItemClickListener(onItemClickListener);
		LstHobbyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected row turns white and the other rows on screen get home_divide.
				view.setBackgroundColor(getResources()
						.getColor(R.color.white));
				for (int i = 0; i < LstHobbyType.getChildCount(); i++) {
					if (LstHobbyType.getChildAt(i) != view) {
						LstHobbyType.getChildAt(i).setBackgroundColor(
								getResources()
										.getColor(R.color.home_divide));
					}

				}
				// Starting the category at offset 0 makes repfreshList replace the rows instead of
				// appending.
				hstart = 0;
				postion = position;
				fillDataHobby(position);
			}
		});
	}
	
	private void fillDataHobby(int position){
		
		// Category pages show no dialog; their callback only closes the pull indicator.
		mMainActivity.appDao.getHobbyContent(
				new ResponseAction(mMainActivity) {
					@Override
					public void onSuccess(ArrayList entities) {
						super.onSuccess(entities);
						
						if (isAdded()) {
							repfreshList(entities);
						}
					}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
					}

					@Override
					public void anyWay() {
						super.anyWay();
						mPullRefreshListView.onRefreshComplete();
					}

				}, mMainActivity.userID, mMainActivity.Typebeans.get(position).getCid(),
				"" + hstart, "" + GlobalVal.MaxNum);

	}

	// 初始化之后执行，加载数据
	private void fillData(boolean isFirstLoad) {

		if (isFirstLoad) {
			mMainActivity.showDialog();
			this.isFirstLoad = isFirstLoad;
			mMainActivity.appDao.getHobbyTypeAndList(responseAction,
					mMainActivity.userID, "" + start, "" + GlobalVal.MaxNum);
		}

		// Runs whether or not a request was sent, so the pull indicator also closes for
		// fillData(false).
		mPullRefreshListView.onRefreshComplete();
	}

	private void renderView() {
		
		Log.i("lee", "mMainActivity.Typebeans = "+mMainActivity.Typebeans.size());
		// Without categories there is nothing to pick, so neither list gets an adapter and the
		// no-data text shows.
		if (mMainActivity.Typebeans == null || mMainActivity.Typebeans.size() <= 0) {
			TvNulldata.setVisibility(View.VISIBLE);
			mMainActivity.showCenterToast(getString(R.string.content_error));
			return;// 如果没有数据 显示失败
		}

		TvNulldata.setVisibility(View.GONE);
		// Names are copied in Typebeans order, so row i of LstHobbyType matches Typebeans.get(i),
		// the index the tap handler passes to fillDataHobby.
		hobbyType = new String[mMainActivity.Typebeans.size()];
		for (int i=0;i < mMainActivity.Typebeans.size();i++) {
			hobbyType[i] = mMainActivity.Typebeans.get(i).getCateName();
		}

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.list_fragment_common, hobbyType);
		LstHobbyType.setAdapter(arrayAdapter);

		if (Infobeans == null || Infobeans.size() <= 0) {
			TvNulldata.setVisibility(View.VISIBLE);
			mMainActivity.showCenterToast("暂时没有数据");
			return;
		}
		TvNulldata.setVisibility(View.GONE);
		Log.i("lee", "mPullRefreshListView = "+mPullRefreshListView);
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDividerHeight(3);
		hobbyLTAdapter.setData(Infobeans);
		actualListView.setDivider(getResources().getDrawable(
				R.drawable.list_line));
		actualListView.setAdapter(hobbyLTAdapter);
	}

	private void repfreshList(ArrayList<HobbyInfo> hobbyInfos) {
		// A null reply shows the error and the no-data text but keeps the current rows.
		if(hobbyInfos == null){	
			TvNulldata.setVisibility(View.VISIBLE);
			mPullRefreshListView.onRefreshComplete();
			mMainActivity.showCenterToast(getString(R.string.content_error));
			return;// 如果没有数据 显示失败
		}
		
		// An empty later page keeps the current rows; an empty category shows no rows. hstart
		// stays advanced, so if start=20 comes back empty, the next pull asks for 40.
		if (hobbyInfos.size() <= 0) {
			if (hstart == 0) {
				hobbyLTAdapter.setData(hobbyInfos);
				hobbyLTAdapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onRefreshComplete();
			mMainActivity.showCenterToast("没有更多数据");
			return;
		}
		
		TvNulldata.setVisibility(View.GONE);
		Log.i("lee", "mPullRefreshListView = "+mPullRefreshListView);
		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setDividerHeight(2);
		// A later page of the category goes below the rows already shown.
		if (hstart > 0) {
			// Appending goes into the adapter's own list and only notifies it, without a new
			// setAdapter call that would jump the list back to the top.
			hobbyLTAdapter.getData().addAll(hobbyInfos);
			hobbyLTAdapter.notifyDataSetChanged();
			return;
		}
		// A first page binds the adapter again, which also brings the list back to its top.
		hobbyLTAdapter.setData(hobbyInfos);
		actualListView.setDivider(getResources().getDrawable(
				R.drawable.list_line));
		actualListView.setAdapter(hobbyLTAdapter);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Without categories (their request failed or brought none) there is no page to load.
		if (mMainActivity.Typebeans.size() <= 0) {
			mPullRefreshListView.onRefreshComplete();
			return;
		}
		hstart += GlobalVal.MaxNum;// 改变起始位置
		fillDataHobby(postion);
		Log.i("lee", "start=" + start);
	}

	@Override
	public void onResume() {
		// searChType is set back to "1" on every resume as well as in init.
		MainActivity.searChType = "1";
		super.onResume();
	}

}

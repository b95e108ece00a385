/*
 * Shows a pickable list of hobby categories fetched through the host activity's data access
 * object. Once views are bound, init sets up the host's bars and starts the request. A successful
 * response is parsed into one list of HobbyType that supplies both the row labels and the click
 * handler, so row positions match list entries. Tapping a row stores that category's cid in
 * AddHobbyFragment's static field and goes back.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.HobbyType;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.manage.AddHobbyFragment;
import com.dradavio.cultureweibo.util.JsonUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.list_view)
public class ListFragment extends BaseFragment {
	@ViewById(R.id.listviewCommonID)
	ListView listView;
	@ViewById(R.id.dataerrorID)
	TextView errorData;
	
	private ArrayList<HobbyType> beans;
	
	private String[] hobbyType;
	
	@AfterViews
	public void init() {
		this.setPageTitle(getString(R.string.choose_hobby_type));
		this.setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		// The error label stays hidden unless the request fails.
		errorData.setVisibility(View.INVISIBLE);
		beans = new ArrayList<HobbyType>();
		fillData(beans);
	}
	
	private void fillData(final ArrayList<HobbyType> beans) {
		mMainActivity.appDao.getHobbyTypeInfo(new ResponseAction(this.mMainActivity) {
			@Override
			public void onSuccess(Object entity) {
				super.onSuccess(entity);
				// The parser fills the list passed in, so setData and the click listener see the
				// same entries.
				JsonUtil.getHobbyType((String) entity, beans);
				// 设置数据
				setData(beans);
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// On failure no adapter or listener is set, so the list stays empty.
				errorData.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	private void setData(final ArrayList<HobbyType> beans) {
		// A null or empty result only shows a toast and sets no click listener.
		if(beans != null && beans.size() > 0) {
			hobbyType = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				// Label i comes from beans entry i, so a clicked position maps straight back to
				// its bean.
				hobbyType[i] = beans.get(i).getCateName();
			}
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(), R.layout.list_fragment_common, hobbyType);
			listView.setAdapter(arrayAdapter);
			//监听
			setListen(beans);
		} else {
			mMainActivity.showCenterToast("error");
		}
	}
	
	private void setListen(final ArrayList<HobbyType> beans) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AddHobbyFragment.HobbyTypeID = beans.get(position).getCateName();
				// This overwrites the line above, so the field ends up holding the clicked entry's
				// cid.
				AddHobbyFragment.HobbyTypeID = beans.get(position).getCid();
				btnBackClick();
			}
			
		});
	}
	
}

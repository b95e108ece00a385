/*
 * Builds the management menu: four rows whose labels come from string resources, each with an
 * arrow icon and shown through a SimpleAdapter, plus a settings entry. Tapping a row opens the
 * collections, published, verify or hobby-circle page. Tapping settings opens the settings page.
 * Each one replaces the current fragment through mMainActivity.replaceFragment, tagged with the
 * new fragment's simple class name.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.settings.SettingsFragment_;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.manage)
public class ManageFragment extends BaseFragment {

	@ViewById(R.id.managerlistID)
	ListView listView;
	@ViewById(R.id.settingID)
	RelativeLayout Settings;
	private SimpleAdapter mSimpleAdapter;
	private ArrayList<HashMap<String, Object>> listItem;
	private String[] strs;

	@AfterViews
	void init() {
		setPageTitle(getString(R.string.manager));
		setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
		// Unlike the sub-pages, this top-level page shows the tab bar and camera view and hides
		// the back area.
		mMainActivity.TvLocalCity.setVisibility(View.VISIBLE);
		mMainActivity.BackArea.setVisibility(View.INVISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.VISIBLE);
		mMainActivity.CameraView.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		strs = new String[] { getString(R.string.manage_collect),
				getString(R.string.manage_release),
				getString(R.string.manage_check),
				getString(R.string.manage_hobby) };
		listItem = new ArrayList<HashMap<String, Object>>();
		// The bound 4 matches the length of strs and the cases in onItemClick, so adding a row
		// means changing all three.
		for (int i = 0; i < 4; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemName", strs[i]);
			map.put("itemImage", R.drawable.list_jiantou);
			listItem.add(map);
		}
		// Keys itemName and itemImage map, in order, to R.id.itemnameID and R.id.itemImageID in
		// each row. The image value is a drawable resource id, which SimpleAdapter sets on the
		// ImageView as an image resource.
		mSimpleAdapter = new SimpleAdapter(getActivity(), listItem,
				R.layout.setting_list_item,
				new String[] { "itemName", "itemImage" }, new int[] {
						R.id.itemnameID, R.id.itemImageID });
		listView.setAdapter(mSimpleAdapter);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		setListen();
	}

	private void setListen() {
		// ListView的每个选项设置监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of strs: 0 collections, 1 published, 2 verify, 3
				// hobby circles. Any other position does nothing.
				switch (position) {
				case 0:
					// 替换收藏
					UserCollectFragment_ collectFragment = new UserCollectFragment_();
					mMainActivity.replaceFragment(collectFragment,
							collectFragment.getClass().getSimpleName(), true,
							true);
					break;
				case 1:
					// 替换发布
					PublishedFragment_ publishedFragment = new PublishedFragment_();
					mMainActivity.replaceFragment(publishedFragment,
							publishedFragment.getClass().getSimpleName(), true,
							true);
					break;
				case 2:
					// 替换审核
					VerifyFragment_ verifyFragment = new VerifyFragment_();
					mMainActivity.replaceFragment(verifyFragment,
							verifyFragment.getClass().getSimpleName(), true,
							true);
					break;
				case 3:
					// 替换管理爱好圈
					ManageHobbyFtagment_ manageHobbyFtagment = new ManageHobbyFtagment_();
					mMainActivity.replaceFragment(manageHobbyFtagment,
							manageHobbyFtagment.getClass().getSimpleName(),
							true, true);
					break;
				}
			}
		});
		// 点击设置，设置界面
		Settings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 创建设置界面
				SettingsFragment_ fragment = new SettingsFragment_();
				mMainActivity.replaceFragment(fragment, fragment.getClass()
						.getSimpleName(), true, true);
			}
		});

	}

}

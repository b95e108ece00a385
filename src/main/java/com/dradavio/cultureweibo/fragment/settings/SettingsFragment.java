/*
 * Builds the main settings page: a two-row list leading to the security and privacy pages, plus
 * buttons to clear the image cache and to log out. init sets up the shared activity chrome, builds
 * the rows the same way as the security list and then calls setListen. setListen wires the list,
 * the cache button and the exit button. The exit button goes through the injected mDlgTips, whose
 * confirm and cancel listeners are set again on every click before the dialog is shown.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.dialog.DlgTips;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.settings)
public class SettingsFragment extends BaseFragment {
	@ViewById(R.id.settinglistID)
	ListView listView;
	
	private  String[] strs;
	/**
	 * Holds one map per row, keyed by "itemName" and "itemImage" to match the from array passed to
	 * SimpleAdapter.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	private SimpleAdapter mSimpleAdapter;
	@ViewById(R.id.cleancacheID)
	LinearLayout Cleancache;
   @ViewById(R.id.exitID)
   LinearLayout Exit;
   /**
    * Used in this class only for the exit confirmation.
    */
   @Inject
   public DlgTips mDlgTips;


	@AfterViews
	void init()
	{
		setPageTitle(getString(R.string.settings));
		setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
         mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		
		// The row order here fixes the positions checked in setListen: 0 opens SafeFragment_ and 1
		// opens PrivacyFragment_.
		strs=new String [] { getString(R.string.setting_safe), getString(R.string.setting_privacy) };
		listItem = new ArrayList<HashMap<String, Object>>();  
		   for (int i = 0; i < strs.length; i++) {
	            HashMap<String, Object> map = new HashMap<String, Object>();  
	            map.put("itemName", strs[i]);
	            map.put("itemImage", R.drawable.list_jiantou);
	            listItem.add(map);    
	        }  
	        mSimpleAdapter = new SimpleAdapter(getActivity(), listItem,    
	                R.layout.setting_list_item,new String[] {"itemName", "itemImage"},    
	                new int[] { R.id.itemnameID, R.id.itemImageID });    
	        listView.setAdapter(mSimpleAdapter);
	        
		
	        setListen();
	}
	private void setListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
			   Log.i("devlog", "i = " + position);
			   Log.i("devlog", "view = " + view);
			   // Any position outside the two rows falls to default and does nothing.
			   switch (position) {
			   case 0:
				        SafeFragment_ fragment_ = new SafeFragment_();
				        mMainActivity.replaceFragment(fragment_, fragment_.getClass().getSimpleName(), true, true);
				        break;
			   case 1:
				        PrivacyFragment_ privacyFragment_ = new PrivacyFragment_();
				        mMainActivity.replaceFragment(privacyFragment_, privacyFragment_.getClass().getSimpleName(), true, true);
				        break;
			   default:
				    break;
			   }
			  }
		     });
		
		 Cleancache.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both ImageLoader caches are cleared inside this click handler, between showing
				// and dismissing the dialog. The completion toast uses a fixed text instead of a
				// string resource.
				mMainActivity.showDialog();
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				mMainActivity.dissMissDialog();
				mMainActivity.showCenterToast("清理完成");
				
			}
		});
		 
	
		
		Exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//退出，清除数据
				mDlgTips.SetTip(getResources().getString(R.string.are_you_sure_exit));
				// On confirm, the dialog closes, the activity's fragments are removed, the tab host
				// goes back to its first tab, stored data is cleared, and then LoginActivity is started.
				mDlgTips.setCertainListen(new View.OnClickListener() {  // 确定
					@Override
					public void onClick(View v) {
						mDlgTips.dismiss();

						//Activity中的清除
						mMainActivity.removeAll();
						mMainActivity.tabHost.setCurrentTab(0);
						
						//数据层的清除
						mMainActivity.cleanData();

						Intent i = new Intent(mMainActivity,
								LoginActivity.class);
						startActivity(i);
					}
				});

				// Cancel only closes the dialog and leaves every state unchanged.
				mDlgTips.setCancelListen(new View.OnClickListener()  // 取消
						{
							@Override
							public void onClick(View v) {
								mDlgTips.dismiss();
							}

						});
				// The listeners are assigned just before show on each click, so the shared dialog
				// instance carries this page's handlers whenever it is displayed from here.
				mDlgTips.show();
				
				}


		});
	}

}

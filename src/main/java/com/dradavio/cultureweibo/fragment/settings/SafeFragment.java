/*
 * Lists three account security actions (password, email and phone changes) and opens the matching
 * editing fragment when one is tapped. init sets up the shared activity chrome, builds one row map
 * per label, binds the rows through a SimpleAdapter and then attaches the click listener. The
 * order of strs decides which fragment each row opens, so the labels array and the switch in
 * setListen must change together.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.safe_list_xml)
public class SafeFragment extends BaseFragment {
	
@ViewById(R.id.safesettingID)
ListView listView;
	
	private  String[] strs;

	/**
	 * Holds one map per row. The keys "itemName" and "itemImage" must match the from array given
	 * to SimpleAdapter, which copies their values into itemnameID and itemImageID.
	 */
	private ArrayList<HashMap<String, Object>> listItem;

	private SimpleAdapter mSimpleAdapter;
	
	
	
	@AfterViews
	void init()
	{
		setPageTitle(getString(R.string.setting_safe));
		setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
		
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

		strs=new String [] { getString(R.string.password_modify), getString(R.string.email_modify), getString(R.string.phone_modify) };
		
        listItem = new ArrayList<HashMap<String, Object>>();  
        for (int i = 0; i < strs.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();  
            map.put("itemName", strs[i]);
            // Every row gets the same arrow drawable. SimpleAdapter applies an int value bound to
            // an ImageView as an image resource.
            map.put("itemImage", R.drawable.list_jiantou);
            listItem.add(map);    
        }  
        mSimpleAdapter = new SimpleAdapter(getActivity(), listItem,    
                R.layout.setting_list_item,new String[] {"itemName", "itemImage"},    
                new int[] { R.id.itemnameID, R.id.itemImageID });    
        listView.setAdapter(mSimpleAdapter);

          mMainActivity.mActionBar.setVisibility(View.VISIBLE);
          setListen();
	}

	private void setListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView,View view,int position,long id) {
									   // position is the row index in listItem, so 0 opens the
									   // password page, 1 the email page and 2 the phone page.
									   // Each target is the underscore subclass, and its simple
									   // class name is passed to replaceFragment as the tag.
									   switch (position) {
									   case 0:
										       PWDSettingFragment_ Pwdfragment_ = new PWDSettingFragment_();
										        mMainActivity.replaceFragment(Pwdfragment_, Pwdfragment_.getClass().getSimpleName(), true, true);
										        
										        break;
									   case 1:
										        EmailSettingFragment_ Emailfragment_ = new EmailSettingFragment_();
										        mMainActivity.replaceFragment(Emailfragment_, Emailfragment_.getClass().getSimpleName(), true, true);
										        break;
									   case 2:
										        PhoneSettingFragment_ phoneSettingFragment_ = new PhoneSettingFragment_();
										        mMainActivity.replaceFragment(phoneSettingFragment_, phoneSettingFragment_.getClass().getSimpleName(), true, true);
										        break;
									   default:
										    break;
									   }
									  }
								     });
						   }
}

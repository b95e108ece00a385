/*
 * Base for fragments hosted in LoginActivity. onCreate stores that activity in a static field and
 * wires its back image to btnBackClick, which calls the activity's back. onResume and onPause
 * report page start and page end to MobclickAgent, but only when getPageTitle is not null.
 */
package com.dradavio.cultureweibo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dradavio.cultureweibo.activity.LoginActivity;
import com.umeng.analytics.MobclickAgent;

public class  BaseLoginFragment extends Fragment {
	public static LoginActivity mLoginActivity;
	
	public String getPageTitle() {
		return pageTitle;
	}

	private String pageTitle;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a LoginActivity, or the cast throws ClassCastException; the static
		// field holds the latest host.
		mLoginActivity = (LoginActivity)getActivity();
		setActionBarListener();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The start and end events use the same name, the class name followed by the title (for
		// example "LoginFragmentA"), so they pair up.
		if (getPageTitle() != null) 
		MobclickAgent.onPageStart( this.getClass().getSimpleName()+getPageTitle());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (getPageTitle() != null)
			MobclickAgent.onPageEnd(this.getClass().getSimpleName()+getPageTitle()); 
	}

	
	
	protected void setActionBarListener() {
		mLoginActivity.Imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnBackClick();
			}
		});
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}

	protected void btnBackClick() {
		mLoginActivity.back(null);
	}


	
	
}

/*
 * Hosts the login flow as a stack of fragments in the fragmentContent container, starting with
 * LoginFragment_. All fragment changes go through one pending transaction: ensureTransaction
 * creates it lazily with a fade transition, replaceFragment fills it, and commitTransactions
 * commits and clears it. back pops the stack and passes a result Bundle to the fragment below. The
 * back key finishes the activity at the root entry.
 */
package com.dradavio.cultureweibo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.fragment.RoboFragment;
import com.dradavio.cultureweibo.fragment.login.LoginFragment_;

public class LoginActivity extends RoboActivity{
	
	/**
	 * Static handle set in onCreate so other code can reach the running instance.
	 */
	public static LoginActivity LmInstance = null;
	
	public TextView TvCenter;
	public TextView TvBack;
	public TextView TvRight;
	public ImageButton Imgback;
	
	protected FragmentManager mFragmentManager;
	protected FragmentTransaction mFragmentTransaction;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		LmInstance = this;
		MainActivity.isIndex = false;
		setContentView(R.layout.ac_base);
		TvCenter = (TextView)findViewById(R.id.LtvCenterTitle);
		TvRight = (TextView)findViewById(R.id.LloginRight);
		Imgback = (ImageButton)findViewById(R.id.LImgBtnBackIcon);
		
		mFragmentManager = getSupportFragmentManager();
		
		LoginFragment_ loginFragment = new LoginFragment_();
		replaceFragment(loginFragment, loginFragment.getClass().getSimpleName(), true, true);
		
	}
	
	@Override
	protected FragmentTransaction ensureTransaction() {
        if (mFragmentTransaction == null) {
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }

        return mFragmentTransaction;
    }
	
    @Override
    public void replaceFragment(Fragment fragment, String fragmentName, boolean isAnim, boolean fragmentAdd) {
        ensureTransaction();
        
        if (isAnim) {
            mFragmentTransaction.setCustomAnimations(R.anim.push_left_in,R.anim.push_left_out,R.anim.push_right_in,R.anim.push_right_out);
        }
        
        mFragmentTransaction.replace(R.id.fragmentContent,fragment);
        
        // A back stack entry is only recorded when a name is given and fragmentAdd is true, so
        // other replacements cannot be undone with the back key.
        if (fragmentName != null && fragmentAdd) {
            mFragmentTransaction.addToBackStack(fragmentName);
        }

        commitTransactions();
    }

    @Override
    protected void commitTransactions() {
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            // Resetting the field makes the next ensureTransaction start a fresh transaction,
            // because a committed one cannot be reused.
            mFragmentTransaction = null;
        }
    }

	@Override
	public void back(Bundle bundle) {
		getSupportFragmentManager().popBackStack();
		setResult(bundle);
	}

	private void setResult(Bundle bundle) {
		// popBackStack is asynchronous, so the count here still includes the popped entry. With
		// entries A, B, C (count 3), index count-2 = 1 names B, the fragment shown once C is gone,
		// and B receives the bundle.
		if (mFragmentManager.getBackStackEntryCount() > 1) {
			String backStackEntryName = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 2).getName();
			RoboFragment backFragment = (RoboFragment) mFragmentManager.findFragmentByTag(backStackEntryName);
			if (backFragment != null) {
				backFragment.onFragmentResult(bundle);
			}
			removeLastBack();
		}
	}
	
	@Override
	public void removeLastBack() {

		String delBackStackEntryName = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount() - 1).getName();

		Fragment delFragment = mFragmentManager.findFragmentByTag(delBackStackEntryName);
		if (delFragment != null) {
			ensureTransaction();
			mFragmentTransaction.remove(delFragment);
			commitTransactions();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With one entry left, the only screen is the root login fragment, so back closes the
			// activity instead of emptying the container.
			if (mFragmentManager.getBackStackEntryCount() <= 1) { // 根界面按回退键退出程序
				finish();
			} else {
				removeLastBack();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
}

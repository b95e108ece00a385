/*
 * Shows two privacy switches, one for allowing comments and one for receiving messages, and keeps
 * each switch's image, its boolean flag and the server-side user config in step. Init sets up the
 * shared activity chrome, then fillData loads the stored values from mMainActivity.userInfo, and
 * then setListen wires the clicks. fillData has to run first so that the flags hold the stored
 * state before any click sends them. Each click flips one flag, shows the progress dialog and
 * sends both flags through appDao.setUserConfig, and responseAction handles the reply.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.view.View;
import android.widget.ImageView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.privacy_setting_xml)
public class PrivacyFragment extends BaseFragment {
	/**
	 * Mirrors the comment switch and is sent as the openComment argument by both listeners, so it
	 * must match what the server holds or a click on the other switch would overwrite that
	 * setting.
	 */
	private boolean ISopen=false;
	private boolean ISmessage=false;
@ViewById(R.id.privacyitemImageID)
ImageView commentSwitch;
@ViewById(R.id.privacyitemImageID1)
ImageView messageSwitch;

@ViewById(R.id.commentResourceID)
View viewCOmment;


@AfterViews	
public void Init(){
	setPageTitle(getString(R.string.setting_privacy));
	// Passes the centre title text read at this point together with this page's title.
	setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
	mMainActivity.BackArea.setVisibility(View.VISIBLE);
	mMainActivity.mActionBar.setVisibility(View.VISIBLE);
	mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
	mMainActivity.CameraView.setVisibility(View.INVISIBLE);
	mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
	mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
	fillData();
	setListen();
}

// setUserConfig(action, userID, openComment, receiveMessage)
private void setListen() {
	commentSwitch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The image and flag change before the reply arrives, and nothing in responseAction
			// reverts them. For example, with ISopen false and ISmessage true, a click sends
			// (true, true) and sets ISopen to true.
			if(!ISopen){
				mMainActivity.showDialog();
				commentSwitch.setBackgroundResource(R.drawable.switch_arr_on);
			    if(ISmessage){mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,true,true);
			    }else{
				mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,true,false);
			    }
											ISopen=true;
						}else{
						                   mMainActivity.showDialog();
											commentSwitch.setBackgroundResource(R.drawable.switch_arr_off);
											mMainActivity.showDialog();
											if(ISmessage){mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,false,true);
											}else{mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,false,false);
											}
													ISopen=false;
													
						}
		
			}
	});
	
	messageSwitch.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Works like the comment listener with the roles swapped: the untouched ISopen flag
			// supplies the openComment argument.
			if(!ISmessage){
				messageSwitch.setBackgroundResource(R.drawable.switch_arr_on);
			    mMainActivity.showDialog();
			    if(ISopen){mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,true,true);
			    }else{mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,false,true);
			    }
			
									ISmessage=true;
			}else{
				
				messageSwitch.setBackgroundResource(R.drawable.switch_arr_off);
				mMainActivity.showDialog();
			    if(ISopen){mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,true,false);
			    }else{mMainActivity.appDao.setUserConfig(responseAction,mMainActivity.userID,false,false);
			    }
									ISmessage=false;
			}
		}
	});
}

/**
 * Both listeners share this handler. anyWay closes the dialog opened before each request, and
 * onSuccess reloads the user so that userInfo reflects the new settings.
 */
private ResponseAction responseAction=new ResponseAction(mMainActivity){
	@Override
	public void onSuccess(Object entity) {
		super.onSuccess(entity);
		mMainActivity.updateUser(mMainActivity.userID);
		// The toast is shown only while the fragment is still attached, because the reply may
		// arrive after the user has left the page.
		if(isAdded()){
		mMainActivity.showCenterToast((String)entity);
		}
	}
	
	@Override
	public void onFailure(String msg) {
		if(isAdded()){
		mMainActivity.showCenterToast(msg);
		}
		super.onFailure(msg);
	}
	@Override
	public void anyWay() {
		super.anyWay();
		mMainActivity.dissMissDialog();
	}
};

private void fillData(){
	// When isCommen is "true", the comment row is hidden and its switch is left unset, so ISopen
	// stays false. For either switch, a value other than "true" or "false" leaves its image and
	// flag untouched.
	if(mMainActivity.isCommen!=null&&mMainActivity.isCommen.equals("true"))
	{
		viewCOmment.setVisibility(View.GONE);
	}else{
		
	if(mMainActivity.userInfo!=null){	if(mMainActivity.userInfo.getIsOpenComment().equals("true")){
		ISopen=true;
		commentSwitch.setBackgroundResource(R.drawable.switch_arr_on);
	}else if(mMainActivity.userInfo.getIsOpenComment().equals("false")){
			ISopen=false;
			commentSwitch.setBackgroundResource(R.drawable.switch_arr_off);
		}
	}
	}
	if(mMainActivity.userInfo!=null){
	if(mMainActivity.userInfo.getIsOpenReceiveMessage().equals("true")){
		ISmessage=true;
		messageSwitch.setBackgroundResource(R.drawable.switch_arr_on);
	}else if(mMainActivity.userInfo.getIsOpenReceiveMessage().equals("false")){
		messageSwitch.setBackgroundResource(R.drawable.switch_arr_off);
	}
	}
                           	}

}

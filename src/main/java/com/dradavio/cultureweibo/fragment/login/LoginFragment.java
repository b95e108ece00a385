/*
 * Signs a user in. The login button trims and checks both fields, opens the host activity's
 * progress dialog and sends the credentials through the app's data-access object. On success the
 * reply becomes a UserInfo, which is stored in static fields of MainActivity with the user ID, the
 * name and a logged-in flag, and then the login activity closes. On failure both fields are
 * cleared and the server code is mapped to a toast. The screen also opens the forgot-password and
 * registration fragments and closes from the back icon.
 */
package com.dradavio.cultureweibo.fragment.login;

import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseLoginFragment;
import com.dradavio.cultureweibo.widget.ToastAlone;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.login)
public class LoginFragment extends BaseLoginFragment {
	
	@ViewById(R.id.usernameLogin)
	EditText Tvusername;
	@ViewById(R.id.passwordLogin)
	EditText Tvpassword;
	@ViewById(R.id.Btnlogin)
	Button login_bt;
	@ViewById(R.id.forgetPwdID)
	TextView Tvforget;

	private Message message;

	public static int OK = 1;	
	public static int ERROR = -1;

	private String username;	
	private String password; 
	public UserInfo userInfo;
	@AfterViews
	void init() {		
		mLoginActivity.TvRight.setVisibility(View.VISIBLE);
		mLoginActivity.TvCenter.setText(getString(R.string.login_txt));
		Tvforget.setText(Html.fromHtml("<u>"+getString(R.string.forget_password)+"</u>"));
		setListen();
	}

	/**
	 * 验证输入框格式是否正确
	 * @return boolean
	 */
	public boolean checkPara() {
		// The trimmed values are kept in fields because the request and the success callback read
		// username and password from here, not from the text boxes.
		username = Tvusername.getText().toString().trim();	
		password = Tvpassword.getText().toString().trim();

		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)){		
			ToastAlone.showToast(MainActivity.mInstance,  "用户名或密码不能为空", 1000);

			return false;
		}
		return true;
	}

	private void setListen(){
		//点击登陆
		login_bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (checkPara()) {
					mLoginActivity.showDialog();
					MainActivity.mInstance.appDao.userloginInfo(new ResponseAction(MainActivity.mInstance){

						@Override
						public void onSuccess(Object entity) {
							super.onSuccess(entity);
							JSONObject jsonObject = null;
							try {
								// Here the entity is a JSON string that must be parsed, unlike the
								// forgot-password handler, which casts it straight to a
								// JSONObject.
								jsonObject = new JSONObject((String)entity);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							userInfo = new UserInfo(jsonObject); 
							Log.i("lee", "userInfo.getUserID() = "+userInfo.getUserID() );
							MainActivity.userInfo = userInfo;
							MainActivity.userID = userInfo.getUserID();
							MainActivity.isLogin = true;
							MainActivity.userName = username;
							MainActivity.mInstance.showCenterToast("登录成功");
							Log.i("lee", "login ok");
							mLoginActivity.finish();
						}

						@Override
						public void onFailure(String str) {
							super.onFailure(str);	
							Tvusername.setText("");	
							Tvpassword.setText("");	
							// Both fields are cleared in every case, but the toast is only shown
							// while the fragment is attached, since getString needs an attached
							// fragment.
							if (isAdded()) {
								// A null code is treated as a network problem. Codes 602, 603 and
								// 607 get their own messages, and any other code falls back to the
								// network_error resource.
								if (str == null) {
									MainActivity.mInstance.showCenterToast("网络异常，请稍后再试");
								}else if (str.equals("602")) {
									MainActivity.mInstance.showCenterToast("用户名或者密码错误");
								}else if (str.equals("603")) {
									MainActivity.mInstance.showCenterToast("用户不存在");
								}else if (str.equals("607")) {
									MainActivity.mInstance.showCenterToast("用户未通过审核，请等待审核通过");
								}else {
									MainActivity.mInstance.showCenterToast(getString(R.string.network_error));
								}
							}
						}

						@Override
						public void anyWay() {
							// Closes the dialog opened before the request, whether the request
							// succeeded or failed.
							mLoginActivity.dissMissDialog();
							super.anyWay();
						}					
					}, username, password);

				}

			}
		});

		//忘记密码
		Tvforget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForgetPwdFragment_ uFragment = new ForgetPwdFragment_();
				mLoginActivity.replaceFragment(uFragment, uFragment.getClass().getSimpleName(), true,true);

			}
		});

		// The header's right-hand text, made visible in init, replaces this fragment with the
		// registration screen.
		mLoginActivity.TvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterFragment_ uFragment = new RegisterFragment_();
				mLoginActivity.replaceFragment(uFragment, uFragment.getClass().getSimpleName(), true,true);
			}
		});
		mLoginActivity.Imgback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mLoginActivity.finish();				
			}
		});
	}	
}

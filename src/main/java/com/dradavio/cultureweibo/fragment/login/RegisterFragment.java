/*
 * Handles fast registration in two steps that must run in order. The code button checks only the
 * phone number and requests an SMS code. On success it starts a 60-second countdown on that button
 * and stores the returned session ID through SpUtil. The register button then checks every field
 * and, only if a session ID is stored, sends the form with MainActivity.cityID, the code and that
 * session ID. The loadView overlay is shown while either request runs and hidden in its anyWay
 * callback.
 */
package com.dradavio.cultureweibo.fragment.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseLoginFragment;
import com.dradavio.cultureweibo.util.CheackPara;
import com.dradavio.cultureweibo.util.SpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.register)
public class RegisterFragment extends BaseLoginFragment {
	@ViewById(R.id.load_id)
	LinearLayout loadView;
	@ViewById(R.id.userNameID)
	EditText ETuserName;
	@ViewById(R.id.registerPhone)
	EditText EtphoneNum;
	@ViewById(R.id.yanzhengmaID)
	EditText EtYanzhengID;
	@ViewById(R.id.registerPws)
	EditText EtregisterPws;
	@ViewById(R.id.registerEmail)
	EditText EtregisterEmail;
	@ViewById(R.id.BtnPhone)
	Button BtnPhone;
	@ViewById(R.id.BtnregisterID)
	Button Btnregister;	
	@ViewById(R.id.warnningID)
	TextView Tvwarnning;
	/**
	 * Countdown for the code button, created in init with a 60000 ms total and a 1000 ms tick.
	 */
	private TimeCount time;

	@AfterViews
	public void init(){
		mLoginActivity.TvRight.setVisibility(View.INVISIBLE);
		mLoginActivity.TvCenter.setText(getString(R.string.fast_regist_txt));

		time= new TimeCount(60000, 1000);
		setListen();
	}

	/**
	 * Checks run in order and only the first failure is reported. A blank field only turns its
	 * hint red, except the auth code, which shows a toast instead. Format problems are written to
	 * Tvwarnning, which is hidden again once everything passes.
	 */
	private boolean checkPara(){
		boolean valid = false;
		int usernameL = ETuserName.getText().length();
		String username = ETuserName.getText().toString(); 
		String password =EtregisterPws.getText().toString();
		String useremail = EtregisterEmail.getText().toString();
		String userPhone = EtphoneNum.getText().toString();
		String userAuthcode = EtYanzhengID.getText().toString();
		if(TextUtils.isEmpty(username.trim())){
			ETuserName.setHintTextColor(getResources().getColor(R.color.publish_red));
		}else if (TextUtils.isEmpty(password.trim())) {
			EtregisterPws.setHintTextColor(getResources().getColor(R.color.publish_red));
		}else if (TextUtils.isEmpty(useremail.trim())) {
			EtregisterEmail.setHintTextColor(getResources().getColor(R.color.publish_red));
		}else if (TextUtils.isEmpty(userPhone.trim())) {
			EtphoneNum.setHintTextColor(getResources().getColor(R.color.publish_red));
		}else if(TextUtils.isEmpty(userAuthcode.trim())){
			mLoginActivity.showCenterToast("验证码不能为空");
		}else if ((usernameL >5 && usernameL < 15) == false) {
			Tvwarnning.setVisibility(View.VISIBLE);
			Tvwarnning.setText(R.string.username_length_error);
		}else if (!isUsername(username)) {
			Log.i("lee", "isUsername");
			Tvwarnning.setVisibility(View.VISIBLE);
			Tvwarnning.setText(R.string.username_style_error);
		}else if (!isEmail(useremail)) {
			Log.i("lee", "nicisEmail="+useremail);
			Tvwarnning.setVisibility(View.VISIBLE);
			Tvwarnning.setText(R.string.email_error);
		}else if (!CheackPara.isMobileNO(userPhone)) {
			Log.i("lee", "userPhone="+userPhone);
			Tvwarnning.setVisibility(View.VISIBLE);
			Tvwarnning.setText(R.string.user_phonenum);
		}else {
			valid = true;
			Tvwarnning.setVisibility(View.INVISIBLE);
		}
		return valid;
	}
	private void setListen() {

		BtnPhone.setOnClickListener(new View.OnClickListener(){  //获得手机验证码
			@Override
			public void onClick(View v) {		
				if (isPhoneNum()) {
					loadView.setVisibility(View.VISIBLE);
					MainActivity.mInstance.appDao.getSmsAuthCode(new ResponseAction(MainActivity.mInstance){

						@Override
						public void onSuccess(Object entity) {
							super.onSuccess(entity);	
							// The countdown starts as soon as the code request succeeds, even if
							// the session ID below cannot be parsed.
							time.start();	
							String seesionID = "";
							try {
								// optString returns an empty string when sessionId is absent, and
								// that value is still stored.
								seesionID = new JSONObject((String)entity).optString("sessionId");
								SpUtil.getInstance(MainActivity.mInstance).setSessionID(seesionID);
								Log.i("lee", "seesionID="+seesionID);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String str) {
							super.onFailure(str);
							// Only code 603 gets a message; any other failure just hides the
							// loading view.
							if ("603".equals(str)) {
								mLoginActivity.showCenterToast("用户不存在或已被删除");
							}
						}

						@Override
						public void anyWay() {
							super.anyWay();
							loadView.setVisibility(View.GONE);
						}

					}, "", EtphoneNum.getText().toString().trim(), "", true);					


				}

			}
		});		

		//点击注册
		Btnregister.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(checkPara()){
					// Registering requires a session ID stored by an earlier successful code
					// request; without one the user is told to fetch a valid code.
					if (SpUtil.getInstance(MainActivity.mInstance).getSessionID()==null) {

						mLoginActivity.showCenterToast("请获取正确的验证码");
					}else {
						loadView.setVisibility(View.VISIBLE);
						MainActivity.mInstance.appDao.registerUserInfo(new ResponseAction(MainActivity.mInstance){

							@Override
							public void onSuccess(Object entity) {
								super.onSuccess(entity);
								MainActivity.mInstance.showCenterToast(getString(R.string.register_succeess));
								btnBackClick();
							}

							@Override
							public void onFailure(String str) {								
								super.onFailure(str);
								MainActivity.mInstance.showCenterToast(str);
							}

							@Override
							public void anyWay() {
								// Hides the loading view shown before the request, on success or
								// failure.
								loadView.setVisibility(View.GONE);
							}						

						}, ETuserName.getText().toString(), EtregisterPws.getText().toString(), EtregisterEmail.getText().toString(), MainActivity.cityID, EtphoneNum.getText().toString().trim(), EtYanzhengID.getText().toString().trim(),SpUtil.getInstance(MainActivity.mInstance).getSessionID());
					}

				}				
			}
		});
	}		

	/**
	 * Uses the same pattern as ForgetPwdFragment.isEmail, so both screens accept the same
	 * addresses.
	 */
	public static boolean isEmail(String str) {
		// 电子邮件
		String check = "^([-_]?[a-zA-Z0-9])*@([-_]?[a-zA-Z0-9])+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);
		Log.e("lee", matcher.matches() + "---email");
		return matcher.matches();
	}

	/*
	 * 只能输入字母和下划线和数字
	 */
	public static boolean isUsername(String str) {
		// The pattern is one letter or digit, then 4 to 14 letters, digits or underscores, so 5 to
		// 15 characters in all. matches() needs the whole string to fit: "user_01" passes, and
		// "_user" fails on its first character.
		String check = "^[a-zA-Z0-9][0-9a-zA-Z_]{4,14}";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);
		Log.e("lee", matcher.matches() + "---idcard");
		return matcher.matches();
	}

	/**
	 * Used only by the code button. A blank number turns the hint red and a malformed one is
	 * reported through Tvwarnning; it returns true only when CheackPara.isMobileNO accepts the
	 * text.
	 */
	public boolean isPhoneNum(){
		boolean isphoneNum = false;
		String userPhone = EtphoneNum.getText().toString();
		if (TextUtils.isEmpty(userPhone.trim())) {
			EtphoneNum.setHintTextColor(getResources().getColor(R.color.publish_red));
		}else if (!CheackPara.isMobileNO(userPhone)) {
			Log.i("lee", "userPhone="+userPhone);
			Tvwarnning.setVisibility(View.VISIBLE);
			Tvwarnning.setText(R.string.user_phonenum);
		}else {
			isphoneNum = true;
		}
		return isphoneNum;
	}
	
	/**
	 * Drives the code button's label while the user waits for an SMS. Each tick disables the
	 * button and shows the whole seconds left; when time runs out the button becomes clickable
	 * again with a retry label.
	 */
	class TimeCount extends CountDownTimer {        
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }    
        @Override    
        public void onFinish() {//计时完毕时触发    
        	BtnPhone.setText("重新验证");   
        	BtnPhone.setClickable(true);
        }    
        
        @Override    
        public void onTick(long millisUntilFinished){//计时过程显示   
        	BtnPhone.setClickable(false);
        	// Integer division drops the fraction, so 42500 ms remaining shows as 42.
        	BtnPhone.setText(millisUntilFinished /1000 + "秒");      
        }    
    }    
}

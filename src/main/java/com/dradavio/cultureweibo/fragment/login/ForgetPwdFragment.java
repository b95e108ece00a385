/*
 * Lets a user ask for a password-reset email. Once its views are bound, it retitles the shared
 * login header and hides the header's right-hand action. The OK button validates the username and
 * email; only if both pass does it send them through the app's data-access object, with one
 * reusable response handler. That handler turns the server's result code into a toast.
 */
package com.dradavio.cultureweibo.fragment.login;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseLoginFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.forget_pwd)
public class ForgetPwdFragment extends BaseLoginFragment {

	@ViewById(R.id.inputEmailID)
	EditText EtEmail;
	@ViewById(R.id.inputUserNamerID)
	EditText EtUsername;
	@ViewById(R.id.BtnCertainID)
	Button bt_ok;

	@AfterViews
	void init() {
		mLoginActivity.TvRight.setVisibility(View.INVISIBLE);
		mLoginActivity.TvCenter.setText(getString(R.string.forget_password));
		setListen();
	}

	private void setListen() {
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkPara shows its own toast when a check fails, so when it returns false
				// nothing is sent and nothing else is shown.
				if (checkPara()) {
					MainActivity.mInstance.appDao.forgetPassword(responseAction,EtUsername.getText().toString() , EtEmail.getText().toString());
				}
			}
		});

	}

	private boolean checkPara() {
		boolean valid = false;
		String nick = EtUsername.getText().toString().trim();
		String email = EtEmail.getText().toString().trim();

		// Checks run in this order and only the first failure is reported, so a blank username
		// hides any problem with the email.
		if (TextUtils.isEmpty(nick)) {
			MainActivity.mInstance.showCenterToast("请输入用户名");
		} else if (TextUtils.isEmpty(email)) {
			MainActivity.mInstance.showCenterToast("请输入邮箱");
		} else if (!isEmail(email)) {
			MainActivity.mInstance.showCenterToast("请输入正确的邮箱格式");
		} else {
			valid = true;
		}
		return valid;
	}
	public static boolean isEmail(String str) {
		// 电子邮件
		String check = "^([-_]?[a-zA-Z0-9])*@([-_]?[a-zA-Z0-9])+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);
		Log.e("lee", matcher.matches() + "---email");
		return matcher.matches();
	}

	private ResponseAction responseAction = new ResponseAction(MainActivity.mInstance){

		@Override
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			JSONObject json=(JSONObject) entity;
			// Only codes 200 and 608 produce a message, and for 608 the server's own text from
			// dataResult is shown. Any other code shows nothing.
			if (json.optString("code").equals("200")){
				MainActivity.mInstance.showCenterToast("邮件已发送，请注意查收！");
			}else if (json.optString("code").equals("608")){
				MainActivity.mInstance.showCenterToast(json.optString("dataResult"));
			}
		}

		@Override
		public void onFailure(String str) {
			super.onFailure(str);
			MainActivity.mInstance.showCenterToast(getString(R.string.network_error));
		}

		@Override
		public void anyWay() {
			super.anyWay();
		}
	};
}

/*
 * Lets the user replace the account email. init sets up the host activity's title bar, shows the
 * current email from MainActivity.userInfo and attaches the click listener. A click runs checkPara
 * and, only when every check passes, sends the shown old email and the new one through
 * appDao.userModifyEmail with responseAction as the callback. responseAction turns the server's
 * code into a toast and, on success, reloads the user and clears the fields, while isEmail
 * supplies the format rule that checkPara applies.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.email_setting)
public class EmailSettingFragment extends BaseFragment {
    @ViewById(R.id.oldEmailID)
    TextView oldEmail;
    @ViewById(R.id.newEmail1)
    EditText newEmail;
    @ViewById(R.id.newEmail2)
    EditText newEmailSure;
    @ViewById(R.id.BTEmailSure)
    Button btnEmail;

    @AfterViews
    void init(){
        setPageTitle(getString(R.string.email_modify));
        // Hands setBack the center title text as it stands at this point together with this page's
        // title. The following calls show the back area and action bar and hide the tab bar,
        // camera icon and left title while this page is open.
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);// 隐藏图片
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE); //左边
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);




        // When userInfo has not been loaded, the label shows the get_data_empty string instead of
        // an email.
        if (MainActivity.userInfo != null) {
            oldEmail.setText(MainActivity.userInfo.getEmail());
        } else {
            oldEmail.setText(getString(R.string.get_data_empty));
        }

        setListen();
    }
    private void setListen(){
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The old email sent is the label's text, so it is the get_data_empty string
                // whenever userInfo was null in init.
                if (checkPara()) {

                    mMainActivity.appDao.userModifyEmail(responseAction, MainActivity.userID, oldEmail.getText().toString(), newEmail.getText().toString());

                }

            }
        });
    }

    private boolean checkPara(){
        boolean flag = false;
        if(isEmpty(newEmail.getText().toString().trim())){
            mMainActivity.showCenterToast(getString(R.string.new_email_empty1));
            return flag;
        }
        if(isEmpty(newEmailSure.getText().toString().trim())){
            mMainActivity.showCenterToast(getString(R.string.new_email_empty2));
            return flag;
        }
        if (!newEmail.getText().toString().equals(newEmailSure.getText().toString())) {

            mMainActivity.showCenterToast("两次输入邮箱不一致");
            return flag;
        }
        if (!isEmail(newEmail.getText().toString())) {

            newEmail.setText("请输入正确的邮箱格式");

            return flag;
        }
        if (!isEmail(newEmailSure.getText().toString())) {

            newEmailSure.setText("请输入正确的邮箱格式");

            return flag;
        }
        return flag=true;
    }

    /**
     * Only codes "200" and "604" get a reaction in onSuccess, and any other code leaves the form
     * as it is. On "200" the user record is reloaded through updateUser and all three views are
     * emptied. anyWay dismisses the activity's progress dialog whatever the outcome.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            JSONObject jsonObject = (JSONObject) entity;
            if (jsonObject.optString("code").equals("200")) {
                mMainActivity.showCenterToast("修改成功");
                mMainActivity.updateUser(mMainActivity.userID);
                oldEmail.setText("");
                newEmail.setText("");
                newEmailSure.setText("");

            }else if (jsonObject.optString("code").equals("604")) {
                mMainActivity.showCenterToast("原邮箱错误");

            }

        };

        public void onFailure(String msg) {
            super.onFailure(msg);
            mMainActivity.showCenterToast(getString(R.string.network_error_pls_again));
        };

        public void anyWay() {
            super.anyWay();
            mMainActivity.dissMissDialog();
        };
    };

    private boolean isEmpty(String email) {
        return TextUtils.isEmpty(email);
    }
    /**
     * 判断email格式是否正确
     */
    public static boolean isEmail(String email) {
        String str = "^([-_]?[a-zA-Z0-9])*@([-_]?[a-zA-Z0-9])+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        // matches() runs twice, once for the log line and once for the return value, and gives the
        // same answer for the same input.
        Log.e("lee", m.matches()+"---email");
        return m.matches();

    }
}

/*
 * Lets the user change the password. init sets up the host activity's title bar and attaches the
 * confirm button listener. A click runs cheakPara and, when it passes, shows the progress dialog
 * and sends the old and new password through appDao.userModifyPassword. The single responseAction
 * field serves every click: it clears the form and navigates back on code "200", turns failure
 * messages into toasts, and dismisses the dialog in anyWay.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 修改密码页
 *
 */
@EFragment(R.layout.pwd_setting)
public class PWDSettingFragment extends BaseFragment {

    @ViewById(R.id.oldpasswordID)
    EditText oldPassword; // 原密码
    @ViewById(R.id.newPassword1)
    EditText newPassword; // 新密码1
    @ViewById(R.id.newPassword2)
    EditText newPasswordSure; // 新密码2
    @ViewById(R.id.BTModifySure) Button bt_modify;// 通过


    @AfterViews
    void init(){
        setPageTitle(getString(R.string.password_modify));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());

        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);

        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);// 隐藏图片
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE); //左边
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

        setListen();
    }

    /**
     * 修改密码响应
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            JSONObject jsonObject = (JSONObject) entity;
            String code  = jsonObject.optString("code");
            if (code.equals("200")) {
                mMainActivity.showCenterToast("修改成功");
                oldPassword.setText("");
                newPassword.setText("");
                newPasswordSure.setText("");

                mMainActivity.ImgBtnBackIcon.performClick();
            }

        };

        // The failure message is compared with server codes: "604" means a wrong old password and
        // "603" a missing or deleted user. Anything else is reported as a network error.
        public void onFailure(String msg) {
            super.onFailure(msg);
            if (msg.equals("604")) {
                mMainActivity.showCenterToast("原密码错误");
            }else if (msg.equals("603")) {
                mMainActivity.showCenterToast("用户不存在或已被删除");
            }else {
                mMainActivity.showCenterToast(getString(R.string.network_error_pls_again));
            }

        };

        public void anyWay() {
            super.anyWay();
            mMainActivity.dissMissDialog();
        };
    };

    private void setListen(){

        bt_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(cheakPara()){

                    // The dialog opened here is closed by responseAction.anyWay, after either
                    // success or failure.
                    mMainActivity.showDialog();
                    mMainActivity.appDao.userModifyPassword(responseAction, MainActivity.userID,oldPassword.getText().toString(),newPassword.getText().toString());
                }

            }
        });
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false: empty old,
     * empty new, empty confirmation, then mismatch. Emptiness uses trimmed text while the
     * comparison uses raw text, so "abc " and "abc" count as different. Nothing compares the new
     * password with the old one or checks its length.
     */
    private boolean cheakPara(){
        boolean flag = false;
        if(isEmpty(oldPassword.getText().toString().trim())){
            mMainActivity.showCenterToast(getString(R.string.old_password_empty));
            return flag;
        }
        if(isEmpty(newPassword.getText().toString().trim())){
            mMainActivity.showCenterToast(getString(R.string.new_password_empty1));
            return flag;
        }
        if(isEmpty(newPasswordSure.getText().toString().trim())){
            mMainActivity.showCenterToast(getString(R.string.new_password_empty2));
            return flag;
        }
        if (!newPassword.getText().toString().equals(newPasswordSure.getText().toString())) {
            mMainActivity.showCenterToast(getString(R.string.password_not_same));
            return flag;
        }
        return flag=true;
    }

    private boolean isEmpty(String passWord) {
        return TextUtils.isEmpty(passWord);
    }
}

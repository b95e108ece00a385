/*
 * Lets the user move the account to a new phone number in two steps. The commit button requests an
 * SMS code for the new number, starts a 60-second TimeCount that locks the button and shows the
 * countdown, and stores the sessionId from the reply through SpUtil. The modify button runs
 * checkPara, then sends the new number and the typed code through appDao.updatePhone and goes back
 * on success. The time field is created only in init, so the commit handler depends on init having
 * run first.
 */
package com.dradavio.cultureweibo.fragment.settings;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.CheackPara;
import com.dradavio.cultureweibo.util.SpUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**   
 *    
 * 修改手机号页面  
 *    
 */

@EFragment(R.layout.phone_settings)
public class PhoneSettingFragment extends BaseFragment {

    @ViewById(R.id.oldPhoneID)
    EditText EtoldPhone;// 原手机号
    @ViewById(R.id.newPhone)
    EditText EtnewPhone; // 新手机号
    @ViewById(R.id.yanzhengID)
    EditText EtYanzheng;// 验证码
    @ViewById(R.id.BTphoneSure)
    Button btnPhonecommit;// 提交
    @ViewById(R.id.BTphonemodify)
    Button btnPhoneModify;// 通过

    @AfterViews
    public void init(){
        setPageTitle(getString(R.string.phone_modify));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());


        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);

        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);// 隐藏图片
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE); //左边
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

        // 60000 ms in total with a 1000 ms tick: onTick receives the remaining milliseconds once a
        // second until onFinish resets the button.
        time = new TimeCount(60000, 1000);
        setListen();
    }


    private void setListen(){
        btnPhonecommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty new number only turns the hint red. No request is made and the timer
                // does not start.
                if (TextUtils.isEmpty(EtnewPhone.getText().toString().trim())) {
                    EtnewPhone.setHintTextColor(getResources().getColor(R.color.publish_red));
                }else {
                    // The countdown starts before the request is sent and nothing here stops it on
                    // failure, so the button stays locked for the full minute either way.
                    time.start();
                    mMainActivity.appDao.getSmsAuthCode(new ResponseAction(mMainActivity){
                        @Override
                        public void onSuccess(Object entity) {
                            super.onSuccess(entity);

                            try {
                                // The reply is cast to String and parsed as JSON here. The
                                // sessionId is persisted through SpUtil, and a parse error is only
                                // printed.
                                JSONObject jsonObject=new JSONObject((String)entity);
                                String seesionID=jsonObject.optString("sessionId");
                                SpUtil.getInstance(MainActivity.mInstance).setSessionID(seesionID);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                        }

                        @Override
                        public void anyWay() {
                            super.anyWay();
                        }
                    }, MainActivity.userID, EtnewPhone.getText().toString().trim(), EtoldPhone.getText().toString().trim(), true);
                }
            }
        });

        btnPhoneModify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The old number is validated in checkPara, but only the new number and the code
                // are passed to updatePhone.
                if (checkPara()) {

                    mMainActivity.appDao.updatePhone(new ResponseAction(mMainActivity){
                        @Override
                        public void onSuccess(Object entity) {
                            super.onSuccess(entity);
                            // Navigation back happens first. The toast is shown only if the
                            // fragment is still added after that click.
                            mMainActivity.ImgBtnBackIcon.performClick();
                            if (isAdded())
                                mMainActivity.showCenterToast("修改成功");
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            if (isAdded())
                                mMainActivity.showCenterToast("修改失败，请稍后再试");
                        }

                        @Override
                        public void anyWay() {
                            super.anyWay();
                        }
                    }, MainActivity.userID, EtnewPhone.getText().toString().trim(),EtYanzheng.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Only the first failing check acts. An empty field turns its hint red without any message,
     * while a number that CheackPara.isMobileNO rejects shows a toast. The old number is checked
     * before the new one, and the code is checked only for emptiness. The red hint is visible here
     * because Android shows a hint only when the field is empty.
     */
    public boolean checkPara() {
        String strOldPhone = EtoldPhone.getText().toString().trim();
        String strNewPhone = EtnewPhone.getText().toString().trim();
        String stryanzheng = EtYanzheng.getText().toString().trim();
        boolean flag = false;
        if (TextUtils.isEmpty(strOldPhone)) {
            EtoldPhone.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else if (!CheackPara.isMobileNO(strOldPhone)) {

            mMainActivity.showCenterToast("请输入正确的电话号码");

        } else if (TextUtils.isEmpty(strNewPhone)) {
            EtnewPhone.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else if (!CheackPara.isMobileNO(strNewPhone)) {

            mMainActivity.showCenterToast("请输入正确的电话号码");

        } else if (TextUtils.isEmpty(stryanzheng)) {

            EtYanzheng.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else {
            return flag = true;
        }
        return flag;
    }
    private TimeCount time;
    /**
     * Drives the commit button during the resend wait. Each tick disables the button and writes
     * the whole seconds left, so 42700 ms becomes "42秒", and onFinish re-enables it with the retry
     * label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnPhonecommit.setText("重新验证");
            btnPhonecommit.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is reset on every tick rather than once at the start, so the button
            // stays locked from the first tick until onFinish.
            btnPhonecommit.setClickable(false);
            btnPhonecommit.setText(millisUntilFinished / 1000 + "秒");
        }
    }


}

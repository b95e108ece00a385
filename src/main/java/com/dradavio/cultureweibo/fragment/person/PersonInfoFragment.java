/*
 * Edits the nickname, birthday and sex held in MainActivity.userInfo, and saves through the
 * activity's left title, which shows a save label while this page is resumed. init sets up the
 * activity's bars, fills the fields and wires the listeners. checkPara reads the fields and blocks
 * an empty nickname. A save sends modifyUserInfo; on success it loads the user again with
 * getUserinfo, stores the result in MainActivity.userInfo and clicks the back icon to leave the
 * page.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment of person about all information editor
 */
@EFragment(R.layout.person_info_edit)
public class PersonInfoFragment extends BaseFragment {

	@ViewById(R.id.sexGroupID)
	RadioGroup sexGroup;
	@ViewById(R.id.maleID)
	RadioButton maleButton;
	@ViewById(R.id.femaleID)
	RadioButton femaleButton;
	@ViewById(R.id.NameID)
	EditText userName;
	@ViewById(R.id.birthDayID)
	TextView birthDay;
	@ViewById(R.id.personNameId)
	View personnameView;
	@ViewById(R.id.personBirthId)
	View personbirthView;
	@ViewById(R.id.emailID)
	TextView Tvemail;
	@ViewById(R.id.regTime)
	TextView TvregTime;
	
	private String birthday = null;
	private String nickName = null;
	private String strImgTh = null;
	private String strImgThState = null;
	private String strSex = null;
	/**
	 * Holds the date the picker opens on: today at first, then the last date picked.
	 */
	private Calendar c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@AfterViews
	void init() {

		setPageTitle(getString(R.string.personInfo));
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		// Shows the action bar and hides the tab bar and camera view of the shared activity; the
		// save label is set here and is toggled in onResume and onPause.
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.GONE);
		mMainActivity.CameraView.setVisibility(View.GONE);

		mMainActivity.TvLeftTitle.setVisibility(View.VISIBLE);
		mMainActivity.TvLeftTitle.setText(R.string.save);	
		userName.setFocusable(true);
		c = Calendar.getInstance();

		// Matches the male button's code, checked in the layout; setData keeps another stored sex.
		strSex = "1";
		setData();
		setListen();
	}

	private void setData() {
		if (MainActivity.userInfo != null) {
			Tvemail.setText(MainActivity.userInfo.getEmail());
			TvregTime.setText(MainActivity.userInfo.getRegTime());
			// A missing birthday, the text "null" or an empty string all leave the field blank
			// with a hint, so a later save reads and sends an empty birthday.
			if (MainActivity.userInfo.getBirthday() == null||MainActivity.userInfo.getBirthday().equals("null")) {
				birthDay.setHint(R.string.get_data_empty);
			} else {
				if (!TextUtils.isEmpty(MainActivity.userInfo.getBirthday())) {
					birthDay.setText(MainActivity.userInfo.getBirthday());
				}else {
					birthDay.setHint(R.string.get_data_empty);
				}
			}
			if (!TextUtils.isEmpty(MainActivity.userInfo.getUserNickName())) {
				userName.setText(MainActivity.userInfo.getUserNickName());
			}
			// Any stored sex but "1" (male) shows as female and is sent back unchanged.
			if (!TextUtils.isEmpty(MainActivity.userInfo.getSex()) && !MainActivity.userInfo.getSex().equals("1")) {
				femaleButton.setChecked(true);
				strSex = MainActivity.userInfo.getSex();
			}
		}
	}

	private void setListen() {

		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Male gives "1" and female "0", the codes a user's page reads. Any other id, such as
				// -1 when the group is cleared, falls back to "1".
				switch (checkedId) {
				case R.id.maleID:
					strSex = "1";
					break;
				case R.id.femaleID:
					strSex = "0";
					break;

				default:
					strSex = "1";
					break;
				}
			}
		});

		birthDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog datePicker = new DatePickerDialog(
						mMainActivity,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// 更新日期显示
								c.set(year, monthOfYear, dayOfMonth);
								// The shown text is what checkPara sends as the birthday, so this
								// format is the one saved.
								birthDay.setText(DateFormat.format("yyy-MM-dd",
										c)); // 显示选中的日期
							}

						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
								.get(Calendar.DAY_OF_MONTH));
				datePicker.show();
			}

		});

		mMainActivity.TvLeftTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 保存信息
				if (checkPara()){
					// Reached only when checkPara passed; nickName, birthday and strSex hold the
					// values that it and the sex listener left.
					mMainActivity.showDialog();
				mMainActivity.appDao.modifyUserInfo(new ResponseAction(mMainActivity) {
					@Override
					public void onSuccess(Object entity) {
						super.onSuccess(entity);
						// The fresh user info is requested only inside the save's success, so the
						// back click follows only a save and a reload that both succeeded; a
						// failed reload stays on the page. The outer anyWay closes the dialog,
						// which can happen before this reply.
						mMainActivity.appDao.getUserinfo(new ResponseAction(mMainActivity){

							@Override
							public void onSuccess(Object entity) {
								super.onSuccess(entity);
								try {
									JSONObject dataJson = new JSONObject((String)entity);
									//将返回的数据转换成JsonObject的格式，并赋值给userInfo
									MainActivity.userInfo = new UserInfo(dataJson);
									mMainActivity.ImgBtnBackIcon.performClick();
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
						},MainActivity.userInfo.getUserID());
						// The toast shows the save reply itself as text, and runs right after the
						// reload is sent, not after it returns.
						if (PersonInfoFragment.this.isAdded())
						mMainActivity.showCenterToast((String)entity);
						}

					@Override
					public void onFailure(String msg) {
						super.onFailure(msg);
						if (PersonInfoFragment.this.isAdded())
						mMainActivity.showCenterToast(msg);
					}
					@Override
					public void anyWay() {
						mMainActivity.dissMissDialog();
						super.anyWay();
					}
				}, MainActivity.userID, nickName, birthday, strSex);
				}
			}

		});

	}

	// 检查页面填写信息是否完整，并取值！！
	private boolean checkPara() {

		boolean flag = true;

		// Both values are read as shown; the birthday is not checked, so an empty one passes.
		nickName = userName.getText().toString();
		birthday = birthDay.getText().toString();
		strImgTh = "";
		strImgThState = "";

		// An empty nickname turns the hint into a red error and stops the save; because the field
		// is empty, the hint is visible.
		if (TextUtils.isEmpty(nickName)) {
			userName.setHint(R.string.null_error);
			userName.setHintTextColor(getResources().getColor(
					R.color.publish_red));
			flag = false;
		} 

		return flag;

	}

	@Override
	public void onResume() {
		super.onResume();
		// TvLeftTitle belongs to the activity and is shared with other pages, so it is shown only
		// while this page is resumed and is hidden again in onPause.
		mMainActivity.TvLeftTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		mMainActivity.TvLeftTitle.setVisibility(View.GONE);
		super.onPause();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

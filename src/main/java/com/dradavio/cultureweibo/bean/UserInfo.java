/*
 * Holds one user's profile as twenty-one strings, filled either positionally by the long
 * constructor or from a JSON object through parseJSON. The JSON constructor hands its argument to
 * parseJSON, which copies each key into a field through its setter and returns the same instance,
 * so construction and parsing share one path. No value is converted to a number, flag or date:
 * statuses, times and image references stay as the text the JSON supplied. The getters and setters
 * only read and write the fields, so an instance can still be changed after parsing.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户详细信息实体类
 */

public class UserInfo implements IEntity{
	
	/**
	 * After parseJSON, every field except qq is null when its key was absent from the JSON; qq
	 * behaves differently, as noted in parseJSON.
	 */
	private String userID;
	private String email;
	/**
	 * The JSON key is userNickName and the accessors are getUserNickName and setUserNickName, so
	 * renaming this field alone does not change the JSON mapping.
	 */
	private String UserNickName;
	private String emailStatus;
	private String portraitStatus;
	private String portraitUrl;
	private String sex;
	private String realName;
	private String idCard;
	private String birthday;
	private String qq;
	private String mobilePhone;
	private String regTime;
	private String isOpenReceiveMessage;
	private String isOpenComment;
	private String phoneStatus;
	private String realNameStatus;
	private String idCardPositiveImage;
	private String idCardNegativeImage;
	private String realNameFailReason;
	private String userzcType;
	
	
	public String getUserzcType() {
		return userzcType;
	}

	public void setUserzcType(String userzcType) {
		this.userzcType = userzcType;
	}

	public void setIsOpenReceiveMessage(String isOpenReceiveMessage) {
		this.isOpenReceiveMessage = isOpenReceiveMessage;
	}

	public void setIsOpenComment(String isOpenComment) {
		this.isOpenComment = isOpenComment;
	}

	public void setPhoneStatus(String phoneStatus) {
		this.phoneStatus = phoneStatus;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.realNameStatus = realNameStatus;
	}

	public void setIdCardPositiveImage(String idCardPositiveImage) {
		this.idCardPositiveImage = idCardPositiveImage;
	}

	public void setIdCardNegativeImage(String idCardNegativeImage) {
		this.idCardNegativeImage = idCardNegativeImage;
	}

	public void setRealNameFailReason(String realNameFailReason) {
		this.realNameFailReason = realNameFailReason;
	}

	public String getIsOpenReceiveMessage() {
		return isOpenReceiveMessage;
	}

	public String getIsOpenComment() {
		return isOpenComment;
	}

	public String getPhoneStatus() {
		return phoneStatus;
	}

	public String getRealNameStatus() {
		return realNameStatus;
	}

	public String getIdCardPositiveImage() {
		return idCardPositiveImage;
	}

	public String getIdCardNegativeImage() {
		return idCardNegativeImage;
	}

	public String getRealNameFailReason() {
		return realNameFailReason;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}

	public void setEmailStatus(String emailStatus) {
		this.emailStatus = emailStatus;
	}

	public void setPortraitStatus(String portraitStatus) {
		this.portraitStatus = portraitStatus;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getUserID() {
		return userID;
	}

	public String getEmail() {
		return email;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public String getEmailStatus() {
		return emailStatus;
	}

	public String getPortraitStatus() {
		return portraitStatus;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getSex() {
		return sex;
	}

	public String getRealName() {
		return realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getQq() {
		return qq;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getRegTime() {
		return regTime;
	}

	/**
	 * Arguments are assigned in the order the fields are declared. Because every parameter is a
	 * String, two swapped arguments still compile, so callers must follow this order: for example
	 * regTime comes before isOpenReceiveMessage, and userzcType is last.
	 */
	public UserInfo(String userID, String email, String userNickName,
			String emailStatus, String portraitStatus, String portraitUrl,
			String sex, String realName, String idCard, String birthday,
			String qq, String mobilePhone, String regTime,String isOpenReceiveMessage,
			String isOpenComment,String phoneStatus,String realNameStatus,
			String idCardPositiveImage,String idCardNegativeImage,String realNameFailReason,
			String userzcType) {
		super();
		this.userID = userID;
		this.email = email;
		UserNickName = userNickName;
		this.emailStatus = emailStatus;
		this.portraitStatus = portraitStatus;
		this.portraitUrl = portraitUrl;
		this.sex = sex;
		this.realName = realName;
		this.idCard = idCard;
		this.birthday = birthday;
		this.qq = qq;
		this.mobilePhone = mobilePhone;
		this.regTime = regTime;
		this.isOpenReceiveMessage = isOpenReceiveMessage;
		this.isOpenComment = isOpenComment;
		this.phoneStatus = phoneStatus;
		this.realNameStatus = realNameStatus;
		this.idCardPositiveImage = idCardPositiveImage;
		this.idCardNegativeImage = idCardNegativeImage;
		this.realNameFailReason = realNameFailReason;
		this.userzcType = userzcType;
	}
	/**
	 * Errors are handled here rather than thrown: a JSONException is only printed, leaving unset
	 * fields at null. Only JSONException is caught, so a null jsonObject throws
	 * NullPointerException out of the constructor.
	 */
	public UserInfo(JSONObject jsonObject){
		try {
			this.parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads each field from jsonObj under its camel-case key; keys not named below are ignored,
	 * and calling this again on the same instance overwrites every field.
	 */
	@Override
	public UserInfo parseJSON(JSONObject jsonObj)
			throws JSONException {
		// Uses the one-argument optString, so a missing userId is logged under the tag "kai" as an
		// empty message rather than as null.
		Log.i("kai", "" + jsonObj.optString("userId"));
		// The two-argument optString returns the null fallback for a missing key and turns a
		// non-string value into text, so "sex": 1 is stored as "1".
		this.setUserID(jsonObj.optString("userId", null));
		this.setEmail(jsonObj.optString("email", null));
		this.setUserNickName(jsonObj.optString("userNickName", null));
		this.setEmailStatus(jsonObj.optString("emailStatus", null));
		this.setPortraitStatus(jsonObj.optString("portraitStatus", null));
		this.setPortraitUrl(jsonObj.optString("portraitUrl", null));
		this.setSex(jsonObj.optString("sex", null));
		this.setRealName(jsonObj.optString("realName", null));
		this.setIdCard(jsonObj.optString("idCard", null));
		this.setBirthday(jsonObj.optString("birthday", null));
		// Unlike its neighbours, qq uses the one-argument optString, so a missing key stores an
		// empty string instead of null; code that checks for an absent QQ number has to test for
		// both.
		this.setQq(jsonObj.optString("qq"));
		this.setMobilePhone(jsonObj.optString("mobilePhone", null));
		this.setRegTime(jsonObj.optString("regTime", null));
		// isOpenComment is read before isOpenReceiveMessage, the reverse of the constructor's
		// order. Each key is read independently, so the order has no effect.
		this.setIsOpenComment(jsonObj.optString("isOpenComment", null));
		this.setIsOpenReceiveMessage(jsonObj.optString("isOpenReceiveMessage", null));
		this.setPhoneStatus(jsonObj.optString("phoneStatus", null));
		this.setRealNameStatus(jsonObj.optString("realNameStatus", null));
		this.setIdCardPositiveImage(jsonObj.optString("idCardPositiveImage", null));
		this.setIdCardNegativeImage(jsonObj.optString("idCardNegativeImage", null));
		this.setRealNameFailReason(jsonObj.optString("realNameFailReason", null));
		this.setUserzcType(jsonObj.optString("userzcType", null));
		// Returning this lets the caller use the result directly; the UserInfo return type avoids
		// the cast that the Object-returning parseJSON of the other beans needs.
		return this;
	}
	@Override
	public JSONObject toJSON() throws JSONException {
		
		return null;
	}
	
	@Override
	public Object cursorToBean(Cursor cursor) {
	
		return null;
	}
	@Override
	public ContentValues beanToValues() {
		
		return null;
	}
	@Override
	public Object parseJSON(Gson gson, String json) {
		
		return null;
	}
	
}

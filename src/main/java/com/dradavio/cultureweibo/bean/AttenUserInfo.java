/*
 * Turns one user JSON object into seven string fields: the constructor hands the object to
 * parseJSON, which copies each key through its setter, and callers then read the getters. Missing
 * keys become empty strings, never null, because the one-argument optString falls back to "". The
 * other IEntity methods return null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AttenUserInfo implements IEntity {
	private String userId;//用户ID
	private String userNickName;// 用户别名
	private String portraitStatus;
	private String portraitUrl;
	private String sex;
	private String birthday;
	private String regTime;
	
	
	
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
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

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserNickName() {
		return userNickName;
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

	public String getBirthday() {
		return birthday;
	}

	public String getRegTime() {
		return regTime;
	}
	
	/**
	 * parseJSON calls only optString, which does not throw JSONException, so this catch does not
	 * run for a non-null object. A null jsonObject throws NullPointerException, which the catch
	 * does not cover.
	 */
	public AttenUserInfo(JSONObject jsonObject){
		
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Non-string values arrive as their text form, so a numeric userId of 42 is stored as "42".
	 */
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		this.setUserId( jsonObj.optString("userId"));
		this.setUserNickName(jsonObj.optString("userNickName"));
		this.setPortraitStatus(jsonObj.optString("portraitStatus"));
		this.setPortraitUrl(jsonObj.optString("portraitUrl"));
		this.setSex(jsonObj.optString("sex"));
		this.setBirthday(jsonObj.optString("birthday"));
		this.setRegTime(jsonObj.optString("regTime"));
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

/*
 * Reads a followed user's id, nickname, portrait status, portrait URL and upload count from one
 * JSON object into strings, with the constructor calling parseJSON. Each read passes null as the
 * fallback, so an absent key leaves its field null, and callers must check for null before use.
 * The remaining IEntity methods return null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionUserInfo implements IEntity {
	private String userNickName;
	private String userId;
	private String portraitStatus;
	private String portraitUrl;
	private String upResourcesCount;
	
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

	public String getUpResourcesCount() {
		return upResourcesCount;
	}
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
	public void setUpResourcesCount(String upResourcesCount) {
		this.upResourcesCount = upResourcesCount;
	}
	/**
	 * Any JSONException is printed and swallowed, leaving fields unset instead of failing
	 * construction.
	 */
	public AttentionUserInfo(JSONObject jsonObject){
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		setUserId(jsonObj.optString("userId", null));
		setPortraitStatus(jsonObj.optString("portraitStatus", null));
		setUserNickName(jsonObj.optString("userNickName", null));
		setPortraitUrl(jsonObj.optString("portraitUrl", null));
		// upResourcesCount stays a string: a JSON number 3 becomes "3", so callers must parse it
		// before doing arithmetic.
		setUpResourcesCount(jsonObj.optString("upResourcesCount", null));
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

/*
 * Maps one content item from a JSON object (id, name, uploader id and alias, add time, image and
 * type) onto string fields: the constructor calls parseJSON, which fills each field through its
 * setter. Every read passes null as the fallback, so a missing key yields a null field, whereas
 * HobbyDetailInfo reads the same seven keys and yields empty strings. The other IEntity methods
 * return null, so an instance is only built from JSON.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicSourceInfo implements IEntity {
	private String contentId;
	private String contentName;
	private String contentUpUid;
	private String contentUpUserAlias;
	private String contentAddTime;
	private String contentImg;
	private String contentType;

	public String getContentId() {
		return contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public String getContentUpUid() {
		return contentUpUid;
	}

	public String getContentUpUserAlias() {
		return contentUpUserAlias;
	}

	public String getContentAddTime() {
		return contentAddTime;
	}

	public String getContentImg() {
		return contentImg;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public void setContentUpUid(String contentUpUid) {
		this.contentUpUid = contentUpUid;
	}

	public void setContentUpUserAlias(String contentUpUserAlias) {
		this.contentUpUserAlias = contentUpUserAlias;
	}

	public void setContentAddTime(String contentAddTime) {
		this.contentAddTime = contentAddTime;
	}

	public void setContentImg(String contentImg) {
		this.contentImg = contentImg;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * A JSONException is printed and swallowed, but a null jsonObject throws NullPointerException
	 * out of parseJSON.
	 */
	public DynamicSourceInfo(JSONObject jsonObject) {
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this, the same instance the constructor is building. A key that holds a number, such
	 * as contentType 2, is stored as "2".
	 */
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		setContentId(jsonObj.optString("contentId", null));
		setContentName(jsonObj.optString("contentName", null));
		setContentUpUid(jsonObj.optString("contentUpUid", null));
		setContentUpUserAlias(jsonObj.optString("contentUpUserAlias", null));
		setContentAddTime(jsonObj.optString("contentAddTime", null));
		setContentImg(jsonObj.optString("contentImg", null));
		setContentType(jsonObj.optString("contentType", null));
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

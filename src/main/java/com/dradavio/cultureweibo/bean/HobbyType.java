/*
 * Pairs a hobby category id with its name, read from a JSON object whose "cid" and "cateName" keys
 * pass through parseJSON into the setters, with missing keys becoming empty strings. The
 * no-argument constructor leaves both fields null, and the other IEntity methods return null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HobbyType implements IEntity {
	private String cid;
	private String cateName;
	public HobbyType() {
		super();
	}
	/**
	 * Declares JSONException to callers instead of catching it.
	 */
	public HobbyType(JSONObject jsonObject) throws JSONException{
		parseJSON(jsonObject);
	}
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		 this.setCid(jsonObj.optString("cid"));
		 this.setCateName(jsonObj.optString("cateName"));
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
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getCid() {
		return cid;
	}
	public String getCateName() {
		return cateName;
	}
	
}

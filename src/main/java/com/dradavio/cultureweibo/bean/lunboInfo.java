/*
 * Carries a video id and an image reference read from JSON. The only constructor parses its
 * argument through parseJSON, so every instance starts from a JSON object; the setters can change
 * it afterwards.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class lunboInfo implements IEntity{
	private String vid;
	private String videoImg;
	
	public String getVid() {
		return vid;
	}
	public String getVideoImg() {
		return videoImg;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}
	/**
	 * A JSONException is printed rather than thrown; a null json throws NullPointerException.
	 */
	public lunboInfo(JSONObject json) {
		try {
			this.parseJSON(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		// Missing keys become empty strings rather than null, because the one-argument optString
		// is used.
		this.setVid(jsonObj.optString("vid"));
		this.setVideoImg(jsonObj.optString("videoImg"));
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

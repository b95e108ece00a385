/*
 * Holds one live broadcast entry: id, name, thumbnail, live time and category name, all strings.
 * The only constructor takes a JSON object and passes it to parseJSON. parseJSON reads each key
 * with optString, so an absent key becomes an empty string rather than null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播实体类
 */
public class OnLineInfo implements IEntity {
	private String vid;
	private String videoName;
	private String videoThumbImg;
	/**
	 * Kept as the raw string from the liveTime key; no date parsing happens here.
	 */
	private String liveTime;
	private String videoCateName;

	public String getVid() {
		return vid;
	}

	public String getVideoName() {
		return videoName;
	}

	public String getVideoThumbImg() {
		return videoThumbImg;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public String getVideoCateName() {
		return videoCateName;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public void setVideoThumbImg(String videoThumbImg) {
		this.videoThumbImg = videoThumbImg;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setVideoCateName(String videoCateName) {
		this.videoCateName = videoCateName;
	}

	/**
	 * Parse errors are printed instead of thrown, so a JSONException never reaches the caller and
	 * unread fields stay at their defaults.
	 */
	public OnLineInfo(JSONObject jsonObject) {
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		setVid(jsonObj.optString("vid"));
		setVideoName(jsonObj.optString("videoName"));
		setVideoThumbImg(jsonObj.optString("videoThumbImg"));
		setLiveTime(jsonObj.optString("liveTime"));
		setVideoCateName(jsonObj.optString("videoCateName"));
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

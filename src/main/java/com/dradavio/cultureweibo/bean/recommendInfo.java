/*
 * Describes one video entry with its id, type, thumbnail, name, category name and play count, all
 * held as strings. The single constructor passes a JSON object to parseJSON, which fills the six
 * fields through the setters and returns the instance. The getters then return those values
 * unchanged.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class recommendInfo implements IEntity{
	private String vid;
	private String videoType;
	private String videoThumbImg;
	private String videoName;
	private String videoCateName;
	/**
	 * Stored as text, so a JSON number such as 1200 arrives as "1200" and must be parsed before
	 * any arithmetic or numeric sort.
	 */
	private String videoPlayTimes;
	
	public String getVid() {
		return vid;
	}
	public String getVideoType() {
		return videoType;
	}
	public String getVideoThumbImg() {
		return videoThumbImg;
	}
	public String getVideoName() {
		return videoName;
	}
	public String getVideoCateName() {
		return videoCateName;
	}
	public String getVideoPlayTimes() {
		return videoPlayTimes;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}
	public void setVideoThumbImg(String videoThumbImg) {
		this.videoThumbImg = videoThumbImg;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public void setVideoCateName(String videoCateName) {
		this.videoCateName = videoCateName;
	}
	public void setVideoPlayTimes(String videoPlayTimes) {
		this.videoPlayTimes = videoPlayTimes;
	}
	
	/**
	 * A JSONException raised during parsing is only printed; a null jsonObject throws
	 * NullPointerException from parseJSON, which is not caught.
	 */
	public recommendInfo(JSONObject jsonObject){
		try {
			this.parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		
		// Each key is read with the one-argument optString, so an absent key becomes an empty
		// string rather than null, and numbers or booleans are converted to their text form.
		this.setVid(jsonObj.optString("vid"));
		this.setVideoType(jsonObj.optString("videoType"));
		this.setVideoThumbImg(jsonObj.optString("videoThumbImg"));
		this.setVideoName(jsonObj.optString("videoName"));
		this.setVideoCateName(jsonObj.optString("videoCateName"));
		this.setVideoPlayTimes(jsonObj.optString("videoPlayTimes"));
		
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

/*
 * Holds the short form of a video shown in a list: id, type, thumbnail, name, category, play count
 * and add time, all as strings. Values come either from the seven-argument constructor, which
 * routes them through the setters, or from a JSON object. The JSON keys match the field names and
 * are read by parseJSON with optString, so missing keys give empty strings.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影列表
 */
public class MovieListInfo implements IEntity {
	private String vid; // 视频id
	private String videoType; // 视频类型
	private String videoThumbImg; // 视频缩略图
	private String videoName; // 视频名称
	private String videoCateName; // 视频分类名称
	/**
	 * A count kept as the string read from JSON; callers convert it if they need a number.
	 */
	private String videoPlayTimes; // 视频播放次数
	private String addTime; // 添加时间

	public String getAddTime() {
		return addTime;
	}

	public String getVideoPlayTimes() {
		return videoPlayTimes;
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

	public String getVid() {
		return vid;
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

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public MovieListInfo(String vid, String videoType, String videoThumbImg,
			String videoName, String videoCateName, String videoPlayTimes,
			String addTime) {
		// The setters are called in a different order from the parameters. Each one sets a single
		// independent field, so the order has no effect.
		setVid(vid);
		setAddTime(addTime);
		setVideoCateName(videoCateName);
		setVideoName(videoName);
		setVideoThumbImg(videoThumbImg);
		setVideoPlayTimes(videoPlayTimes);
		setVideoType(videoType);
	}

	/**
	 * A JSONException is printed rather than rethrown. Since parseJSON reads only with optString,
	 * absent keys do not raise one and simply leave empty strings.
	 */
	public MovieListInfo(JSONObject jsonObject) {
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public MovieListInfo parseJSON(JSONObject jsonObj) throws JSONException {
		setVid(jsonObj.optString("vid"));
		setVideoType(jsonObj.optString("videoType"));
		setVideoThumbImg(jsonObj.optString("videoThumbImg"));
		setVideoName(jsonObj.optString("videoName"));
		setVideoCateName(jsonObj.optString("videoCateName"));
		setVideoPlayTimes(jsonObj.optString("videoPlayTimes"));
		setAddTime(jsonObj.optString("addTime"));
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

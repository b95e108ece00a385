/*
 * Holds four string attributes of a video (path, size, ratio and length), set through the
 * four-argument constructor or the setters. Every IEntity method here returns null, so no instance
 * is built from or written to JSON, a Cursor or ContentValues.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AVideoInfo  implements IEntity {
	private String path;
	private String videoSize;
	private String videoRatio;
	private String videoLength;
	
	public AVideoInfo() {
		super();
	}

	/**
	 * Stores the arguments as given, with no parsing or checks, so any of them may be null.
	 */
	public AVideoInfo(String path, String videoSize, String videoRatio,
			String videoLength) {
		super();
		this.path = path;
		this.videoSize = videoSize;
		this.videoRatio = videoRatio;
		this.videoLength = videoLength;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public void setVideoSize(String videoSize) {
		this.videoSize = videoSize;
	}

	public void setVideoRatio(String videoRatio) {
		this.videoRatio = videoRatio;
	}

	public void setVideoLength(String videoLength) {
		this.videoLength = videoLength;
	}

	public String getPath() {
		return path;
	}

	public String getVideoSize() {
		return videoSize;
	}

	public String getVideoRatio() {
		return videoRatio;
	}

	public String getVideoLength() {
		return videoLength;
	}
	/**
	 * Returns null rather than this, unlike the JSON-backed beans in this package.
	 */
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		return null;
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

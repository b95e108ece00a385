/*
 * Holds the short form of an image used in a list: id, name, thumbnail path, category name and
 * upload time. Values are set through the constructor or read from a JSON object by parseJSON.
 * Each key is read with optString, so an absent key becomes an empty string instead of null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageListInfo implements IEntity {

	private String id;
	private String imageName;
	private String imageThumbPath;
	private String imageCateName;
	private String imageUpTime;

	public String getId() {
		return id;
	}

	public String getImageName() {
		return imageName;
	}

	public String getImageThumbPath() {
		return imageThumbPath;
	}

	public String getImageCateName() {
		return imageCateName;
	}

	public String getImageUpTime() {
		return imageUpTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageThumbPath(String imageThumbPath) {
		this.imageThumbPath = imageThumbPath;
	}

	public void setImageCateName(String imageCateName) {
		this.imageCateName = imageCateName;
	}

	public void setImageUpTime(String imageUpTime) {
		this.imageUpTime = imageUpTime;
	}

	public ImageListInfo(String id, String imageName, String imageThumbPath,
			String imageCateName, String imageUpTime) {
		this.id = id;
		this.imageName = imageName;
		this.imageThumbPath = imageThumbPath;
		this.imageCateName = imageCateName;
		this.imageUpTime = imageUpTime;
	}

	/**
	 * A JSONException is printed, not rethrown. parseJSON itself only uses opt getters, so absent
	 * keys never cause one.
	 */
	public ImageListInfo(JSONObject jsonObject) {
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		setId(jsonObj.optString("id"));
		setImageName(jsonObj.optString("imageName"));
		// The JSON key is imageThumbPath, not the imagePath key that the full ImageInfo reads, so
		// list entries and detail entries take their path from different keys.
		setImageThumbPath(jsonObj.optString("imageThumbPath"));
		setImageCateName(jsonObj.optString("imageCateName"));
		setImageUpTime(jsonObj.optString("imageUpTime"));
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

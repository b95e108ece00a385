package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hobby detail: counters and times as strings, plus the content list read from
 * "clusterContentList".
 */
public class HobbyDetialListInfo implements IEntity {
	private String clusterId;
	private String concernNum;//关注人数
	private String contentCount;//内容总数
	private String addTime;//创建时间
	private ArrayList<HobbyDetailInfo> hobbyDetailInfos;
	
	public String getClusterId() {
		return clusterId;
	}
	public String getContentCount() {
		return contentCount;
	}
	public String getConcernNum() {
		return concernNum;
	}
	public String getAddTime() {
		return addTime;
	}
	public ArrayList<HobbyDetailInfo> getHobbyDetailInfos() {
		return hobbyDetailInfos;
	}
	
	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
	public void setConcernNum(String concernNum) {
		this.concernNum = concernNum;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setHobbyDetailInfos(ArrayList<HobbyDetailInfo> hobbyDetailInfos) {
		this.hobbyDetailInfos = hobbyDetailInfos;
	}
	
	/**
	 * jsonObject must be non-null. A null throws NullPointerException, which passes the catch.
	 */
	public HobbyDetialListInfo(JSONObject jsonObject){
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		this.setClusterId(jsonObj.optString("clusterId"));
		this.setConcernNum(jsonObj.optString("concernNum"));
		this.setContentCount(jsonObj.optString("contentCount"));
		this.setAddTime(jsonObj.optString("addTime"));
		// optJSONArray yields null for a missing or non-array "clusterContentList", which setArryList
		// reads as an empty list.
		this.setHobbyDetailInfos(setArryList(jsonObj.optJSONArray("clusterContentList")));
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

	/**
	 * Builds a new list in array order, and an empty or null array gives an empty list. Each
	 * element must be a JSONObject, since the cast throws ClassCastException, which the catch does
	 * not handle.
	 */
	public ArrayList<HobbyDetailInfo> setArryList(JSONArray jsonArray){
		ArrayList<HobbyDetailInfo> contents = new ArrayList<HobbyDetailInfo>();
		for(int i=0;jsonArray != null && i<jsonArray.length();i++){
			try {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				HobbyDetailInfo content = new HobbyDetailInfo(jsonObject);
				contents.add(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return contents;
	}
}

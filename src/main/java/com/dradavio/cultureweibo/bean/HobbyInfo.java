/*
 * Describes a hobby group: its id, name, image, follower count, description, creation time,
 * creator alias, and review outcome with its time and reason. The JSON constructor runs parseJSON,
 * which copies ten keys into string fields through the setters, while the no-argument constructor
 * leaves every field null for callers to fill with setters. Each key is read with null as the
 * fallback, so absent keys stay null. The remaining IEntity methods return null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HobbyInfo implements IEntity {
	private String clusterId;//id
	private String clusterName;//名称
	private String clusterImg;//图片
	private String concernNum; // 关注人数;
	private String clusterDesc;//描述
	private String addTime;//创建时间
	private String userAlias;//创建者名字
	/**
	 * clusterPass holds whatever text the server sends for the review result, with no conversion
	 * to a boolean, so a JSON true arrives as "true".
	 */
	private String clusterPass;//是否通过审核
	private String clusterAuditTime;//审核时间
	private String unPassReason;//不通过理由
	
	public HobbyInfo() {
		super();
	}



	public String getClusterId() {
		return clusterId;
	}

	public String getClusterName() {
		return clusterName;
	}

	public String getClusterImg() {
		return clusterImg;
	}

	public String getConcernNum() {
		return concernNum;
	}
	
	public String getClusterDesc() {
		return clusterDesc;
	}

	public String getAddTime() {
		return addTime;
	}
	
	public String getUserAlias() {
		return userAlias;
	}

	public String getClusterPass() {
		return clusterPass;
	}



	public String getClusterAuditTime() {
		return clusterAuditTime;
	}



	public String getUnPassReason() {
		return unPassReason;
	}



	public void setClusterId(String clusterId) {
		this.clusterId = clusterId;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public void setClusterImg(String clusterImg) {
		this.clusterImg = clusterImg;
	}

	public void setConcernNum(String concernNum) {
		this.concernNum = concernNum;
	}

	public void setClusterDesc(String clusterDesc) {
		this.clusterDesc = clusterDesc;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	
	public void setUserAlias(String userAlias) {
		this.userAlias = userAlias;
	}



	public void setClusterPass(String clusterPass) {
		this.clusterPass = clusterPass;
	}



	public void setClusterAuditTime(String clusterAuditTime) {
		this.clusterAuditTime = clusterAuditTime;
	}



	public void setUnPassReason(String unPassReason) {
		this.unPassReason = unPassReason;
	}



	/**
	 * Unlike the other JSON beans, this constructor declares JSONException instead of catching it,
	 * so callers must handle it, even though the opt calls in parseJSON do not throw one.
	 */
	public HobbyInfo(JSONObject jsonObject) throws JSONException{
		parseJSON(jsonObject);
	}
	
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		// A key that holds a number, such as concernNum 12, is stored as "12", and a missing key
		// leaves the field null.
		this.setClusterId(jsonObj.optString("clusterId", null));
		this.setClusterName(jsonObj.optString("clusterName", null));
		this.setClusterImg(jsonObj.optString("clusterImg", null));
		this.setConcernNum(jsonObj.optString("concernNum", null));
		this.setClusterDesc(jsonObj.optString("clusterDesc", null));
		this.setAddTime(jsonObj.optString("addTime", null));
		this.setUserAlias(jsonObj.optString("userAlias", null));
		this.setClusterPass(jsonObj.optString("clusterPass", null));
		this.setClusterAuditTime(jsonObj.optString("clusterAuditTime", null));
		this.setUnPassReason(jsonObj.optString("unPassReason", null));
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

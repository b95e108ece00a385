/*
 * Holds one resource's review result as four strings: name, review time, status and the reason for
 * rejection. Instances come either from the four-argument constructor or from a JSON object. The
 * JSON constructor passes its argument to parseJSON, which fills the fields through the setters.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyResourceInfo implements IEntity{

	private String verifyResourceName; //资源名称
	private String verfyTime;//审核时间
	private String verifyStatus;//审核状态
	private String unApprovedReson;//未通过原因
	public String getVerifyResourceName() {
		return verifyResourceName;
	}
	public String getVerfyTime() {
		return verfyTime;
	}
	public String getVerifyStatus() {
		return verifyStatus;
	}
	public String getUnApprovedReson() {
		return unApprovedReson;
	}
	public void setVerifyResourceName(String verifyResourceName) {
		this.verifyResourceName = verifyResourceName;
	}
	public void setVerfyTime(String verfyTime) {
		this.verfyTime = verfyTime;
	}
	public void setVerifyStatus(String verifyStatus) {
		this.verifyStatus = verifyStatus;
	}
	public void setUnApprovedReson(String unApprovedReson) {
		this.unApprovedReson = unApprovedReson;
	}
	
	/**
	 * Arguments map directly to fields in the same order; all four are strings, so a swapped pair
	 * compiles without error.
	 */
	public VerifyResourceInfo(String verifyResourceName, String verfyTime,
			String verifyStatus, String unApprovedReson) {
		super();
		this.verifyResourceName = verifyResourceName;
		this.verfyTime = verfyTime;
		this.verifyStatus = verifyStatus;
		this.unApprovedReson = unApprovedReson;
	}
	/**
	 * A JSONException is printed and swallowed, leaving only the fields already set; a null
	 * jsonObject throws NullPointerException.
	 */
	public VerifyResourceInfo(JSONObject jsonObject){
		try {
			this.parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		
		// The one-argument optString stores an empty string for a missing key, so these fields are
		// not null after parsing. Non-string values are converted to text.
		this.setVerifyResourceName(jsonObj.optString("verifyResourceName"));
		this.setVerifyStatus(jsonObj.optString("verifyStatus"));
		// The JSON key is spelled "verifyTime", while the field and its accessors use verfyTime;
		// renaming either side alone breaks this mapping.
		this.setVerfyTime(jsonObj.optString("verifyTime"));
		this.setUnApprovedReson(jsonObj.optString("unApprovedReson"));
		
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

/*
 * Carries the connection settings for an FTP server, read from one JSON object: the constructor
 * calls parseJSON, which maps the server's keys onto differently named fields, for instance "ip"
 * onto serverDress and "operateDirectory" onto ftpDirectory. The fields are public and also have
 * getters and setters, so both routes reach the same values. Missing keys give empty strings.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FtpServer implements IEntity {
	/**
	 * The port is kept as text: a JSON port of 2121 is stored as "2121" and must be parsed before
	 * it can be used as a number.
	 */
	public String port;
	public String serverDress;
	public String ftpUserName;
	public String ftpPassword;
	public String ftpDirectory;
	public String fileUrlPrefix;
	

	public String getPort() {
		return port;
	}

	public String getServerDress() {
		return serverDress;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public String getFtpDirectory() {
		return ftpDirectory;
	}

	public String getFileUrlPrefix() {
		return fileUrlPrefix;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setServerDress(String serverDress) {
		this.serverDress = serverDress;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public void setFtpDirectory(String ftpDirectory) {
		this.ftpDirectory = ftpDirectory;
	}

	public void setFileUrlPrefix(String fileUrlPrefix) {
		this.fileUrlPrefix = fileUrlPrefix;
	}

	public FtpServer(JSONObject jsonObject){
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Each key is read with the one-argument optString, so none of these lines throws, and an
	 * absent key such as "password" becomes "".
	 */
	@Override
	public Object parseJSON(JSONObject jsonObj) throws JSONException {
		this.setServerDress(jsonObj.optString("ip"));
		this.setPort(jsonObj.optString("port"));
		this.setFtpUserName(jsonObj.optString("userName"));
		this.setFtpPassword(jsonObj.optString("password"));
		this.setFtpDirectory(jsonObj.optString("operateDirectory"));
		this.setFileUrlPrefix(jsonObj.optString("fileUrlPrefix"));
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

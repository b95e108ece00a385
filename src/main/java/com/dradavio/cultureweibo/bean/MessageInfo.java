/*
 * Holds one private message between two users: sender and receiver alias and id, content, send
 * time and a read marker, all kept as strings. It is built either from explicit values or from a
 * JSON object, whose constructor passes the object to parseJSON. Unlike the other beans here,
 * parseJSON gives each getter a null fallback, so a key absent from the JSON leaves its field null
 * rather than empty.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信
 */
public class MessageInfo implements IEntity {
	private String messageId;
	private String messageSendUserAlias;
	private String messageSendUid;
	private String messageReceiveUserAlias;
	private String messageReceiveUid;
	private String messageContent;
	private String messageSendTime;
	/**
	 * Stored as a string, not a boolean, exactly as the JSON delivers it; its values are not
	 * checked here.
	 */
	private String messageReaded;
	
	public MessageInfo(String messageId, String messageSendUserAlias,
			String messageSendUid, String messageReceiveUserAlias,
			String messageReceiveUid, String messageContent,
			String messageSendTime, String messageReaded) {
		this.messageId = messageId;
		this.messageSendUserAlias = messageSendUserAlias;
		this.messageSendUid = messageSendUid;
		this.messageReceiveUserAlias = messageReceiveUserAlias;
		this.messageReceiveUid = messageReceiveUid;
		this.messageContent = messageContent;
		this.messageSendTime = messageSendTime;
		this.messageReaded = messageReaded;
	}

	/**
	 * Unlike the sibling beans, this constructor passes a JSONException up instead of printing it,
	 * so callers must handle the checked exception even though the opt getters in parseJSON do not
	 * raise one for absent keys.
	 */
	public MessageInfo(JSONObject jsonObject) throws JSONException {
		parseJSON(jsonObject);
	}
	
	public String getMessageId() {
		return messageId;
	}

	public String getMessageSendUserAlias() {
		return messageSendUserAlias;
	}

	public String getMessageReceiveUserAlias() {
		return messageReceiveUserAlias;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getMessageSendTime() {
		return messageSendTime;
	}

	public String getMessageReaded() {
		return messageReaded;
	}
	

	
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageSendUserAlias(String messageSendUserAlias) {
		this.messageSendUserAlias = messageSendUserAlias;
	}

	public void setMessageReceiveUserAlias(String messageReceiveUserAlias) {
		this.messageReceiveUserAlias = messageReceiveUserAlias;
	}

	public String getMessageSendUid() {
		return messageSendUid;
	}

	public String getMessageReceiveUid() {
		return messageReceiveUid;
	}

	public void setMessageSendUid(String messageSendUid) {
		this.messageSendUid = messageSendUid;
	}

	public void setMessageReceiveUid(String messageReceiveUid) {
		this.messageReceiveUid = messageReceiveUid;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageSendTime(String messageSendTime) {
		this.messageSendTime = messageSendTime;
	}

	public void setMessageReaded(String messageReaded) {
		this.messageReaded = messageReaded;
	}

	@Override
	public MessageInfo parseJSON(JSONObject jsonObj) throws JSONException {
		// optString with a null fallback returns null for an absent key. For {"messageId":"7"},
		// the id is "7" and every other field is null, so code that compares or displays these
		// fields must allow for null.
		setMessageId(jsonObj.optString("messageId", null));
		setMessageSendUserAlias(jsonObj.optString("messageSendUserAlias", null));
		setMessageSendUid(jsonObj.optString("messageSendUid", null));
		setMessageReceiveUserAlias(jsonObj.optString("messageReceiveUserAlias", null));
		setMessageReceiveUid(jsonObj.optString("messageReceiveUid", null));
		setMessageContent(jsonObj.optString("messageContent", null));
		setMessageSendTime(jsonObj.optString("messageSendTime", null));
		setMessageReaded(jsonObj.optString("messageReaded", null));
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

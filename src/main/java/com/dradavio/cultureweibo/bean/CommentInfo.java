/*
 * Holds one comment's nick name, text and time. They are filled either directly or from a JSON
 * object through parseJSON, which maps the keys commentUserAlias, commentContent and commentTime
 * to the three fields.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One comment, built from an element of "commentList" in MovieDetailInfo and ImageInfo.
 */
public class CommentInfo implements IEntity {
    private String userNickName;
    private String content;
    private String time;
    public String getUserNickName(){
        return userNickName;
    }
    public String getContent(){
        return content;
    }
    public String getTime(){
        return time;
    }
    public CommentInfo(String userNickName, String content, String time){
        this.userNickName=userNickName;
        this.content=content;
        this.time=time;
    }
    /**
     * A JSONException is only printed, so construction goes on with whatever fields were set
     * before it.
     */
    public CommentInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        // optString turns a missing key into an empty string, so an incomplete comment shows blank
        // text rather than failing.
        this.userNickName = jsonObj.optString("commentUserAlias");
        this.content = jsonObj.optString("commentContent");
        this.time = jsonObj.optString("commentTime");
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

/*
 * Holds one item from a user's collection: content id, name, uploader id and alias, add time,
 * image, collect time and type, all kept as strings. The constructor passes the JSON object to
 * parseJSON, which copies each value with optString, so every field is non-null afterward and a
 * missing key reads as "". Numeric JSON values are stored in their string form, and no further
 * conversion is done.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCollectInfo implements IEntity {
    private String contentId;
    private String contentName;
    private String contentUpUid;
    private String contentUpUserAlias;
    private String contentAddTime;
    private String contentImg;
    private String contentCollectTime;
    private String contentType;
    public String getContentId(){
        return contentId;
    }
    public String getContentName(){
        return contentName;
    }
    public String getContentUpUid(){
        return contentUpUid;
    }
    public String getContentUpUserAlias(){
        return contentUpUserAlias;
    }
    public String getContentAddTime(){
        return contentAddTime;
    }
    public String getContentImg(){
        return contentImg;
    }
    public String getContentCollectTime(){
        return contentCollectTime;
    }
    public String getContentType(){
        return contentType;
    }
    public void setContentId(String contentId){
        this.contentId=contentId;
    }
    public void setContentName(String contentName){
        this.contentName=contentName;
    }
    public void setContentUpUid(String contentUpUid){
        this.contentUpUid=contentUpUid;
    }
    public void setContentUpUserAlias(String contentUpUserAlias){
        this.contentUpUserAlias=contentUpUserAlias;
    }
    public void setContentAddTime(String contentAddTime){
        this.contentAddTime=contentAddTime;
    }
    public void setContentImg(String contentImg){
        this.contentImg=contentImg;
    }
    public void setContentCollectTime(String contentCollectTime){
        this.contentCollectTime=contentCollectTime;
    }
    public void setContentType(String contentType){
        this.contentType=contentType;
    }
    /**
     * A JSONException from parseJSON would be printed rather than thrown. However, parseJSON as
     * written uses only optString, so construction with a non-null object finishes with all eight
     * fields set.
     */
    public UserCollectInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        this.setContentId(jsonObj.optString("contentId"));
        this.setContentName(jsonObj.optString("contentName"));
        this.setContentUpUid(jsonObj.optString("contentUpUid"));
        this.setContentUpUserAlias(jsonObj.optString("contentUpUserAlias"));
        this.setContentAddTime(jsonObj.optString("contentAddTime"));
        this.setContentImg(jsonObj.optString("contentImg"));
        this.setContentCollectTime(jsonObj.optString("contentCollectTime"));
        this.setContentType(jsonObj.optString("contentType"));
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

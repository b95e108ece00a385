/*
 * Holds one resource item, made up of id, name, add time, image, type and category name, all read
 * as strings from a JSON object. The constructor passes the object to parseJSON, which fills each
 * field with optString, so a missing key yields "" rather than null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceInfo implements IEntity {
    private String contentId;
    private String contentName;
    private String contentAddTime;
    private String contentImg;
    private String contentType;
    private String contentCateName;
    public String getContentId(){
        return contentId;
    }
    public String getContentName(){
        return contentName;
    }
    public String getContentAddTime(){
        return contentAddTime;
    }
    public String getContentImg(){
        return contentImg;
    }
    public String getContentType(){
        return contentType;
    }
    public String getContentCateName(){
        return contentCateName;
    }
    public void setContentId(String contentId){
        this.contentId=contentId;
    }
    public void setContentName(String contentName){
        this.contentName=contentName;
    }
    public void setContentAddTime(String contentAddTime){
        this.contentAddTime=contentAddTime;
    }
    public void setContentImg(String contentImg){
        this.contentImg=contentImg;
    }
    public void setContentType(String contentType){
        this.contentType=contentType;
    }
    public void setContentCateName(String contentCateName){
        this.contentCateName=contentCateName;
    }
    /**
     * The catch guards the declared JSONException, but parseJSON only uses optString, so with a
     * non-null object it completes without throwing.
     */
    public ResourceInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public ResourceInfo parseJSON(JSONObject jsonObj) throws JSONException {
        this.setContentId(jsonObj.optString("contentId"));
        this.setContentName(jsonObj.optString("contentName"));
        this.setContentAddTime(jsonObj.optString("contentAddTime"));
        this.setContentImg(jsonObj.optString("contentImg"));
        this.setContentType(jsonObj.optString("contentType"));
        this.setContentCateName(jsonObj.optString("contentCateName"));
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

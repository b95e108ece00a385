/*
 * Holds one related video's name and address. The JSON constructor fills them through parseJSON
 * from the videoName and videoUrl keys.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One related item, built from an element of "videoCorrelationContentList" in MovieDetailInfo.
 */
public class RelationRes implements IEntity {
    private String videoName;
    private String videoUrl;
    public String getVideoName(){
        return videoName;
    }
    public String getVideoUrl(){
        return videoUrl;
    }
    /**
     * A JSONException is only printed, so construction goes on with the fields parsed so far.
     */
    public RelationRes(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        // A missing key gives an empty string, not null, so getters on a JSON-built object need no
        // null check.
        this.videoName = jsonObj.optString("videoName");
        this.videoUrl = jsonObj.optString("videoUrl");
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

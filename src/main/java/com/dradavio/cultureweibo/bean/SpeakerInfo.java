/*
 * Holds one speaker entry of a live session (the speaker, the speaker description and the content
 * description), read from a JSON object. OnlineDetailInfo builds one of these per element of its
 * speaker array, and the constructor hands the object to parseJSON.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeakerInfo implements IEntity {
    private String liveSpeaker;
    private String liveSpeakerDesc;
    private String liveContentDesc;
    public String getLiveSpeaker(){
        return liveSpeaker;
    }
    public String getLiveSpeakerDesc(){
        return liveSpeakerDesc;
    }
    public String getLiveContentDesc(){
        return liveContentDesc;
    }
    public void setLiveSpeaker(String liveSpeaker){
        this.liveSpeaker=liveSpeaker;
    }
    public void setLiveSpeakerDesc(String liveSpeakerDesc){
        this.liveSpeakerDesc=liveSpeakerDesc;
    }
    public void setLiveContentDesc(String liveContentDesc){
        this.liveContentDesc=liveContentDesc;
    }
    public SpeakerInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * optString without a fallback stores "" for a missing key, so the getters return non-null
     * strings after construction; {"liveSpeaker":"A"} gives "A", "" and "".
     */
    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        this.setLiveSpeaker(jsonObj.optString("liveSpeaker"));
        this.setLiveSpeakerDesc(jsonObj.optString("liveSpeakerDesc"));
        this.setLiveContentDesc(jsonObj.optString("liveContentDesc"));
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

/*
 * Holds the details of one live session parsed from a JSON object: four string fields plus a list
 * of SpeakerInfo objects built from the "liveSpeakerContentList" array. The constructor does all
 * the parsing itself. It reads each string with a null fallback, so an absent key stays null, and
 * then hands the array to setspeakerInfo, which builds one SpeakerInfo per element.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDetailInfo implements IEntity{
    private String liveId;
    private String liveImg;
    private String liveUrl;
    private String liveTime;
    private ArrayList<SpeakerInfo> speakerInfos;

    public String getLiveId() {
        return liveId;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public ArrayList<SpeakerInfo> getSpeakerInfos() {
        return speakerInfos;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLiveImg(String liveImg) {
        this.liveImg = liveImg;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setSpeakerInfos(ArrayList<SpeakerInfo> speakerInfos) {
        this.speakerInfos = speakerInfos;
    }
    /**
     * The fields are filled straight from the JSON here rather than through parseJSON(JSONObject).
     * jsonObject must be non-null, because every lookup is made on it.
     */
    public OnlineDetailInfo(JSONObject jsonObject){
        this.setLiveId(jsonObject.optString("liveId",null));
        this.setLiveImg(jsonObject.optString("liveImg",null));
        this.setLiveUrl(jsonObject.optString("liveUrl",null));
        this.setLiveTime(jsonObject.optString("liveTime",null));
        this.setSpeakerInfos(setspeakerInfo(jsonObject.optJSONArray("liveSpeakerContentList")));

    }

    /**
     * Returns null, not an empty list, when the array is absent or has no elements, so callers of
     * getSpeakerInfos must check for null. For example, a missing key and "[]" both give null.
     * Otherwise each element becomes a SpeakerInfo, in array order.
     */
    private ArrayList<SpeakerInfo> setspeakerInfo(JSONArray liveSpeakerContentList) {
        ArrayList<SpeakerInfo> speakerinfobeans;
        if (liveSpeakerContentList==null||liveSpeakerContentList.length()<=0){
            speakerinfobeans=null;
        }else{
            speakerinfobeans=new ArrayList<SpeakerInfo>();
            for (int i=0;i<liveSpeakerContentList.length();i++){
                try {
                    // Each element must be a JSON object for this cast. A JSONException from get
                    // is printed and that element is skipped, so the list can be shorter than the
                    // array.
                    JSONObject jsonObject=(JSONObject)liveSpeakerContentList.get(i);
                    SpeakerInfo speakerinfobean=new SpeakerInfo(jsonObject);
                    speakerinfobeans.add(speakerinfobean);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        return speakerinfobeans;
    }

    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        return null;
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

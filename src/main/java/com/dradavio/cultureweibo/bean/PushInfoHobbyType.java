/*
 * Represents a category together with its hobby clusters. The constructor calls parseJSON, which
 * reads cid and cateName as strings and turns the "clusterList" array into PublishHobby objects
 * through setArryList. Unlike PushInfoType, missing values become empty rather than null: an
 * absent string is "" and an absent array gives an empty list.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushInfoHobbyType implements IEntity{
    private String cid;
    private String cateName;
    private ArrayList<PublishHobby> hobbybeans;
    public String getCid(){
        return cid;
    }
    /**
     * Returns the list parsed from "clusterList". After construction it is not null, though
     * setHobbyType can store null.
     */
    public ArrayList<PublishHobby> getHobbyType(){
        return hobbybeans;
    }
    public String getCateName(){
        return cateName;
    }
    public void setCid(String cid){
        this.cid=cid;
    }
    public void setCateName(String cateName){
        this.cateName=cateName;
    }
    public void setHobbyType(ArrayList<PublishHobby> hobbyInfoArrayList){
        this.hobbybeans=hobbyInfoArrayList;
    }
    public PushInfoHobbyType(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        this.setCid(jsonObj.optString("cid"));
        this.setCateName(jsonObj.optString("cateName"));
        // Example: {"cid":"3"} yields cid "3", cateName "" and an empty hobby list.
        this.setHobbyType(setArryList(jsonObj.optJSONArray("clusterList")));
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
    /**
     * A null array (a missing key or a non-array value) returns an empty list. An element whose
     * get throws JSONException is printed and skipped, and each element must be a JSON object for
     * the cast.
     */
    public ArrayList<PublishHobby> setArryList(JSONArray jsonArray){
        ArrayList<PublishHobby> hobbies=new ArrayList<PublishHobby>();
        if (jsonArray==null){
            return hobbies;
        }
        for (int i=0;i<jsonArray.length();i++){
            try {
                JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                PublishHobby hobbyInfo = new PublishHobby(jsonObject);
                hobbies.add(hobbyInfo);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return hobbies;
    }
}

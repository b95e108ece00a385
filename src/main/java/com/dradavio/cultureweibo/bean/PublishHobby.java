/*
 * Holds the id and name of one hobby cluster, filled from a JSON object when constructed;
 * PushInfoHobbyType creates one of these for each element of its "clusterList" array.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishHobby implements IEntity {
    private String clusterId;
    private String clusterName;

    public void setClusterId(String clusterId){
        this.clusterId=clusterId;
    }
    public void setClusterName(String clusterName){
        this.clusterName=clusterName;
    }
    public String getClusterId(){
        return clusterId;
    }
    public String getClusterName(){
        return clusterName;
    }
    /**
     * The JSONException catch is not reached through parseJSON as written, because it only uses
     * optString, which does not throw.
     */
    public PublishHobby(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        // optString without a fallback gives "" for a missing key, so neither field is null after
        // parsing; {"clusterId":"7"} gives id "7" and name "".
        this.setClusterId(jsonObj.optString("clusterId"));
        this.setClusterName(jsonObj.optString("clusterName"));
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

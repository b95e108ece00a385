/*
 * Holds the id and name of one tag taken from a JSON object; PushInfoType builds one of these per
 * element of its "cateTagsList" array.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TagsInfo implements IEntity{
    private String id;
    private String Tname;
    public String getTname(){
        return Tname;
    }
    public String getId(){
        return id;
    }
    public void setId(String id){
        this.id=id;
    }
    public void setTname(String Tname){
        this.Tname=Tname;
    }
    public TagsInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        this.setId(jsonObj.optString("id"));
        this.setTname(jsonObj.optString("tagName"));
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

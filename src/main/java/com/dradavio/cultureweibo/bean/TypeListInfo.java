/*
 * Parses a category tree from JSON, where each node has cid, cateType, cateName and a list of
 * child TypeListInfo nodes from "childCategoryList". The constructor calls parseJSON, which calls
 * setTypeList, which constructs each child the same way, so the nesting depth in the JSON sets the
 * recursion depth. Absent strings and an absent child array stay null, while an empty array gives
 * an empty list.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeListInfo implements IEntity {
    private String cid;
    private String cateType;
    private String cateName;
    private ArrayList<TypeListInfo> typeListInfos;

    public void setTypeListInfos(ArrayList<TypeListInfo> typeListInfos) {
        this.typeListInfos = typeListInfos;
    }
    public ArrayList<TypeListInfo> getTypeListInfos() {
        return typeListInfos;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCateType(String cateType) {
        this.cateType = cateType;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
    public String getCid() {
        return cid;
    }

    public String getCateType() {
        return cateType;
    }

    public String getCateName() {
        return cateName;
    }
    public TypeListInfo(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public TypeListInfo parseJSON(JSONObject jsonObj) throws JSONException {
        this.setCid(jsonObj.optString("cid",null));
        this.setCateType(jsonObj.optString("cateType",null));
        this.setCateName(jsonObj.optString("cateName",null));
        this.setTypeListInfos(setTypeList(jsonObj.optJSONArray("childCategoryList")));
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
     * The list is created up front and replaced by null when the array is missing, so callers must
     * tell null (key absent or not an array) apart from empty ("[]"). Elements must be JSON
     * objects, and any element whose get throws JSONException is printed and skipped.
     */
    public ArrayList<TypeListInfo> setTypeList(JSONArray jsonArray){
        ArrayList<TypeListInfo> children=new ArrayList<TypeListInfo>();
        if (jsonArray==null){
            children=null;
        }else{
            for (int i=0;i<jsonArray.length();i++){
                try {
                    JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                    TypeListInfo child=new TypeListInfo(jsonObject);
                    children.add(child);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        return children;
    }
}

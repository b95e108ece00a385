/*
 * Parses a category tree from JSON, where each node holds cid, cateName, its child categories from
 * "childCategoryList" and its tags from "cateTagsList". parseJSON, called by the constructor,
 * builds each child by constructing a new PushInfoType per array element, so the recursion follows
 * the nesting depth of the JSON; it builds the tags as TagsInfo objects. Missing strings and
 * missing arrays both stay null, while a present but empty array yields an empty list.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushInfoType implements IEntity {
    private String cid;
    private String cateName;
    /**
     * Child categories of the same type; this is null at a leaf whose JSON has no
     * "childCategoryList" key.
     */
    private ArrayList<PushInfoType> pushInfoTypes;
    private ArrayList<TagsInfo> tagsInfos;

    public void setTagsInfos(ArrayList<TagsInfo> tagsInfos){
        this.tagsInfos=tagsInfos;
    }
    public ArrayList<TagsInfo> getTagsInfos(){
        return tagsInfos;
    }
    public String getCid(){
        return cid;
    }
    public ArrayList<PushInfoType> getPushInfoTypes(){
        return pushInfoTypes;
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
    public void setPushInfoTypes(ArrayList<PushInfoType> pushInfoTypes){
        this.pushInfoTypes=pushInfoTypes;
    }
    public PushInfoType(JSONObject jsonObject){
        try {
            parseJSON(jsonObject);
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    @Override
    public Object parseJSON(JSONObject jsonObj) throws JSONException {
        // The null fallbacks keep absent keys as null. For example,
        // {"cid":"3","childCategoryList":[]} gives cid "3", cateName null, an empty child list and
        // null tags.
        this.setCid(jsonObj.optString("cid",null));
        this.setCateName(jsonObj.optString("cateName",null));
        this.setPushInfoTypes(setArryList(jsonObj.optJSONArray("childCategoryList")));
        this.setTagsInfos(setArryListTags(jsonObj.optJSONArray("cateTagsList")));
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
     * Each child is parsed by its own constructor, which calls parseJSON again, so a deeply nested
     * JSON tree produces an equally deep chain of calls. Elements must be JSON objects, and any
     * element whose get throws JSONException is printed and skipped.
     */
    public ArrayList<PushInfoType> setArryList(JSONArray jsonArray){
        ArrayList<PushInfoType> pushInfo;
        if (jsonArray==null){
            pushInfo=null;
        }else{
            pushInfo=new ArrayList<PushInfoType>();
            for (int i=0;i<jsonArray.length();i++){
                try {
                    JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                    PushInfoType ps = new PushInfoType(jsonObject);
                    pushInfo.add(ps);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        return pushInfo;
    }
    /**
     * Follows the same null and skip rules as setArryList, but turns each element into a TagsInfo.
     */
    private ArrayList<TagsInfo> setArryListTags(JSONArray jsonArray){
        ArrayList<TagsInfo> tags;
        if (jsonArray==null){
            tags=null;
        }else{
            tags=new ArrayList<TagsInfo>();
            for (int i=0;i<jsonArray.length();i++){
                try {
                    JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                    TagsInfo tagsInfo=new TagsInfo(jsonObject);
                    tags.add(tagsInfo);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }

        return tags;
    }
}

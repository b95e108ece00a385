/*
 * Turns JSON array text from the server into beans. Each method parses the string as a JSONArray
 * and builds one bean per element through that bean's JSONObject constructor. The beans are
 * appended to the caller's list, which is never cleared, so repeated calls keep adding to it. The
 * methods share no state and differ only in bean type and log tag. A parse failure is logged at
 * info level and swallowed, so the caller can tell it happened only because the list did not grow.
 */
package com.dradavio.cultureweibo.util;

import android.util.Log;

import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.bean.HobbyType;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.ResourceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses a JSON array string and appends one bean per element to the given list. A string that is
 * not an array adds nothing.
 */
public class JsonUtil {

    /**
     * The list is appended to, not replaced, so a caller that wants only this response's items
     * must clear it first.
     */
    public static void getTypeContentInfo(String jsonArray, ArrayList<MovieListInfo> beans) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws when an element is not an object. Because the loop runs
                // inside the try, the elements before it stay added and the rest are skipped:
                // [{...},{...},5] adds two beans.
                beans.add(new MovieListInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.i("lee", "getTypeContentInfo: " + e.getMessage());
        }
    }

    public static void getHobbyType(String jsonArray, ArrayList<HobbyType> beans) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                beans.add(new HobbyType(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.i("lee", "getHobbyType: " + e.getMessage());
        }
    }

    public static void getHobbyTypeInfo(String jsonArray, ArrayList<HobbyInfo> beans) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                beans.add(new HobbyInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.i("lee", "getHobbyTypeInfo: " + e.getMessage());
        }
    }

    public static void getFriendDynamic(String jsonArray, ArrayList<DynamicSourceInfo> beans) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                beans.add(new DynamicSourceInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.i("lee", "getFriendDynamic: " + e.getMessage());
        }
    }

    public static void getOtherDynamic(String jsonArray, ArrayList<ResourceInfo> beans) {
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                beans.add(new ResourceInfo(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            Log.i("lee", "getOtherDynamic: " + e.getMessage());
        }
    }
}

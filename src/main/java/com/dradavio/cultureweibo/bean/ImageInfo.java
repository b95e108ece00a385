/*
 * Holds one image record: its name, path, category, upload time, uploader, the login user's praise
 * and collect flags, a praise count and its comments. It is filled either value by value through
 * the long constructor or from a JSON object. The JSON constructor hands the object to parseJSON,
 * which reads each key with the lenient opt getters. parseJSON also turns the commentList array
 * into CommentInfo objects through setArryList and builds a UserInfo from the nested userInfo
 * object.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageInfo implements IEntity {
	private String id;
	private String imageName;
	private String imagePath;
	private String imageCateName;
	private String imageUpTime;
	/**
	 * Stays null after a JSON parse when there is no userInfo object, because parseJSON catches
	 * the failure of getJSONObject.
	 */
	private UserInfo userInfo;
	private boolean isPraiseByLoginUser;
    private boolean isCollectByLoginUser;
	private String praiseCount;
	/**
	 * After a JSON parse this is never null, because setArryList returns an empty list when
	 * commentList is absent.
	 */
	private ArrayList<CommentInfo> commentList;

    public void setCollectByLoginUser(boolean isCollectByLoginUser) {
        this.isCollectByLoginUser = isCollectByLoginUser;
    }

    public boolean isCollectByLoginUser() {
        return isCollectByLoginUser;
    }

    public String getId() {
		return id;
	}

	public String getImageName() {
		return imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getImageCateName() {
		return imageCateName;
	}

	public String getImageUpTime() {
		return imageUpTime;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isPraiseByLoginUser() {
		return isPraiseByLoginUser;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public ArrayList<CommentInfo> getCommentList() {
		return commentList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageCateName(String imageCateName) {
		this.imageCateName = imageCateName;
	}

	public void setImageUpTime(String imageUpTime) {
		this.imageUpTime = imageUpTime;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setPraiseByLoginUser(boolean isPraiseByLoginUser) {
		this.isPraiseByLoginUser = isPraiseByLoginUser;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCommentList(ArrayList<CommentInfo> commentList) {
		this.commentList = commentList;
	}

	/**
	 * The collect flag is the last parameter, after the comment list, not beside the praise flag;
	 * passing the two booleans in swapped order still compiles.
	 */
	public ImageInfo(String id, String imageName, String imagePath,
			String imageCateName, String imageUpTime, UserInfo userInfo,
			boolean isPraiseByLoginUser, String praiseCount,
			ArrayList<CommentInfo> commentList,boolean isCollectByLoginUser) {
		this.id = id;
		this.imageName = imageName;
		this.imagePath = imagePath;
		this.imageCateName = imageCateName;
		this.imageUpTime = imageUpTime;
		this.userInfo = userInfo;
		this.isPraiseByLoginUser = isPraiseByLoginUser;
		this.praiseCount = praiseCount;
		this.commentList = commentList;
		this.isCollectByLoginUser = isCollectByLoginUser;
	}

	/**
	 * A JSONException from parsing is printed, not rethrown. Missing keys do not raise one anyway,
	 * since parseJSON reads them with opt getters and catches the userInfo failure itself.
	 */
	public ImageInfo(JSONObject jsonObject) {
		try {
			parseJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ImageInfo parseJSON(JSONObject jsonObj) throws JSONException {
		// optString yields an empty string for an absent key, so missing text fields become ""
		// rather than null. For example, {"imageName":"a"} leaves id and imagePath as "".
		setId(jsonObj.optString("id"));
		setImageName(jsonObj.optString("imageName"));
		setImagePath(jsonObj.optString("imagePath"));
		setImageCateName(jsonObj.optString("imageCateName"));
		setImageUpTime(jsonObj.optString("imageUpTime"));
		// optBoolean gives false for an absent flag, so a missing isPraiseByLoginUser reads as not
		// praised.
		setPraiseByLoginUser(jsonObj.optBoolean("isPraiseByLoginUser"));
		setPraiseCount(jsonObj.optString("praiseCount"));
        setCollectByLoginUser(jsonObj.optBoolean("isCollectByLoginUser"));
		// optJSONArray returns null for a missing or non-array key, and setArryList turns that
		// into an empty list.
		setCommentList(setArryList(jsonObj.optJSONArray("commentList")));
		try {
			// getJSONObject throws when userInfo is absent or not an object. The catch leaves
			// userInfo unchanged, and the fields set above are kept.
			setUserInfo(new UserInfo(jsonObj.getJSONObject("userInfo")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	 * 将jsonarray 转换成ArryList
	 * 
	 * @param jsonArray
	 * @return
	 */
	public ArrayList<CommentInfo> setArryList(JSONArray jsonArray) {
		ArrayList<CommentInfo> commentinfobeans = new ArrayList<CommentInfo>();
		// The null check sits in the loop condition, so a null array skips the loop and an empty
		// list comes back.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			try {
				// Each element is cast to a JSON object. An element whose read fails with a
				// JSONException is printed and skipped, so an array of three with one bad entry
				// yields a list of two.
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				CommentInfo commentInfo = new CommentInfo(jsonObject);
				commentinfobeans.add(commentInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commentinfobeans;
	}
}

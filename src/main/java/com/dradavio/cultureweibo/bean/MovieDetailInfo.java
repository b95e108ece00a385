/*
 * Holds everything a video detail screen shows: the video's own fields, its uploader, the login
 * user's praise and collect flags, its comments and a list of related resources. The only
 * constructor takes a JSON object and calls parseJSON. parseJSON maps server keys onto fields
 * whose names often differ, builds CommentInfo and RelationRes lists through setArryList and
 * setResArryList, and builds a UserInfo from the nested userInfo object. The two list helpers
 * treat empty input differently: comments become an empty list, related resources become null.
 */
package com.dradavio.cultureweibo.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电影详情页
 */
public class MovieDetailInfo implements IEntity {
	private String vid;
	/**
	 * Filled from the JSON key videoType.
	 */
	private String vclass;
	/**
	 * Filled from videoFlvUrl; the MP4 address is kept apart in videoMp4Url.
	 */
	private String vURL;
	private String vTitle;
	/**
	 * Filled from the JSON key videoCateName.
	 */
	private String vType;
	/**
	 * Filled from the JSON key videoImg.
	 */
	private String vbimgUrl;
	private String vaddTime;
	/**
	 * Filled from videoPlayTimes and kept as a string.
	 */
	private String vplayNum;
	/**
	 * Filled from the JSON key videoLength.
	 */
	private String vtotalTime;
	private String videoFlg;
	private UserInfo userInfo; // 用户信息
	private boolean isPraise; // 是否被当前浏览的用户点赞
    private boolean isCollectByLoginUser;  //是否被当前登录用户收藏
	private String praiseCount; // 点赞数量
	private String vContent; // 视频描述
	private ArrayList<CommentInfo> commentInfos; // 评论信息
	private String videoMp4Url;
	/**
	 * Null, not empty, when the JSON has no videoCorrelationContentList or that array is empty, so
	 * check for null before use.
	 */
	private ArrayList<RelationRes> relationReses;

    public ArrayList<RelationRes> getRelationReses() {
        return relationReses;
    }

    public void setRelationReses(ArrayList<RelationRes> relationReses) {
        this.relationReses = relationReses;
    }

    public void setVideoMp4Url(String videoMp4Url) {
        this.videoMp4Url = videoMp4Url;
    }

    public void setIsCollectByLoginUser(boolean isCollectByLoginUser) {
        this.isCollectByLoginUser = isCollectByLoginUser;
    }

    public boolean getIsCollectByLoginUser() {
        return isCollectByLoginUser;
    }

    public String getVideoMp4Url() {
        return videoMp4Url;
    }

    public String getVid() {
		return vid;
	}

	public String getVclass() {
		return vclass;
	}

	public String getvURL() {
		return vURL;
	}

	public String getvTitle() {
		return vTitle;
	}

	public String getvType() {
		return vType;
	}

	public String getVbimgUrl() {
		return vbimgUrl;
	}

	public String getVaddTime() {
		return vaddTime;
	}

	public String getVplayNum() {
		return vplayNum;
	}

	public String getVtotalTime() {
		return vtotalTime;
	}

	public String getVideoFlg() {
		return videoFlg;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public boolean getIsPraise() {
		return isPraise;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public ArrayList<CommentInfo> getCommentInfos() {
		return commentInfos;
	}

	public String getvContent() {
		return vContent;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setVclass(String vclass) {
		this.vclass = vclass;
	}

	public void setvURL(String vURL) {
		this.vURL = vURL;
	}

	public void setvTitle(String vTitle) {
		this.vTitle = vTitle;
	}

	public void setvType(String vType) {
		this.vType = vType;
	}

	public void setVbimgUrl(String vbimgUrl) {
		this.vbimgUrl = vbimgUrl;
	}

	public void setVaddTime(String vaddTime) {
		this.vaddTime = vaddTime;
	}

	public void setVplayNum(String vplayNum) {
		this.vplayNum = vplayNum;
	}

	public void setVtotalTime(String vtotalTime) {
		this.vtotalTime = vtotalTime;
	}

	public void setVideoFlg(String videoFlg) {
		this.videoFlg = videoFlg;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setIsPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public void setCommentInfos(ArrayList<CommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public void setvContent(String vContent) {
		this.vContent = vContent;
	}

	/**
	 * No try/catch is needed here because this parseJSON declares no checked exception; it catches
	 * the userInfo failure itself.
	 */
	public MovieDetailInfo(JSONObject jsonObject) {
		parseJSON(jsonObject);
	}

	@Override
	public Object parseJSON(JSONObject jsonObj) {
		setVid(jsonObj.optString("vid"));
		setVclass(jsonObj.optString("videoType"));
		setvURL(jsonObj.optString("videoFlvUrl"));
		setvTitle(jsonObj.optString("videoName"));
		setvType(jsonObj.optString("videoCateName"));
		setVbimgUrl(jsonObj.optString("videoImg"));
		setVaddTime(jsonObj.optString("addTime"));
		setVplayNum(jsonObj.optString("videoPlayTimes"));
		setVtotalTime(jsonObj.optString("videoLength"));
		setVideoFlg(jsonObj.optString("videoFlg"));
		// Reads isPraiseByLoginUser into isPraise; optBoolean yields false when the key is absent.
		setIsPraise(jsonObj.optBoolean("isPraiseByLoginUser"));
		setPraiseCount(jsonObj.optString("praiseCount"));
		setvContent(jsonObj.optString("videoDesc"));
        setVideoMp4Url(jsonObj.optString("videoMp4Url"));
        setIsCollectByLoginUser(jsonObj.optBoolean("isCollectByLoginUser"));
		// commentList becomes an empty list when it is absent, while the related list on the next
		// line becomes null in the same case.
		setCommentInfos(setArryList(jsonObj.optJSONArray("commentList")));
		setRelationReses(setResArryList(jsonObj.optJSONArray("videoCorrelationContentList")));
		try {
			// getJSONObject throws when userInfo is missing. The catch prints the error and leaves
			// userInfo as it was (null for a fresh object), and all other fields are already set
			// by then.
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
		// Because of the null check in the loop condition, a missing array gives back an empty
		// list.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			try {
				// An element whose read throws a JSONException is printed and skipped, so the list
				// can be shorter than the array.
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				CommentInfo commentInfo = new CommentInfo(jsonObject);
				commentinfobeans.add(commentInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return commentinfobeans;
	}

	/**
	 * 相关推荐
	 * @param jsonArray
	 * @return
	 */
	public ArrayList<RelationRes> setResArryList(JSONArray jsonArray){
		ArrayList<RelationRes> relationRs;
        // Both a null array and a zero-length array give null, so for [] the result is null, not
        // an empty list. setArryList behaves differently here.
        if(jsonArray != null && jsonArray.length() != 0){
            relationRs= new ArrayList<RelationRes>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each element is cast to a JSON object. A JSONException skips only that
                    // element, so three items with one failing yield a list of two.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    RelationRes relationRes = new RelationRes(jsonObject);
                    relationRs.add(relationRes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else{
            relationRs = null;
        }

		return relationRs;
	}
}

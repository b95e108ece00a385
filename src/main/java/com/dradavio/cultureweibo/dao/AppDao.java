/*
 * Builds signed query-string requests for a JSON web API, sends them, and turns each reply into a
 * callback on a ResponseAction. Each public method picks a method constant from
 * RequestMethodAndParas and builds its parameter string, passing user-typed text through
 * encodeParam. It prefixes the result with getRelativeURl or getRelativeURlnull, then hands the
 * relative URL and a fresh handler to the injected NetRequest via regGet or regPost. Every private
 * handler reads the envelope fields "code" and "dataResult", treats the code "200" as success, and
 * converts the payload into a string, a JSONObject or a list of beans. Registration is the one
 * exception: it goes through the blocking httpPost method with a session cookie. Apart from the
 * injected NetRequest and the owning MainActivity, the class keeps no state between calls.
 */
package com.dradavio.cultureweibo.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.AttentionUserInfo;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.bean.FtpServer;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.bean.ImageListInfo;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.bean.UserCollectInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.bean.VerifyResourceInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dradavio.cultureweibo.net.RequestMethodAndParas;
import com.dradavio.cultureweibo.util.DeviceInfoUtil;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.MD5Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.ContextSingleton;

/**
 * RoboGuice creates one AppDao per Context, so every object injected from the same MainActivity
 * shares this instance and its NetRequest. Each request gets its own handler object and its own
 * timestamp, so several calls can be in flight at once without sharing any per-request state.
 */
@ContextSingleton
public class AppDao {
    /**
     * RoboGuice fills this field after the constructor has run, so it is still null inside the
     * constructor. Every public request method dereferences it, and getNetRequest returns it as
     * is.
     */
    @Inject
    NetRequest netRequest;

    /**
     * This is stored as MainActivity rather than Context because getFtpServer and getCityInfo call
     * showDialog on it, and userloginInfo passes it to DeviceInfoUtil to collect device
     * parameters.
     */
    private MainActivity context;

    /**
     * This tag is used by every handler to log the raw response body. The other log lines use the
     * fixed tag "lee".
     */
    private String TAG = "dxDao";
    //错误码
    public final static int USERNAME_EXIST = 601;
    /**
     * These 6xx values share their numbering with the JSON "code" field the server returns. For
     * example, 601 is the same code that httpPost turns into its username-exists message, and 604
     * is the kind of text userModifyPasswordHandler passes to onFailure when the server rejects
     * the old password.
     */
    public final static int USERNAME_ERROR = 602;
    public final static int USERNAME_NOT_EXIST_ = 603;
    public final static int OLD_PWD_ERROR = 604;
    public final static int VIDEO_NOT_EXIST = 605;
    public final static int PICTURE_NOT_EXIST = 606;
    public final static int USER_NOT_ALLOW = 607;


    /**
     * RoboGuice supplies the Context when it builds the singleton. The cast throws
     * ClassCastException for any Context that is not a MainActivity, so this DAO can only be
     * injected within that activity.
     */
    @Inject
    public AppDao(Context context) {
        this.context = (MainActivity) context;
    }

    /**
     * Gives callers the same NetRequest the DAO uses, so they can send requests this class does
     * not wrap. It returns null only if it is called before RoboGuice has finished field
     * injection.
     */
    public NetRequest getNetRequest() {
        return netRequest;
    }


    /**
     * 获取FTP服务器信息
     */
    public void getFtpServer(ResponseAction responseAction) {
        // Shows the activity's progress dialog before the request is queued. None of the handlers
        // in this class closes it, so closing it is left to whatever handles the ResponseAction
        // callback.
        context.showDialog();
        // Uses the builder that adds no business parameters: the query carries only method,
        // timestamp, format, version, platform and a lowercased sign.
        String regUrl = getRelativeURlnull(RequestMethodAndParas.FTP_SERVER);
        // The null second argument means no RequestParams are attached, so all data travels in the
        // query string. getFtpServerHandler delivers the reply to responseAction as an ArrayList
        // of FtpServer.
        netRequest.regGet(regUrl, null, new getFtpServerHandler(responseAction));
    }


    /**
     * 获取全站配置评论信息
     */
    public void getConfig(ResponseAction responseAction, String configType) {
        // configType is appended without encoding. For example, configType "2" makes the query end
        // in "&configType=2". getConfigHandler passes dataResult back as a plain string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.CONFIG_GET, "configType=" + configType);
        netRequest.regGet(reqUrl, null, new getConfigHandler(responseAction));
    }


    /**
     * 获取服务器域名
     */

    public void getNetServer(final ResponseAction responseAction) {
        // Like getFtpServer this sends no extra parameters, but it shows no dialog. On code 200
        // the handler passes dataResult through as a string; for any other code it passes
        // dataResult as the failure text.
        String reqUrl = getRelativeURlnull(RequestMethodAndParas.SERVER_IP);
        netRequest.regGet(reqUrl, null, new getNetServerHandler(responseAction));
    }

    /**
     * 用户获取城市信息
     */
    public void getCityInfo(ResponseAction responseAction) throws ParseException {
        // Shows the same activity dialog as getFtpServer, so the caller of this method is also
        // responsible for dismissing it once the callback arrives.
        context.showDialog();
        String reqUrl = getRelativeURlnull(RequestMethodAndParas.GET_CITY);
        // Logs the complete relative URL, including timestamp and sign, which helps when comparing
        // client and server signatures.
        Log.i(TAG, "dyMemberStatus=" + reqUrl);
        // GetCityHander delivers dataResult as a string. An empty body is reported to onFailure
        // with the text "not a member".
        netRequest.regGet(reqUrl, null, new GetCityHander(responseAction));
    }


    /**
     * 加载点播侧边栏列表
     */
    public void getTypeListInfo(ResponseAction responseAction, String cid) {
        // Shows the activity dialog before loading the category list for one province.
        context.showDialog();
        // cid is sent under the name provinceId, so a caller passing a province id of 3 produces
        // "&provinceId=3" after the signed prefix.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_TYPE, "provinceId=" + cid);
        Log.i(TAG, "getTypeInfo=" + reqUrl);
        // Unlike most handlers, GetTypeHander passes the entire response body, envelope included,
        // to onSuccess, so the caller has to parse "dataResult" itself.
        netRequest.regGet(reqUrl, null, new GetTypeHander(responseAction));
    }

    public void getHomeMoreInfo(ResponseAction responseAction, String provinceId, String showType, String start, String limit) {
        // All four paging values are strings appended without encoding. For example, provinceId 5,
        // showType 1, start 0 and limit 10 give "&provinceId=5&showType=1&start=0&limit=10", and
        // the next page would use start 10.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_MORE, "provinceId=" + provinceId + "&showType=" + showType + "&start=" + start + "&limit=" + limit);
        Log.i(TAG, "getTypeInfo=" + reqUrl);
        // GetHotInfoHander returns dataResult as a raw string. Its onFailure forwards the
        // throwable's message instead of the response body.
        netRequest.regGet(reqUrl, null, new GetHotInfoHander(responseAction));
    }

    /**
     * 加载点播分类item列表
     */

    public void getTypeContentInfo(ResponseAction responseAction, String typeID, String provinceId, String start, String limit) {
        // typeID is sent under the name cateId. start and limit page through the list in the same
        // way as getHomeMoreInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_VIDEO_LIST_INFO, "cateId=" + typeID + "&provinceId=" + provinceId + "&start=" + start + "&limit=" + limit);
        // getTypeListInfoHander parses dataResult into an ArrayList of MovieListInfo, one bean per
        // array element.
        netRequest.regGet(reqUrl, null, new getTypeListInfoHander(responseAction));
    }

    /**
     * 获取视频详情信息
     */
    public void getMovieDetailInfo(ResponseAction responseAction, String vid, String loginUserId) {
        // loginUserId travels with the video id so the server can tailor the detail to the viewer.
        // The handler passes dataResult on unchanged as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_VIDEO_INFO, "vid=" + vid + "&loginUserId=" + loginUserId);
        netRequest.regGet(reqUrl, null, new getMovieInfoHander(responseAction));
    }


    public void getpictureInfo(ResponseAction responseAction, String id, String loginUserId) {
        // This is the picture counterpart of getMovieDetailInfo: id and loginUserId are appended
        // raw, and getpictureInfoHandler returns dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_IMAGE_INFO, "id=" + id + "&loginUserId=" + loginUserId);
        netRequest.regGet(reqUrl, null, new getpictureInfoHandler(responseAction));
    }


    public void commitComment(ResponseAction responseAction, String commentUserId, String commentType, String idValue, String content) {
        // Every value goes through encodeParam because content is free text. For example, content
        // "a&b c" becomes "a%26b+c", which keeps the ampersand from starting a new parameter.
        String reqUrl = getRelativeURl(RequestMethodAndParas.COMMENT_COMMIT, "commentUserId=" + encodeParam(commentUserId) + "&commentType=" + encodeParam(commentType) + "&idValue=" + encodeParam(idValue) + "&content=" + encodeParam(content));
        // regPost is given null params, so the POST carries no form body and the server reads
        // everything from the query string built above.
        netRequest.regPost(reqUrl, null, new CommentCommitHandler(responseAction));
    }

    public void setPraise(ResponseAction responseAction, String loginUser, String praiseType, String idValue) {
        // These values are appended without encoding, so callers must pass plain ids. On code 200,
        // setPraiseHandler hands back the literal "200" rather than any payload.
        String reqUrl = getRelativeURl(RequestMethodAndParas.CLICK_PRAISE, "uid=" + loginUser + "&praiseType=" + praiseType + "&idValue=" + idValue);
        netRequest.regPost(reqUrl, null, new setPraiseHandler(responseAction));
    }

    public void AttentionOther(ResponseAction responseAction, String uid, String followUid) {
        String reqUrl = getRelativeURl(RequestMethodAndParas.ATTENTION_OTHER, "uid=" + uid + "&followUid=" + followUid);
        // Following a user goes through regGet. On success AttentionOtherHandler passes the code
        // string "200"; on a non-200 code it passes dataResult as the failure text.
        netRequest.regGet(reqUrl, null, new AttentionOtherHandler(responseAction));
    }

    public void cancelAttentionOther(ResponseAction responseAction, String uid, String followUid) {
        String reqUrl = getRelativeURl(RequestMethodAndParas.ATTENTION_OTHER_CANCEL, "uid=" + uid + "&followUid=" + followUid);
        // The reverse of AttentionOther, with the same uid and followUid pair. On success this
        // handler returns dataResult, not the code, so callers must not expect "200" here.
        netRequest.regGet(reqUrl, null, new cancelAttentionOther(responseAction));
    }


    public void getOtherInfoDynamic(ResponseAction responseAction, String loginUserID, String uid, String start, String limit) {
        // loginUserID is the viewer and uid is the profile being viewed; start and limit page the
        // profile's dynamic feed. The handler returns dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_OTHER_INFO, "loginUserId=" + loginUserID + "&uid=" + uid + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getOtherInfoHandler(responseAction));
    }

    public void getUserHobby(ResponseAction responseAction, String loginUserId, String start, String limit) {
        // Lists the hobby circles the user follows, one page at a time. The handler converts
        // dataResult into an ArrayList of HobbyInfo.
        String regUrl = getRelativeURl(RequestMethodAndParas.GET_INFO_ATTEBTION, "loginUserId=" + loginUserId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(regUrl, null, new getUserHobbyHandler(responseAction));
    }


    public void getUserCreateHobby(ResponseAction responseAction, String userID) {
        // Takes only the user id and no paging values, so the server decides how many created
        // circles to return. The result is again an ArrayList of HobbyInfo.
        String regUrl = getRelativeURl(RequestMethodAndParas.GET_CREATE_HOBBY, "loginUserId=" + userID);
        netRequest.regGet(regUrl, null, new getUserCreateHobbyHandler(responseAction));
    }


    public void getUserFriendsDynamicInfo(ResponseAction responseAction, String userID, String start, String limit) {
        // Pages through the feed of users this user follows. The handler passes dataResult through
        // as a string for the caller to parse.
        String regUrl = getRelativeURl(RequestMethodAndParas.GET_FRIEND_DYNAMIC, "loginUserId=" + userID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(regUrl, null, new getuserFriendDynamicInfoHandler(responseAction));
    }


    public void getUserAttentionFriend(ResponseAction responseAction, String userID, String start, String limit) {
        // The result reaches the caller as an ArrayList of AttentionUserInfo, built with
        // optJSONObject from each element of dataResult.
        String regUrl = getRelativeURl(RequestMethodAndParas.GET_OTHER_USER_INFO, "loginUserId=" + userID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(regUrl, null, new getUserAttentionFriend(responseAction));
    }

    public void getUserFansInfo(ResponseAction responseAction, String userID, String start, String limit) {
        // Fans are returned as the raw dataResult string, unlike the followed-users list, which is
        // parsed into beans.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_USER_FANS_LIST, "loginUserId=" + userID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getUserFansInfoHandler(responseAction));
    }

    /**
     * 注册用户信息
     */
    public void registerUserInfo(ResponseAction responseAction, String username, String password, String userEmail, String provinceId, String mobilePhone, String authCode, String session) {
        // Every field is encoded, so a password or e-mail containing '+', '&' or '=' arrives
        // intact. The session argument is deliberately not part of this query.
        String regUrl = getRelativeURl(RequestMethodAndParas.USER_REGISIER, "userName=" + encodeParam(username) + "&password=" + encodeParam(password) + "&email=" + encodeParam(userEmail) + "&provinceId=" + encodeParam(provinceId) + "&mobilePhone=" + encodeParam(mobilePhone) + "&authCode=" + encodeParam(authCode));

        // httpPost runs synchronously: it blocks the calling thread until the server answers, then
        // calls responseAction on that same thread before registerUserInfo returns.
        httpPost(regUrl, session, responseAction);
    }

    public void getHomeData(ResponseAction responseAction, String province) {
        Log.i("lee", "111111");
        // The province id is appended raw. getHomeDataHandler returns dataResult as a string, and
        // on a non-200 code it returns the whole response body as the failure text.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_HOME_DATA, "provinceId=" + province);
        netRequest.regGet(reqUrl, null, new getHomeDataHandler(responseAction));
    }

    //获取爱好圈分类
    public void getHobbyTypeInfo(ResponseAction responseAction) {
        // Builds the fixed string "cateType=4&flag=1". It uses the same GET_TYPE_INFO method as
        // getupTypeAll, which takes these two values as arguments instead of hard-coding them.
        StringBuilder para = new StringBuilder("");
        para.append("cateType=");
        para.append("4");
        para.append("&flag=");
        para.append("1");
        String regUrl = getRelativeURl(RequestMethodAndParas.GET_TYPE_INFO, para.toString());
        // getHobbyTypeInfoHandler returns dataResult as a string. On a non-200 code it returns the
        // full body, so the caller can still read the code.
        netRequest.regGet(regUrl, null, new getHobbyTypeInfoHandler(responseAction));
    }

    //关注用户的爱好圈
    public void attentionHobby(ResponseAction responseAction, String loginUserId, String clusterId) {
        // Follows circle clusterId on behalf of loginUserId. On success the callback receives
        // "200"; on failure it receives the server's dataResult text.
        String reqUrl = getRelativeURl(RequestMethodAndParas.ATTENTION_HOBBY, "loginUserId=" + loginUserId + "&clusterId=" + clusterId);
        netRequest.regGet(reqUrl, null, new attentionHobbyHandler(responseAction));
    }

    //取消关注用户的爱好
    public void cancelAttentionHobby(ResponseAction responseAction, String loginID, String hobbyID) {
        // hobbyID is sent under the name clusterId, which matches attentionHobby, so the same
        // circle id undoes a follow.
        String reqUrl = getRelativeURl(RequestMethodAndParas.CANCEL_ATTENTION, "loginUserId=" + loginID + "&clusterId=" + hobbyID);
        netRequest.regGet(reqUrl, null, new cancelAttentionHobbyHandler(responseAction));
    }

    //修改用户信息
    public void modifyUserInfo(ResponseAction responseAction, String userId, String userNickName, String birthday, String sex) {
        // Encoded because the nickname is user-typed. The birthday and sex strings are sent
        // exactly as the caller formats them, after URL encoding.
        String reqUrl = getRelativeURl(RequestMethodAndParas.MODIFY_USER_INFO, "userId=" + encodeParam(userId) + "&userNickName=" + encodeParam(userNickName) + "&birthday=" + encodeParam(birthday) + "&sex=" + encodeParam(sex));
        netRequest.regPost(reqUrl, null, new modifyUserInfoHandler(responseAction));
    }

    public void userloginInfo(ResponseAction responseAction, String username, String password) {

        // Device details are collected as RequestParams from the activity; only their string form
        // is used, spliced into the query below.
        RequestParams phoneParams = DeviceInfoUtil.getPhoneInfo(context);

        // The static location fields are read when login is called, so whatever coordinates
        // MainActivity holds at that moment are the ones sent.
        String longitudeStr = String.valueOf(MainActivity.longitude);
        String latitudeStr = String.valueOf(MainActivity.latitude);
        // The device-parameter string is inserted between the password and longitude without
        // passing through encodeParam. The username and password are encoded.
        String regUrl = getRelativeURl(RequestMethodAndParas.USER_LOGIN, "userName=" + encodeParam(username) + "&password=" + encodeParam(password) + "&" + phoneParams.toString() + "&longitude=" + longitudeStr + "&latitude=" + latitudeStr);
        // userloginHandler returns dataResult on code 200. For any other code it passes the bare
        // code text, such as "602", to onFailure so the caller can tell the reasons apart.
        netRequest.regPost(regUrl, null, new userloginHandler(responseAction));
    }

    //获取爱好圈分类列表以及默认的列表
    public void getHobbyTypeAndList(ResponseAction responseAction, String loginUserId, String start, String limit) {
        // Pages the category list together with the default circle list. The handler returns
        // dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_HOBBY_LIST, "loginUserId=" + loginUserId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getHobbyTypeAndListHandler(responseAction));
    }

    //获取该分类下的list
    public void getHobbyContent(ResponseAction responseAction, String loginUserID, String cateID, String start, String limit) {
        // cateID selects the category. The handler turns dataResult into an ArrayList of
        // HobbyInfo, and a non-200 code passes the whole body to onFailure.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_HOBBY_LIST_INFO, "loginUserId=" + loginUserID + "&cateId=" + cateID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getHobbyListInfoHandler(responseAction));
    }

    //获取爱好圈详细信息
    public void getHobbyDetailInfo(ResponseAction responseAction, String clusterId, String start, String limit) {
        // Circle detail is paged by start and limit, which suggests it returns the circle's
        // entries as well. No viewer id is sent with it.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_HOBBY_DETAIL_INFO, "clusterId=" + clusterId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getHobbyDetailInfoHandler(responseAction));
    }

    //创建爱好圈
    public void hobbyInfoUpload(ResponseAction responseAction, String uid, String clusterName, String cateId, String clusterDesc, String clusterImg) {
        // All five values are encoded, including clusterImg, whose slashes become %2F. On success
        // the callback receives a UserInfo built from the whole response object.
        String regUrl = getRelativeURl(RequestMethodAndParas.CREATE_HOBBY, "uid=" + encodeParam(uid) + "&clusterName=" + encodeParam(clusterName) + "&cateId=" + encodeParam(cateId) + "&clusterDesc=" + encodeParam(clusterDesc) + "&clusterImg=" + encodeParam(clusterImg));
        netRequest.regPost(regUrl, null, new HobbyInfoUploadhandler(responseAction));
    }

    //获取用户发送的信息列表
    public void getUserSendMesageList(ResponseAction responseAction, String loguserID, String start, String limit) {
        // Lists messages this user has sent, one page at a time. getUserSendMSGHandler parses
        // dataResult into an ArrayList of MessageInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_USER_SEND_MESSAGE_LIST, "loginUserId=" + loguserID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getUserSendMSGHandler(responseAction));
    }

    //获取用户接收的信息列表
    public void getUserReceiveMesageList(ResponseAction responseAction, String loguserID, String start, String limit) {
        // This is the inbox counterpart of getUserSendMesageList, using the same paging and the
        // same MessageInfo list result.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_USER_RECIVE_MESSAGE_LIST, "loginUserId=" + loguserID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getUserReceiveMSGHandler(responseAction));
    }

    //获取详细的信息列表
    public void getMSGDetailInfo(ResponseAction responseAction, String sendUserId, String receiveUserId, String start, String limit) {
        // Lists the messages exchanged between one sender and one receiver, one page at a time.
        // The result is an ArrayList of MessageInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_MESSAGE_DETAIL_LIST, "sendUserId=" + sendUserId + "&receiveUserId=" + receiveUserId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getMSGDetailInfoHandler(responseAction));
    }


    public void upuserMessage(ResponseAction responseAction, String messageSendUid, String messageReceiveUid, String messageContent) {
        // The parameter string starts with '&', and getRelativeURl adds its own '&' before it, so
        // the query holds an empty segment "&&" before messageSendUid. The three message fields
        // are encoded.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_MESSAGE, "&messageSendUid=" + encodeParam(messageSendUid) + "&messageReceiveUid=" + encodeParam(messageReceiveUid) + "&messageContent=" + encodeParam(messageContent));
        // UserMassageUploadHandler reports the literal code "200" on success and the whole body on
        // failure.
        netRequest.regPost(reqUrl, null, new UserMassageUploadHandler(responseAction));
    }

    //获取系统信息
    public void getSysMSGInfo(ResponseAction responseAction, String loginUserID, String start, String limit) {
        // getSysMSGInfoHandler reads dataResult with optJSONArray and builds VerifyResourceInfo
        // beans, the same bean type used by the review list.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_SYS_MESSAGE_LIST, "loginUserId=" + loginUserID + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getSysMSGInfoHandler(responseAction));
    }

    //忘记密码
    public void forgetPassword(ResponseAction responseAction, String userName, String email) {
        // Both values are encoded. forgetPasswordhandler passes the whole parsed JSONObject to
        // onSuccess without checking "code", so the caller must inspect the code itself.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_FORGET_PASSWORD, "&userName=" + encodeParam(userName) + "&email=" + encodeParam(email));
        netRequest.regPost(reqUrl, null, new forgetPasswordhandler(responseAction));
    }

    //设置视频播放次数
    public void setAVideoPlayNum(ResponseAction responseAction, String vid) {
        // vid is sent under the name id. On success the callback receives a UserInfo built from
        // the full response object.
        String reqUrl = getRelativeURl(RequestMethodAndParas.SET_PLAY_NUM, "id=" + vid);
        netRequest.regGet(reqUrl, null, new setAVideoPlayNumHandler(responseAction));
    }

    //获取所有分类
    public void getupTypeAll(ResponseAction responseAction, String province, String cateType, String falg, String loginUserId, boolean isShareCluster) {
        // Boolean isShareCluster becomes "true" or "false" through string concatenation, and falg
        // is sent under the name flag. For example, "5","1","0","9",false ends in
        // "&provinceId=5&cateType=1&flag=0&loginUserId=9&isShareCluster=false".
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_TYPE_INFO, "provinceId=" + province + "&cateType=" + cateType + "&flag=" + falg + "&loginUserId=" + loginUserId + "&isShareCluster=" + isShareCluster);
        netRequest.regGet(reqUrl, null, new getUpTypeInfoAllHandler(responseAction));
    }

    //获取标签
    public void getTypeTags(ResponseAction responseAction, String cid) {
        String reqUrl = getRelativeURl(RequestMethodAndParas.TYPE_TAGS, "cateId=" + cid);
        // Looks up tags for one category. getTypeTagsHandler wraps the whole response object in a
        // UserInfo on success.
        netRequest.regGet(reqUrl, null, new getTypeTagsHandler(responseAction));
    }


    //收藏相应点击
    public void userSaveresouce(ResponseAction responseAction, String userID, String collectType, String idValue) {
        // Adds a resource to the user's favourites via POST. On success the callback receives
        // "200"; otherwise it receives dataResult.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_COLLECT_CLICK, "uid=" + userID + "&collectType=" + collectType + "&idValue=" + idValue);
        netRequest.regPost(reqUrl, null, new userSaveresouceHandler(responseAction));

    }

    //获取收藏列表
    public void getUserCollectInfo(ResponseAction responseAction, String uid, String start, String limit) {
        // Pages the favourites list. The handler parses it into an ArrayList of UserCollectInfo
        // using optJSONArray.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_COLLECT, "uid=" + uid + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getUserCollectInfoHandler(responseAction));

    }

    //获取用户发布的资源
    public void getUserPublishedInfo(ResponseAction responseAction, String loginUserId, String start, String limit) {
        // Pages the resources the user has published. The handler produces an ArrayList of
        // ResourceInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_PUBLISH, "loginUserId=" + loginUserId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getUserPublishedInfo(responseAction));

    }

    //获取用户审核列表
    public void getVerifyInfo(ResponseAction responseAction, String loginUserId, String start, String limit) {
        // Pages the user's review list. The handler produces an ArrayList of VerifyResourceInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_VERIFY, "loginUserId=" + loginUserId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getVerifyInfoHandler(responseAction));
    }

    //设置用户配置
    public void setUserConfig(ResponseAction responseAction, String userId, boolean isOpenComment, boolean isOpenReceiveMessage) {
        // Both flags are rendered as "true" or "false". On code 200 the handler returns
        // dataResult, and on any other code it returns dataResult as the failure text.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_CONFIG_MODIFY, "userId=" + userId + "&isOpenComment=" + isOpenComment + "&isOpenReceiveMessage=" + isOpenReceiveMessage);
        netRequest.regPost(reqUrl, null, new setUserConfigHandler(responseAction));
    }

    //修改用户密码
    public void userModifyPassword(ResponseAction responseAction, String loginUserId, String oldPassword, String password) {
        // The passwords are encoded, and the string starts with '&', which yields an empty "&&"
        // segment in the query. On success the callback gets the whole JSONObject; on failure it
        // gets the bare code text.
        String reqUrl = getRelativeURl(RequestMethodAndParas.MODIFY_PASSWRAD, "&loginUserId=" + encodeParam(loginUserId) + "&oldPassword=" + encodeParam(oldPassword) + "&password=" + encodeParam(password));
        netRequest.regPost(reqUrl, null, new userModifyPasswordHandler(responseAction));
    }

    //修改用户邮箱
    public void userModifyEmail(ResponseAction responseAction, String loguserID, String oldEmail, String newEmail) {
        // The ids and addresses are appended as given, without encodeParam. userModifyEmailHandler
        // calls onSuccess with the parsed JSONObject whatever its code, so the caller must read
        // "code" to learn the outcome.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_MODIFY_EMAIL, "&uid=" + loguserID + "&oldEmail=" + oldEmail + "&newEmail=" + newEmail);
        netRequest.regPost(reqUrl, null, new userModifyEmailHandler(responseAction));
    }

    //获取直播信息列表
    public void getOnlineInfo(ResponseAction responseAction, String province) {
        // Province is the only filter for the live list. The handler returns dataResult as a
        // string, or dataResult as the failure text.
        String reqUrl = getRelativeURl(RequestMethodAndParas.ONLINE_LIST, "&provinceId=" + province);
        netRequest.regGet(reqUrl, null, new onLinelistHandler(responseAction));
    }

    //获取直播详情
    public void getOnlineDetail(ResponseAction responseAction, String vid) {
        // Fetches one live entry by vid. The reply handling is the same as getOnlineInfo:
        // dataResult as a string either way.
        String reqUrl = getRelativeURl(RequestMethodAndParas.ONLINE_DETAIL, "&vid=" + vid);
        netRequest.regGet(reqUrl, null, new getOnlineDetailHandler(responseAction));
    }


    //获取上传图片信息
    public void getUploadPicinfo(ResponseAction responseAction, String provinceId, String loginUserId) {
        // Fetches the data the picture-upload screen needs for this province and user. The result
        // is the raw dataResult string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.UPLOAD_PIC, "&provinceId=" + provinceId + "&loginUserId=" + loginUserId);
        netRequest.regGet(reqUrl, null, new getUploadPicinfoHandler(responseAction));
    }

    //图片上传
    public void uploadPic(ResponseAction responseAction, String uid, String provinceID, String cateID, String imageName, String imagePath, String clusterId) {
        // Every value is encoded, so a path like "/a/b.jpg" is sent as "%2Fa%2Fb.jpg". clusterId
        // ties the picture to a hobby circle. On success the callback receives "200".
        String reqUrl = getRelativeURl(RequestMethodAndParas.UPLOAD_PIC_I, "&uid=" + encodeParam(uid) + "&provinceId=" + encodeParam(provinceID) + "&cateId=" + encodeParam(cateID) + "&imageName=" + encodeParam(imageName) + "&imagePath=" + encodeParam(imagePath) + "&clusterId=" + encodeParam(clusterId));
        netRequest.regPost(reqUrl, null, new uploadPicHandler(responseAction));
    }

    //搜索
    public void getSearchInfo(ResponseAction responseAction, String keyword, String provinceId, String start, String limit) {
        // Even the numeric paging values go through encodeParam; digits come out unchanged. The
        // handler parses results into an ArrayList of DynamicSourceInfo.
        String reqUrl = getRelativeURl(RequestMethodAndParas.SERCH_RESOURCE, "&keyword=" + encodeParam(keyword) + "&provinceId=" + encodeParam(provinceId) + "&start=" + encodeParam(start) + "&limit=" + encodeParam(limit));
        netRequest.regGet(reqUrl, null, new getSearchInfoHandler(responseAction));
    }

    /**
    /删除爱好圈
    /[clusterId]爱好圈id
    */
    public void userDeletHobby(ResponseAction responseAction, String clusterId) {
        // Deletes a hobby circle via POST, with the circle id appended raw. On success the
        // callback receives "200".
        String reqUrl = getRelativeURl(RequestMethodAndParas.DELECT_CUSTER, "&clusterId=" + clusterId);
        netRequest.regPost(reqUrl, null, new userDeletHobby(responseAction));
    }

    /**
    /跳转到上传音视频界面
    /provinceId 省份
    /loginUserId  用户ID
    */
    public void useruploadVideo(ResponseAction responseAction, String provinceId, String loginUserId) {
        // Despite its name this only fetches data for the audio/video upload screen over GET. The
        // handler returns dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.UPLOAD_AVUIO, "&provinceId=" + provinceId + "&loginUserId=" + loginUserId);
        netRequest.regGet(reqUrl, null, new useruploadVideoHandler(responseAction));
    }

    /**
    /用户实名制
    /userId 用户ID
    /realName   真实姓名
    /idCard 身份证号码
    /idCardPositiveImage:身份证正面照
    /idCardNegativeImage：身份证背面照
    */
    public void userRealName(ResponseAction responseAction, String userId, String realName, String idCard, String idCardPositiveImage, String idCardNegativeImage) {
        // All identity fields are encoded; the two image arguments are strings such as uploaded
        // paths. On success the callback receives dataResult.
        String reqUrl = getRelativeURl(RequestMethodAndParas.USER_REALNAME, "&userId=" + encodeParam(userId) + "&realName=" + encodeParam(realName) + "&idCard=" + encodeParam(idCard) + "&idCardPositiveImage=" + encodeParam(idCardPositiveImage) + "&idCardNegativeImage=" + encodeParam(idCardNegativeImage));
        netRequest.regPost(reqUrl, null, new userRealNameHandler(responseAction));
    }

    /**
    /上传音视频
    /uid   用户ID
    /provinceId  省份ID
    /videoType  资源类型
    /cateId  视频分类ID
    /videoName  资源名称
    /videoDesc  资源介绍
    /videoUrl   视频源地址
    /videoIsUpdateImg   是否修改缩略图
    /videoImg   视频缩略图
    /videoSize  视频文件大小
    /videoRatio 视频比率
    /videoLength    视频时长
    /videoSuffix    后缀
    /videoFrom  来源
    /clusterId  绑定爱好圈ID
    /releaseType    创建来源
    */
    public void videoUpload(ResponseAction responseAction, String uid, String provinceId,
                            String videoType, String cateId, String videoName, String videoDesc, String keywords,
                            String videoUrl, String videoIsUpdateImg, String videoImg, String videoSize, String videoRatio
            , String videoLength, String videoSuffix, String videoFrom,
                            String clusterId, String releaseType, String originalFileName, String fileMd5) {
        // The nineteen values appear in the query in the same order as the method's parameters,
        // each encoded. A null argument becomes the text "null" rather than being left out.
        String reqUrl = getRelativeURl(RequestMethodAndParas.VIDEO_ADD_ONE, "&uid=" + encodeParam(uid) + "&provinceId=" + encodeParam(provinceId) +
                "&videoType=" + encodeParam(videoType) + "&cateId=" + encodeParam(cateId) + "&videoName=" + encodeParam(videoName) + "&videoDesc=" + encodeParam(videoDesc)
                + "&keywords=" + encodeParam(keywords) + "&videoUrl=" + encodeParam(videoUrl) +
                "&videoIsUpdateImg=" + encodeParam(videoIsUpdateImg) + "&videoImg=" + encodeParam(videoImg) +
                "&videoSize=" + encodeParam(videoSize) + "&videoRatio=" + encodeParam(videoRatio) +
                "&videoLength=" + encodeParam(videoLength) + "&videoSuffix=" +
                encodeParam(videoSuffix) + "&videoFrom=" + encodeParam(videoFrom) + "&clusterId=" + encodeParam(clusterId)
                + "&releaseType=" + encodeParam(releaseType) + "&originalFileName=" + encodeParam(originalFileName) + "&fileMd5=" + encodeParam(fileMd5));
        // videoUploadHandler returns dataResult on code 200, and dataResult as the failure text
        // otherwise.
        netRequest.regPost(reqUrl, null, new videoUploadHandler(responseAction));
    }


    /**
    /上传带版权信息的音视频
    /uid   用户ID
    /provinceId  省份ID
    /videoType  资源类型
    /cateId  视频分类ID
    /videoName  资源名称
    /videoDesc  资源介绍
    /videoUrl   视频源地址
    /videoIsUpdateImg   是否修改缩略图
    /videoImg   视频缩略图
    /videoSize  视频文件大小
    /videoRatio 视频比率
    /videoLength    视频时长
    /videoSuffix    后缀
    /videoFrom  来源
    /clusterId  绑定爱好圈ID
    /releaseType    创建来源
    */
    public void videoCopyRightUpload(ResponseAction responseAction, String uid, String provinceId,
                                     String videoType, String cateId, String videoName, String videoDesc,
                                     String videoUrl, String videoIsUpdateImg, String videoImg, String videoSize, String videoRatio
            , String videoLength, String videoSuffix, String keywords, String videoFrom,
                                     String clusterId, String releaseType, String parallelTitle, String alternativeTitle, String seriesTitle,
                                     String director, String tostar,
                                     String performUnit, String hostUnit,
                                     String winningName, String winningYear,
                                     String copyrightOwner, String empowerStart, String empowerTime,
                                     String subtitle, String languages, String originalFileName, String fileMd5) {
        String reqUrl = getRelativeURl(RequestMethodAndParas.VIDEO_ADD_ONE, "&uid=" + encodeParam(uid) + "&provinceId=" + encodeParam(provinceId) +
                "&videoType=" + encodeParam(videoType) + "&cateId=" + encodeParam(cateId) + "&videoName=" + encodeParam(videoName) + "&videoDesc=" + encodeParam(videoDesc)
                + "&keywords=" + encodeParam(keywords) + "&videoUrl=" + encodeParam(videoUrl) +
                "&videoIsUpdateImg=" + encodeParam(videoIsUpdateImg) + "&videoImg=" + encodeParam(videoImg) +
                "&videoSize=" + encodeParam(videoSize) + "&videoRatio=" + encodeParam(videoRatio) +
                "&videoLength=" + encodeParam(videoLength) + "&videoSuffix=" +
                encodeParam(videoSuffix) + "&videoFrom=" + encodeParam(videoFrom) + "&clusterId=" + encodeParam(clusterId)
                + "&releaseType=" + encodeParam(releaseType) +
                "&parallelTitle=" + encodeParam(parallelTitle) + "&alternativeTitle=" + encodeParam(alternativeTitle) + "&seriesTitle=" + encodeParam(seriesTitle)
                + "&director=" + encodeParam(director) + "&tostar=" + encodeParam(tostar) + "&performUnit=" + encodeParam(performUnit) + "&hostUnit=" + encodeParam(hostUnit)
                + "&winningName=" + encodeParam(winningName) + "&winningYear=" + encodeParam(winningYear) + "&copyrightOwner=" + encodeParam(copyrightOwner)
                + "&empowerStart=" + encodeParam(empowerStart) + "&empowerTime=" + encodeParam(empowerTime) + "&subtitle=" + encodeParam(subtitle) + "&languages=" + encodeParam(languages)
                + "&originalFileName=" + encodeParam(originalFileName) + "&fileMd5=" + encodeParam(fileMd5));
        // This reuses videoUploadHandler, so both upload variants report their results in the same
        // way.
        netRequest.regPost(reqUrl, null, new videoUploadHandler(responseAction));
    }

    /**
    /获取用户信息
    /[uid]用户ID
    */
    public void getUserinfo(ResponseAction responseAction, String uid) {
        // uid is appended after a leading '&', which yields an empty "&&" segment in the query.
        // The result is dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.GET_USER_INFO, "&uid=" + uid);
        netRequest.regGet(reqUrl, null, new getUserInfoHandler(responseAction));
    }

    /**
    /图片列表
    /cateId 分类ID
    /start  开始位置
    /limit  步数
    */
    public void getImageListinfo(ResponseAction responseAction, String cateId, String start, String limit) {
        // Pages images in one category. The handler builds an ArrayList of ImageListInfo and logs
        // each element as it goes.
        String reqUrl = getRelativeURl(RequestMethodAndParas.IMAGE_LIST, "cateId=" + cateId + "&start=" + start + "&limit=" + limit);
        netRequest.regGet(reqUrl, null, new getImageListinfo(responseAction));

    }

    /**
    /取消收藏
    /uid 用户ID
    /collectType 收藏类型
    /idValue 资源ID
    */
    public void userCancelCollect(ResponseAction responseAction, String uid, String collectType, String idValue) {
        // Undoes userSaveresouce with the same uid, collectType and idValue triple, but over GET
        // instead of POST. On success the callback receives dataResult.
        String reqUrl = getRelativeURl(RequestMethodAndParas.CANCEL_COLLECT, "uid=" + uid + "&collectType=" + collectType + "&idValue=" + idValue);
        netRequest.regGet(reqUrl, null, new userCancelCollectHandler(responseAction));
    }

    /**
    /删除视频
    /vid  视频id
    */
    public void delAvedioInfo(ResponseAction responseAction, String vid) {
        // Deletes an audio or video resource by vid via POST. On success the callback receives
        // dataResult.
        String reqUrl = getRelativeURl(RequestMethodAndParas.DEL_AVEDIO, "vid=" + vid);
        netRequest.regPost(reqUrl, null, new delAvedioInfoHandler(responseAction));
    }

    /**
    /删除图片信息
    /id 图片id
    */
    public void delImageInfo(ResponseAction responseAction, String id) {
        String reqUrl = getRelativeURl(RequestMethodAndParas.DEL_IMAGE, "id=" + id);
        // This shares delAvedioInfoHandler with video deletion because both endpoints reply with
        // the same envelope and only dataResult is passed on.
        netRequest.regPost(reqUrl, null, new delAvedioInfoHandler(responseAction));
    }

    /**
    /获取未读消息
    /loginUserId 用户ID
    */
    public void unreadMessage(ResponseAction responseAction, String loginuserID) {
        // Asks whether the user has unread messages. The handler returns dataResult as a string,
        // leaving its meaning to the caller.
        String reqUrl = getRelativeURl(RequestMethodAndParas.ISHAVE_MESSAGE, "loginUserId=" + loginuserID);
        netRequest.regGet(reqUrl, null, new unreadMessageHandler(responseAction));
    }

    /**
    /更新消息状态
    /receiveUserId  接收用户ID
    /sendUserId 发送用户ID
    */
    public void updateMessage(ResponseAction responseAction, String receiveUserId, String sendUserId) {
        // Marks the conversation between receiveUserId and sendUserId as updated. The result is
        // dataResult as a string.
        String reqUrl = getRelativeURl(RequestMethodAndParas.UPDATA_MSG_STATUS, "receiveUserId=" + receiveUserId + "&sendUserId=" + sendUserId);
        netRequest.regGet(reqUrl, null, new updateMessageHandler(responseAction));
    }

    /**
    /爱好圈搜索
    /keyword
    /loginUserId  用户ID
    */
    public void searchHobby(ResponseAction responseAction, String keyword, String loginUserId, String start, String limit) {
        // keyword is encoded so that spaces and Chinese text survive the query. The handler builds
        // an ArrayList of HobbyInfo from dataResult.
        String reqUrl = getRelativeURl(RequestMethodAndParas.SEARCH_HOBBY, "keyword=" + encodeParam(keyword) + "&loginUserId=" + encodeParam(loginUserId) + "&start=" + encodeParam(start) + "&limit=" + encodeParam(limit));
        netRequest.regGet(reqUrl, null, new searchHobbyHandler(responseAction));
    }

    /**
    /修改用户头像
    /uid uid
    /portraitUrl    修改后的用户上传头像地址
    */
    public void uploadUserImg(ResponseAction responseAction, String uid, String portraitUrl) {
        // portraitUrl is appended without encoding, so a URL that itself contains '&' or '?' would
        // be split into extra query parameters. On success the callback receives "200".
        String reqUrl = getRelativeURl(RequestMethodAndParas.MODIFY_USER_IMG, "uid=" + uid + "&portraitUrl=" + portraitUrl);
        netRequest.regPost(reqUrl, null, new uploadUserImgHandler(responseAction));
    }

    /**
     * 获取手机验证码
     */
    public void getSmsAuthCode(ResponseAction responseAction, String uid, String mobilePhone, String oldMobilePhone, boolean isCheckMobilePhoneOnly) {
        // The boolean renders as "true" or "false". On code 200 getSmsAuthCodeHandler returns
        // dataResult; otherwise it returns the bare code text, such as "620".
        String reqUrl = getRelativeURl(RequestMethodAndParas.SMS_AUTHCODE, "uid=" + uid + "&mobilePhone=" + mobilePhone + "&oldMobilePhone=" + oldMobilePhone + "&isCheckMobilePhoneOnly=" + isCheckMobilePhoneOnly);
        netRequest.regGet(reqUrl, null, new getSmsAuthCodeHandler(responseAction));
    }


    public void updatePhone(ResponseAction responseAction, String uid, String mobilePhone, String authCode) {
        // Sends the new number with the code the user received. updatePhoneHandler reports "200"
        // on success and the bare code text on failure.
        String reqUrl = getRelativeURl(RequestMethodAndParas.UPDATE_PHONE, "uid=" + uid + "&mobilePhone=" + mobilePhone + "&authCode=" + authCode);
        netRequest.regGet(reqUrl, null, new updatePhoneHandler(responseAction));
    }

    /**
     * Converts a successful reply into a list of FtpServer beans. Unlike most handlers here, every
     * failure path, including malformed JSON, ends in a call to onFailure.
     */
    private class getFtpServerHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getFtpServerHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            // responseBody may be null when no HTTP response was received, so both the log line
            // and the callback then see null.
            Log.e("lee", "获取服务器信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            // TextUtils.isEmpty covers both a null and a zero-length body, so a 2xx reply with no
            // content is treated as a failure.
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("ftpserver error");
                Log.e("lee", "获取服务器信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optString returns an empty string when "code" is missing, which fails the
                    // comparison and falls into the else branch.
                    if (jsonObject.optString("code").equals("200")) {
                        ArrayList<FtpServer> ftpServers = new ArrayList<>();
                        // dataResult is read as text and parsed again. If it is missing or not an
                        // array, the JSONArray constructor throws and the catch block below
                        // handles it.
                        JSONArray jsonArray = new JSONArray(jsonObject.optString("dataResult"));
                        for (int j = 0; j < jsonArray.length(); j++) {
                            // getJSONObject throws JSONException for any element that is not an
                            // object, so one bad element aborts the whole list rather than being
                            // skipped.
                            ftpServers.add(new FtpServer(jsonArray.getJSONObject(j)));
                        }
                        responseAction.onSuccess(ftpServers);
                    } else {
                        Log.e("lee", "获取服务器信息失败");
                        responseAction.onFailure("Error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The parse error's message becomes the failure text, so the caller always
                    // receives exactly one callback.
                    responseAction.onFailure(e.getMessage());
                }
            }

        }
    }

    /**
     * 获取全局配置
     */
    private class getConfigHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getConfigHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取全站配置评论失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "获取全站配置评论失败（null）");
                responseAction.onFailure("获取全站配置评论失败（null）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optString("code").equals("200")) {
                        Log.i("lee", "获取全站配置成功");
                        // The configuration is handed over unparsed; it is up to the caller to
                        // interpret the dataResult string.
                        responseAction.onSuccess(jsonObject.optString("dataResult"));
                    } else {
                        responseAction.onFailure("获取全站配置评论失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseAction.onFailure(e.getMessage());
                }
            }
        }
    }


    /**
     * 获取域名
     */
    private class getNetServerHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getNetServerHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取域名失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "获取域名失败（null）");
                responseAction.onFailure("获取域名失败（null）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optString("code").equals("200")) {
                        Log.i("lee", "获取域名成功");
                        responseAction.onSuccess(jsonObject.optString("dataResult"));
                    } else {
                        responseAction.onFailure(jsonObject.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseAction.onFailure(e.getMessage());
                }
            }
        }
    }


    /**
     * 获取用户位置
     */
    private class GetCityHander extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private GetCityHander(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            responseAction.onFailure(responseString);
            Log.i("lee", "error getCity");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("not a member");
                Log.i("lee", "null");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (jsonObject.optString("code").equals("200")) {
                        Log.i("lee", "city = " + jsonObject.optString("dataResult"));
                        responseAction.onSuccess(jsonObject.optString("dataResult"));
                    } else {
                        responseAction.onFailure(jsonObject.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseAction.onFailure(e.getMessage());
                }
            }
        }
    }


    /**
     * 获取大厅的侧边分类
     */
    private class GetTypeHander extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private GetTypeHander(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            // This uses the throwable's message rather than the body, so the caller gets a library
            // or network error description.
            responseAction.onFailure(error.getMessage());
            Log.i("lee", "获取侧边栏失败：" + responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "获取侧边栏失败(null)");
                responseAction.onFailure("getType error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // The isEmpty check and the equality test both reject a missing "code"; only
                    // the exact string "200" counts as success.
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取侧边栏成功");
                        responseAction.onSuccess(responseBody);
                    } else {
                        responseAction.onFailure("getType error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 首页更多
     */
    private class GetHotInfoHander extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private GetHotInfoHander(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            responseAction.onFailure(throwable.getMessage());
            Log.i("lee", "error getType");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getType error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure("getTypeList error");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取分类下的视频列表
     */
    private class getTypeListInfoHander extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getTypeListInfoHander(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            responseAction.onFailure(throwable.getMessage());
            Log.i("lee", "getTypeList error");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getTypeList error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {

                        // The payload is parsed from its string form. A missing dataResult gives
                        // an empty string, which makes the constructor throw before any list is
                        // built.
                        JSONArray jArray = new JSONArray(json.optString("dataResult"));
                        if (jArray == null) {
                            responseAction.onFailure("getTypeList error");
                        } else {
                            ArrayList<MovieListInfo> beans = new ArrayList<MovieListInfo>();
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);
                                if (object != null) {
                                    // Each array element is turned into one MovieListInfo, keeping
                                    // the server's order.
                                    MovieListInfo beanMovieList = new MovieListInfo(object);
                                    beans.add(beanMovieList);
                                }
                            }
                            responseAction.onSuccess(beans);
                        }
                    } else {
                        responseAction.onFailure("getTypeList error");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Video detail handler: dataResult is passed on as a string on success and as the failure text
     * otherwise.
     */
    private class getMovieInfoHander extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getMovieInfoHander(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            responseAction.onFailure(error.getMessage());
            Log.i("lee", "getTypeList error");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getTypeList error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Picture detail handler with the same shape as getMovieInfoHander, including forwarding the
     * throwable's message on transport failure.
     */
    private class getpictureInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getpictureInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            responseAction.onFailure(error.getMessage());
            Log.i("lee", "获取图片信息失败");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getTypeList error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提交评论
     */
    private class CommentCommitHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private CommentCommitHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "评论提交失败:" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "评论提交失败(null)");
                responseAction.onFailure("null");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "评论提交成功:" + responseBody);
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        Log.i("lee", "评论提交失败:" + json.optString("code"));
                        // When the server rejects a comment, its dataResult text, rather than the
                        // code, becomes the failure message.
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 资源点赞
     */
    private class setPraiseHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private setPraiseHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "资源点赞失败:" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "资源点赞失败(null)");
                responseAction.onFailure("null");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "资源点赞成功:" + responseBody);
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        Log.i("lee", "资源点赞失败:" + json.optString("code"));
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关注其他用户
     */
    private class AttentionOtherHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private AttentionOtherHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "关注其他用户失败:" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "关注其他用户失败（null）");
                responseAction.onFailure("getUserHobby error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "关注其他用户成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        Log.i("lee", "关注其他用户成失败：" + json.optString("code"));
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消关注其他用户
     */
    private class cancelAttentionOther extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private cancelAttentionOther(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "取消关注其他用户失败:" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "取消关注其他用户失败（null）");
                responseAction.onFailure("getUserHobby error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "取消关注其他用户成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        Log.i("lee", "取消关注其他用户成失败：" + json.optString("code"));
                        responseAction.onFailure("getUserHobby error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取其他用户信息
     */

    private class getOtherInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getOtherInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取其他用户信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getUserHobby error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取其他用户信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure("getUserHobby error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 获取用户关注的爱好圈
     */
    private class getUserHobbyHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserHobbyHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            responseAction.onFailure(error.getMessage());
            Log.i("lee", "getUserHobby error");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("getUserHobby error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取用户已经关注的爱好圈成功");
                        JSONArray jsa = new JSONArray(json.optString("dataResult"));
                        ArrayList<HobbyInfo> beansHobby = new ArrayList<HobbyInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            HobbyInfo hobbyInfo = new HobbyInfo(jsa.getJSONObject(j));
                            beansHobby.add(hobbyInfo);
                        }
                        responseAction.onSuccess(beansHobby);
                    } else {
                        responseAction.onFailure("getUserHobby error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取用户创建的爱好圈
     */
    private class getUserCreateHobbyHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserCreateHobbyHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户创建的爱好圈信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure(responseBody);
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(jsonObject.optString("code")) && jsonObject.optString("code").equals("200")) {
                        Log.i("lee", "获取自己创建的爱好圈成功");
                        JSONArray jsa = new JSONArray(jsonObject.optString("dataResult"));
                        ArrayList<HobbyInfo> beansHobby = new ArrayList<HobbyInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            HobbyInfo hobbyInfo = new HobbyInfo(jsa.getJSONObject(j));
                            beansHobby.add(hobbyInfo);
                        }
                        responseAction.onSuccess(beansHobby);
                    } else {
                        responseAction.onFailure("getUserHobby error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取用户好友圈的动态信息
     */

    private class getuserFriendDynamicInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getuserFriendDynamicInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户好友动态信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure(responseBody);
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取用户好友动态信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure("getUserHobby error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取关注的好友信息列表
     */
    private class getUserAttentionFriend extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserAttentionFriend(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取关注的好友信息列表：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure(responseBody);
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        ArrayList<AttentionUserInfo> userInfos = new ArrayList<AttentionUserInfo>();
                        JSONArray jsonArray = new JSONArray(json.optString("dataResult"));
                        for (int j = 0; j < jsonArray.length(); j++) {
                            AttentionUserInfo userInfo = new AttentionUserInfo(jsonArray.optJSONObject(j));
                            userInfos.add(userInfo);
                        }
                        responseAction.onSuccess(userInfos);
                    } else {
                        responseAction.onFailure("getUserFriend error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the fan list as the dataResult string, with a fixed failure text when the code is
     * not 200.
     */
    private class getUserFansInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserFansInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户的粉丝信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure(responseBody);
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure("getUserFans error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 注册用户信息
     */
    private class registerUserHandle extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private registerUserHandle(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            responseAction.onFailure(responseBody);
            Log.i("register", responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("register error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals(USERNAME_EXIST)) {
                        {
                            Log.i("lee", "json.optString(\"code\")=" + json.optString("code"));
                            responseAction.onFailure(USERNAME_EXIST + "");
                        }

                    } else {
                        responseAction.onFailure("getMovieDetail error");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Sends a blocking POST with the given session as a JSESSIONID cookie and maps the server's
     * JSON code to a user-facing message. Only code 200 succeeds; each of the known 6xx codes gets
     * its own message, and any other code, HTTP status, network error or parse error ends in
     * onFailure with a generic text.
     */
    private void httpPost(String reqUrl, String session, ResponseAction responseAction) {
        // A new DefaultHttpClient is created for every call, so nothing such as cookies or
        // connections carries over between registrations.
        DefaultHttpClient httpclient = new DefaultHttpClient();
        // reqUrl starts with "?", so appending it to AppBaseUrl gives the full address. Everything
        // travels in the query string and the POST itself has no body.
        HttpPost httpPost = new HttpPost(GlobalVal.AppBaseUrl + reqUrl);
        // 请求参数含密码，不写入日志
        Log.i("lee", "url = " + GlobalVal.AppBaseUrl);
        // The session is sent only as a cookie, which lets the server tie this request to the
        // session under which earlier steps such as code verification took place.
        httpPost.setHeader("Cookie", "JSESSIONID=" + session);
        HttpResponse httpResponse;
        try {
            // execute blocks until the response headers arrive or an IOException is thrown.
            httpResponse = httpclient.execute(httpPost);
            Log.i("lee", "code = " + httpResponse.getStatusLine().getStatusCode());
            // This checks the HTTP status; the JSON "code" inside the body is checked separately
            // below.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // The whole entity is read into memory as text before parsing.
                String result = EntityUtils.toString(httpResponse.getEntity());
                Log.i("lee", "result = " + result);
                JSONObject jsonObject = new JSONObject(result);
                Log.i("lee", "jsonObject = " + jsonObject);
                // Each branch compares the code as text, so a numeric JSON code such as 601 still
                // matches "601" because optString converts numbers to their string form.
                if (jsonObject.optString("code").equals("200")) {
                    Log.i("lee", "result=" + result);
                    // The callback receives the fixed string "200" whatever payload the server
                    // sent.
                    responseAction.onSuccess("200");
                } else if (jsonObject.optString("code").equals("620")) {
                    Log.i("lee", "发送短信验证码失败，稍后请重试！");
                    responseAction.onFailure("发送短信验证码失败，稍后请重试！");
                } else if (jsonObject.optString("code").equals("621")) {
                    Log.i("lee", "验证码失效，请重新获取！");
                    responseAction.onFailure("验证码失效，请重新获取！");
                } else if (jsonObject.optString("code").equals("622")) {
                    Log.i("lee", "验证码错误！");
                    responseAction.onFailure("验证码错误！");
                } else if (jsonObject.optString("code").equals("623")) {
                    Log.i("lee", "手机号码错误！");
                    responseAction.onFailure("手机号码错误！");
                } else if (jsonObject.optString("code").equals("624")) {
                    Log.i("lee", "手机号码已被绑定！");
                    responseAction.onFailure("手机号码已被绑定！");
                } else if (jsonObject.optString("code").equals("614")) {
                    Log.i("lee", "邮箱已被注册！");
                    responseAction.onFailure("邮箱已被注册！");
                } else if (jsonObject.optString("code").equals("610")) {
                    Log.i("lee", "操作失败，请稍后再试!");
                    responseAction.onFailure("操作失败，请稍后再试！");
                } else if (jsonObject.optString("code").equals("601")) {
                    Log.i("lee", "用户名已存在!");
                    responseAction.onFailure("用户名已存在！");
                } else {
                    // Codes not listed above fall through to a generic retry message.
                    responseAction.onFailure("操作失败，请稍后再试！");
                }
            } else {
                Log.i("lee", "error");
                // Any non-200 HTTP status is reported with a message about an expired verification
                // code, whatever the actual status was.
                responseAction.onFailure("验证码可能已经过期，请重新获取");
            }

        } catch (IOException e) {
            // IOException covers connection failures and timeouts, all reported as a network
            // problem.
            Log.i("lee", "e00 = " + e.getLocalizedMessage());
            e.printStackTrace();
            responseAction.onFailure("网络异常，请稍后再试");
        } catch (JSONException e) {
            // A body that is not valid JSON lands here and is reported as a generic operation
            // failure.
            Log.i("lee", "e11 = " + e.getLocalizedMessage());
            e.printStackTrace();
            responseAction.onFailure("操作失败，请稍后再试！");
        }
    }

    /**
     * 获取首页信息
     */
    private class getHomeDataHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getHomeDataHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取首页信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {

            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取首页信息失败（null）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(jsonObject.optString("code")) && jsonObject.optString("code").equals("200")) {
                        Log.i("lee", "获取首页信息成功");
                        responseAction.onSuccess(jsonObject.optString("dataResult"));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取爱好圈分类列表
     */
    private class getHobbyTypeInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getHobbyTypeInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取爱好圈分类列表失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取爱好圈分类列表失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取爱好圈分类列表成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        Log.i("lee", "获取爱好圈分类列表失败");
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关注爱好圈
     */
    private class attentionHobbyHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private attentionHobbyHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "关注爱好圈失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("关注爱好圈失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "关注爱好圈成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        Log.i("lee", "关注爱好圈失败");
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 取消关注爱好圈
     */
    private class cancelAttentionHobbyHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private cancelAttentionHobbyHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "取消关注爱好圈失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("取消关注爱好圈失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "取消关注爱好圈成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        Log.i("lee", "取消关注爱好圈失败");
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 提交修改用户信息
     */
    private class modifyUserInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private modifyUserInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "修改用户信息失败:" + responseBody);
            // The body is only logged here; the caller receives a fixed message instead.
            responseAction.onFailure("修改用户信息失败");
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("修改用户信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "修改用户信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        Log.i("lee", "修改用户信息失败");
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 用户登录
     */
    private class userloginHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userloginHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "userLogin error");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("userLogin error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "userLogin Ok");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * 爱好圈详细信息
     */

    private class getHobbyDetailInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getHobbyDetailInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取爱好圈详细信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取爱好圈详细信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取爱好圈详细信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取该分类下的爱好圈
     */
    private class getHobbyListInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getHobbyListInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取该分类下的爱好圈失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取该分类下的爱好圈失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取该分类下的爱好圈成功");
                        JSONArray jsa = new JSONArray(json.optString("dataResult"));
                        ArrayList<HobbyInfo> beansHobby = new ArrayList<HobbyInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            HobbyInfo hobbyInfo = new HobbyInfo(jsa.getJSONObject(j));
                            beansHobby.add(hobbyInfo);
                        }
                        responseAction.onSuccess(beansHobby);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取分类列表以及默认的分类
     */
    private class getHobbyTypeAndListHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getHobbyTypeAndListHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取分类列表以及默认分类失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取分类列表以及默认分类失败（为空）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取分类列表以及默认分类成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        Log.i("lee", "获取分类列表以及默认分类失败（code error）");
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建爱好圈
     */
    private class HobbyInfoUploadhandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private HobbyInfoUploadhandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }


        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "hobby create failure");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("hobby create error");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "hobby create Ok");
                        // UserInfo is built from the top-level JSON, so the code and dataResult
                        // fields are both visible to its constructor.
                        responseAction.onSuccess(new UserInfo(json));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取用户接收的信息列表
     */
    private class getUserReceiveMSGHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserReceiveMSGHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户接收的信息失败：=" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "获取用户接收的信息失败（null）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取用户接收的信息成功");
                        JSONArray jsa = new JSONArray(json.optString("dataResult"));
                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            MessageInfo messageInfo = new MessageInfo(jsa.getJSONObject(j));
                            messageInfos.add(messageInfo);
                        }
                        responseAction.onSuccess(messageInfos);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取用户发送的信息列表
     */
    private class getUserSendMSGHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserSendMSGHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }


        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户发送的信息失败：=" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                Log.i("lee", "获取用户发送的信息失败（null）");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取用户发送的信息成功");
                        JSONArray jsa = new JSONArray(json.optString("dataResult"));
                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            MessageInfo messageInfo = new MessageInfo(jsa.getJSONObject(j));
                            messageInfos.add(messageInfo);
                        }
                        responseAction.onSuccess(messageInfos);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取详细的信息列表
     */
    private class getMSGDetailInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getMSGDetailInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "获取信息详情失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取信息详情失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取信息详情成功");
                        JSONArray jsa = new JSONArray(json.optString("dataResult"));
                        ArrayList<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
                        for (int j = 0; j < jsa.length(); j++) {
                            MessageInfo messageInfo = new MessageInfo(jsa.getJSONObject(j));
                            messageInfos.add(messageInfo);
                        }
                        responseAction.onSuccess(messageInfos);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 发私信
     */
    private class UserMassageUploadHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private UserMassageUploadHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "发送私信失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("发送私信失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "发送私信成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取系统信息
     */
    private class getSysMSGInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getSysMSGInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "获取系统信息失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取系统信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取系统信息成功");
                        JSONArray jArray = json.optJSONArray("dataResult");
                        ArrayList<VerifyResourceInfo> beans = new ArrayList<VerifyResourceInfo>();
                        for (int j = 0; j < jArray.length(); j++) {
                            VerifyResourceInfo beanVerify = new VerifyResourceInfo(jArray.getJSONObject(j));
                            beans.add(beanVerify);
                        }
                        responseAction.onSuccess(beans);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 忘记密码接口
     */
    private class forgetPasswordhandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private forgetPasswordhandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "忘记密码失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("忘记密码失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The whole JSONObject is handed to onSuccess, so even a server rejection
                    // arrives through onSuccess and must be told apart by its "code" field.
                    responseAction.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取审核信息列表
     */
    private class getVerifyInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getVerifyInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }


        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取审核列表失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取审核列表列表失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取审核列表列表成功");
                        JSONArray jArray = json.optJSONArray("dataResult");
                        ArrayList<VerifyResourceInfo> beans = new ArrayList<VerifyResourceInfo>();
                        for (int j = 0; j < jArray.length(); j++) {
                            VerifyResourceInfo beanVerify = new VerifyResourceInfo(jArray.getJSONObject(j));
                            beans.add(beanVerify);
                        }
                        responseAction.onSuccess(beans);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取发布的列表
     */
    private class getUserPublishedInfo extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserPublishedInfo(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }


        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取发布的列表失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取发布的列表失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取发布的列表成功");
                        JSONArray jArray = json.optJSONArray("dataResult");
                        ArrayList<ResourceInfo> beans = new ArrayList<ResourceInfo>();
                        for (int j = 0; j < jArray.length(); j++) {
                            ResourceInfo resourceInfo = new ResourceInfo(jArray.getJSONObject(j));
                            beans.add(resourceInfo);
                        }
                        responseAction.onSuccess(beans);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取收藏列表
     */
    private class getUserCollectInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserCollectInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }


        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取收藏列表失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取收藏列表失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取收藏列表成功");
                        JSONArray jArray = json.optJSONArray("dataResult");
                        ArrayList<UserCollectInfo> beans = new ArrayList<UserCollectInfo>();
                        for (int j = 0; j < jArray.length(); j++) {
                            UserCollectInfo collectInfo = new UserCollectInfo(jArray.getJSONObject(j));
                            beans.add(collectInfo);
                        }
                        responseAction.onSuccess(beans);
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 收藏资源
     */
    private class userSaveresouceHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userSaveresouceHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "收藏失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure(responseBody);
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "收藏成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取标签
     */
    private class getTypeTagsHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getTypeTagsHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取标签失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取标签失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取标签成功");
                        responseAction.onSuccess(new UserInfo(json));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取所有分类
     */
    private class getUpTypeInfoAllHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUpTypeInfoAllHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取资源分类失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取资源分类失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取资源分类成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 设置播放次数
     */
    private class setAVideoPlayNumHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private setAVideoPlayNumHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.e("lee", "设置播放次数失败：" + responseBody);
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("设置播放次数失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "设置播放次数成功");
                        responseAction.onSuccess(new UserInfo(json));
                    } else {
                        responseAction.onFailure(responseBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置用户配置
     */
    private class setUserConfigHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private setUserConfigHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "设置用户配置失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("设置用户配置失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "设置用户配置成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 修改用户密码
     */
    private class userModifyPasswordHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userModifyPasswordHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "修改密码失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("修改密码失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "修改密码成功");
                        responseAction.onSuccess(json);
                    } else {
                        Log.i("lee", "修改密码失败");
                        responseAction.onFailure(json.optString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 修改用户email
     */
    private class userModifyEmailHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userModifyEmailHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "修改邮箱失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("修改邮箱失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // The success log is written even when the server has rejected the change,
                    // because "code" is not checked.
                    Log.i("lee", "修改邮箱成功");
                    responseAction.onSuccess(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取直播列表
     */
    private class onLinelistHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private onLinelistHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取直播信息失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取直播信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取直播信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取直播详情
     */
    private class getOnlineDetailHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getOnlineDetailHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取直播详情失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取直播详情失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取直播详情成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取上传图片信息
     */
    private class getUploadPicinfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUploadPicinfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取上传图片详情失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取上传图片详情失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取上传图片详情成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 上传图片
     */
    private class uploadPicHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private uploadPicHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "上传图片失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("上传图片失败失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "上传图片失败成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 搜索资源
     */
    private class getSearchInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getSearchInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "搜索失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("搜索失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "搜索成功");
                        JSONArray jsonArray = json.optJSONArray("dataResult");
                        ArrayList<DynamicSourceInfo> dynamicSourceInfos = new ArrayList<DynamicSourceInfo>();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            DynamicSourceInfo dynamicSourceInfo = new DynamicSourceInfo(jsonArray.getJSONObject(j));
                            dynamicSourceInfos.add(dynamicSourceInfo);
                        }
                        responseAction.onSuccess(dynamicSourceInfos);
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 删除爱好圈
     */
    private class userDeletHobby extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userDeletHobby(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "删除爱好圈失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("删除爱好圈失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "删除爱好圈成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取上传音视频信息
     */
    private class useruploadVideoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private useruploadVideoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取上传音视频信息失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取上传音视频信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取上传音视频信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用户实名制提交
     */
    private class userRealNameHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userRealNameHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "用户实名制失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("用户实名制失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "用户实名制成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 上传音视频
     */
    private class videoUploadHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private videoUploadHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "上传失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("上传失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "上传成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取用户信息
     */
    private class getUserInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getUserInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取用户信息失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取用户信息失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取用户信息成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取图片列表
     */
    private class getImageListinfo extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getImageListinfo(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取图片失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取图片失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取图片成功");
                        ArrayList<ImageListInfo> imageListInfos = new ArrayList<ImageListInfo>();
                        JSONArray jsonArray = json.optJSONArray("dataResult");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            Log.i("lee", "jsonArray.getJSONObject(i)=" + jsonArray.getJSONObject(j));
                            imageListInfos.add(new ImageListInfo(jsonArray.getJSONObject(j)));
                        }
                        responseAction.onSuccess(imageListInfos);
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 取消收藏
     */
    private class userCancelCollectHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private userCancelCollectHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "资源取消收藏失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("资源取消收藏失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "资源取消收藏成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 删除资源
     */
    private class delAvedioInfoHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private delAvedioInfoHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "删除资源失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("删除资源失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "删除资源成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取未读消息状态
     */
    private class unreadMessageHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private unreadMessageHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取消息状态失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取消息状态失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取消息状态成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Message status update handler with the same dataResult-in-both-cases contract as
     * unreadMessageHandler.
     */
    private class updateMessageHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private updateMessageHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "更新状态失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("更新状态失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "更新状态成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 爱好圈搜索
     */
    private class searchHobbyHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private searchHobbyHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "搜索爱好圈失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("搜索爱好圈失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "搜索爱好圈成功");
                        ArrayList<HobbyInfo> hobbyInfos = new ArrayList<HobbyInfo>();
                        JSONArray jsonArray = json.optJSONArray("dataResult");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            HobbyInfo hobbyInfo = new HobbyInfo(jsonArray.getJSONObject(j));
                            hobbyInfos.add(hobbyInfo);
                        }
                        responseAction.onSuccess(hobbyInfos);
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 修改头像
     */
    private class uploadUserImgHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private uploadUserImgHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "修改用户的头像失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("修改用户的头像失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "修改用户的头像成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(json.optString("dataResult"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取短信验证的session
     */
    private class getSmsAuthCodeHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private getSmsAuthCodeHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "获取短信的session失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("获取短信的session失败(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "获取session成功");
                        responseAction.onSuccess(json.optString("dataResult"));
                    } else {
                        responseAction.onFailure(json.optString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 修改电话号码
     */
    private class updatePhoneHandler extends TextHttpResponseHandler {
        private ResponseAction responseAction;

        private updatePhoneHandler(ResponseAction responseAction) {
            this.responseAction = responseAction;
        }

        @Override
        public void onFailure(int i, Header[] headers, String responseBody, Throwable error) {
            Log.i("lee", "修改电话号码失败");
            responseAction.onFailure(responseBody);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String responseBody) {
            if (TextUtils.isEmpty(responseBody)) {
                responseAction.onFailure("修改电话号码(null)");
            } else {
                Log.i(TAG, responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    if (!TextUtils.isEmpty(json.optString("code")) && json.optString("code").equals("200")) {
                        Log.i("lee", "修改电话号码成功");
                        responseAction.onSuccess(json.optString("code"));
                    } else {
                        responseAction.onFailure(json.optString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取带签名的相对地址
     */
    private String getRelativeURl(String method, String corePara) {
        // The timestamp is the current time in milliseconds. It goes into both the query and the
        // signed string, so the two always agree for one call.
        Long timePara = System.currentTimeMillis();
        // The public part in query form. For method "M" at time 1000 it is
        // "method=M&timestamp=1000&format=json&v=1.0&t=android".
        String pubPara = String.format("method=%s&timestamp=%s&format=json&v=1.0&t=android", method, timePara);
        // The signed string drops every '=' separator between pairs, lists t before v, and ends
        // with a fixed key. The server must rebuild exactly this text, so reordering or renaming
        // any part on either side makes the sign check fail.
        String MD5para = String.format("method=%stimestamp=%sformat=jsont=androidv=1.0secretKey=YOUR_SECRET_KEY", method, timePara);
        // The MD5 digest of that string becomes the sign.
        String sign = MD5Util.MD5(MD5para);
        // Gives
        // "?method=M&timestamp=1000&format=json&v=1.0&t=android&sign=<digest>&secretKey=<GlobalVal.REG_SECR>&"
        // followed by corePara. Unlike getRelativeURlnull, the sign is used exactly as MD5Util
        // returns it.
        return "?" + pubPara + "&sign=" + sign + "&secretKey=" + GlobalVal.REG_SECR + "&" + corePara;
    }

    /**
     * 对查询参数值进行URL编码
     */
    private static String encodeParam(String value) {
        // Returning the text "null" matches what plain string concatenation produces for unencoded
        // parameters, so the server sees the same value for a missing argument either way.
        if (value == null) {
            return "null";
        }
        try {
            // This is form encoding: a space becomes '+', '&' becomes %26, '/' becomes %2F, and a
            // Chinese character becomes its UTF-8 bytes in %XX form.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by the Java platform, so this branch does not occur in
            // practice. Wrapping the exception keeps encodeParam free of a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取带签名的相对地址，不附加业务参数
     */
    private String getRelativeURlnull(String method) {
        // The signing steps here match getRelativeURl exactly, using the same timestamp rule and
        // the same signed string.
        Long timePara = System.currentTimeMillis();
        String pubPara = String.format("method=%s&timestamp=%s&format=json&v=1.0&t=android", method, timePara);
        String MD5para = String.format("method=%stimestamp=%sformat=jsont=androidv=1.0secretKey=YOUR_SECRET_KEY", method, timePara);
        String sign = MD5Util.MD5(MD5para);
        // The sign is lowercased and neither a secretKey nor a business parameter is appended.
        // Only getFtpServer, getNetServer and getCityInfo use this builder.
        return "?" + pubPara + "&sign=" + sign.toLowerCase();
    }

}

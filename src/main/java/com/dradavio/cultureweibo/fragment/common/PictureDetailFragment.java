/*
 * Shows one picture's detail page with its author, praise count, upload time and comment list,
 * plus sharing. onCreate reads the partial ImageInfo passed under "object". afterViews reshapes
 * the shared MainActivity bars and starts two requests: one for the comment on/off setting and one
 * for the full picture record. When the record arrives it replaces the argument copy. setData
 * fills the views, and renderView binds the comments and only then attaches the click listeners.
 * The comment setting lives in the static MainActivity.isCommen, so it is requested only while
 * that value is empty and later instances reuse it.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.ImageActivity;
import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.CommentAdater;
import com.dradavio.cultureweibo.bean.CommentInfo;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.person.OtherFragment_;
import com.dradavio.cultureweibo.onekeyshare.OnekeyShare;
import com.dradavio.cultureweibo.util.DateUtil;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *         返回的
 *         1.是否收藏
 *         2.是否点赞
 *         3.评论列表
 */
@EFragment(R.layout.vedio_detail)
public class PictureDetailFragment extends BaseFragment implements
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Comment list; onRefresh here does nothing, and the anyWay callback of fillData ends any
     * refresh animation.
     */
    @ViewById(R.id.CommentPullID)
    PullToRefreshListView pullToRefreshListView;
    private ListView actualListView;
    /**
     * Gets the picture's comment list in renderView; a sent comment is added to it through resh
     * before the server replies.
     */
    @Inject
    CommentAdater cAdapter;// 评论适配器
    @ViewById(R.id.autorImg)
    ImageView Imgautor;
    /**
     * Bound to the same view id as TvZanID; the listeners and setData use TvZanID.
     */
    @ViewById(R.id.tvZan)
    TextView TvZan;
    @ViewById(R.id.UpTime)
    TextView TvUpTiem;
    /**
     * Starts as the copy from the arguments; coming from the list screen it holds only id, name,
     * thumb path, category and upload time, and fillData replaces it with the full record.
     */
    private ImageInfo imageInfo;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    @ViewById(R.id.autorName)
    TextView autorName;
    @ViewById(R.id.videoImg)
    ImageView vediomg;
    @ViewById(R.id.VideoPlayID)
    ImageView Imgplay;
    @ViewById(R.id.tvZan)
    TextView TvZanID;
    @ViewById(R.id.playNumber)
    TextView TvPlayNumber;
    @ViewById(R.id.tvShoucang)
    TextView TvShoucang;
    @ViewById(R.id.videoReplyTv)
    EditText Etcomment;
    @ViewById(R.id.btnSend)
    Button Btnsend;
    private boolean isFirstLoad = false;
    /**
     * Set by checkPara to the trimmed input, and read by the send listener only after checkPara
     * returns true.
     */
    private String strComment;
    public Intent loginIntent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Serializable ImageInfo under "object"; afterViews reads its
        // name and id.
        imageInfo = (ImageInfo) getArguments().getSerializable("object");
        Log.i("lee",
                "imageName = "+imageInfo);
        options = ImageUtil.getDisplayIO();
        imageLoader = ImageLoader.getInstance();
        loginIntent=new Intent(mMainActivity,LoginActivity.class);
    }

    @AfterViews
    public void afterViews() {
        Log.i("lee",
                "imageName=" + imageInfo.getImageName());
        // The title comes from the argument copy, because the full record has not arrived yet.
        setPageTitle(imageInfo.getImageName());
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        mMainActivity.VlocationIcon.setVisibility(View.VISIBLE);
        mMainActivity.TvlocalProvice.setVisibility(View.GONE);
        TvShoucang.setVisibility(View.GONE);// 隐藏收藏
        // The location icon slot is reused as the share button; setListen attaches showShare to
        // VlocationIcon.
        mMainActivity.ImglocationIcon.setImageResource(R.drawable.share_icon_normal_dark);
        // checkConfig and fillData may each call showDialog; each request's anyWay dismisses it.
        checkConfig();
        fillData(imageInfo.getId());

    }

    private void checkConfig() {
        // An empty value means the setting has not been fetched yet, so only then is the server
        // asked with the "set21" key.
        if (TextUtils.isEmpty(MainActivity.isCommen)) {
            mMainActivity.showDialog();
            mMainActivity.appDao.getConfig(new ResponseAction(mMainActivity) {
                @Override
                public void onSuccess(Object entity) {
                    super.onSuccess(entity);
                    // Only the reply "true" turns comments on; any other reply, and any failure,
                    // store "0".
                    if (entity.equals("true")) {
                        MainActivity.isCommen = "1";
                    } else {
                        MainActivity.isCommen = "0";
                    }
                    // getString and getResources in showCommentSwitch need the fragment attached,
                    // and the reply can arrive after it has left.
                    if (isAdded()) {
                        showCommentSwitch();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    MainActivity.isCommen = "0";
                    if (isAdded()) {
                        showCommentSwitch();
                    }
                }

                @Override
                public void anyWay() {
                    super.anyWay();
                    mMainActivity.dissMissDialog();
                }
            }, "set21");
        }
        // While the value is still empty this call changes nothing, and the request callbacks
        // apply the setting later.
        showCommentSwitch();
    }

    /**
     * Runs at once when the value is cached, and again when the reply arrives.
     */
    private void showCommentSwitch() {
        // "0" disables the input and the send button, shows the forbid hint and greys the button
        // text; "1" only makes them clickable; any other value leaves the layout's state.
        if (!TextUtils.isEmpty(MainActivity.isCommen)) {
            if (MainActivity.isCommen.equals("0")) {
                Etcomment.setEnabled(false);
                Etcomment.setHint(getString(R.string.commen_forbid));
                Btnsend.setEnabled(false);
                Btnsend.setTextColor(getResources().getColor(R.color.home_gallery_text));
            } else if (MainActivity.isCommen.equals("1")) {
                Etcomment.setClickable(true);
                Btnsend.setClickable(true);
            }
        }
    }

    /**
     * Called only from renderView, so no listener from this class exists until the full record has
     * loaded and parsed.
     */
    private void setListen() {
        Imgplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.i("lee", "play");
                // By now imageInfo is the full record, and it is passed to ImageActivity under the
                // same "object" key.
                if (imageInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("object", imageInfo);
                    Intent intent = new Intent(mMainActivity, ImageActivity.class);
                    intent.putExtras(bundle);
                    mMainActivity.startActivity(intent);
                }
            }
        });
        Imgautor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未登录则提示先登录
                if (TextUtils.isEmpty(MainActivity.userID)) {
                    mMainActivity.showCenterToast("您还没有登录，请先登录！");
                } else {
                    Bundle bundleUser = new Bundle();
                    // The author's UserInfo goes to OtherFragment_ under "object", and that
                    // fragment replaces this one.
                    bundleUser.putSerializable("object",
                            imageInfo.getUserInfo());
                    OtherFragment_ fragment_ = new OtherFragment_();
                    fragment_.setArguments(bundleUser);
                    mMainActivity.replaceFragment(fragment_,fragment_.getClass().getSimpleName(), false, true);
                }
            }
        });
        TvZanID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 未登录则提示先登录
                if (TextUtils.isEmpty(MainActivity.userID)) {
                    mMainActivity.showCenterToast("您还没有登录，请先登录！");
                } else {
                    // The screen is updated before the reply: the view is selected and disabled,
                    // and it stays disabled whatever the server answers.
                    TvZanID.setSelected(true);
                    TvZanID.setEnabled(false);
                    // The praise count is a numeric string; for example "12" is shown as "13 赞".
                    TvZanID.setText((Integer.parseInt(imageInfo.getPraiseCount()) + 1) + " 赞");
                    // Sends the user id, the literal "3" and the picture id.
                    mMainActivity.appDao.setPraise(new ResponseAction(mMainActivity) {
                                                       @Override
                                                       public void onSuccess(Object entity) {
                                                           super.onSuccess(entity);
                                                           // Only the reply "200" shows a toast, and only while
                                                           // attached; other successful replies are silent.
                                                           if (entity.equals("200") && isAdded()) {
                                                               mMainActivity.showCenterToast("点赞成功");
                                                           }
                                                       }

                                                       @Override
                                                       public void onFailure(String msg) {
                                                           super.onFailure(msg);
                                                           if (isAdded()) {
                                                               mMainActivity.showCenterToast("点赞失败，"+msg);
                                                           }
                                                       }

                                                       @Override
                                                       public void anyWay() {
                                                           super.anyWay();
                                                       }
                                                   },
                            MainActivity.userID, "3", imageInfo.getId());
                }
            }
        });

        Btnsend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 未登录则提示先登录
                if (TextUtils.isEmpty(MainActivity.userID)) {
                    mMainActivity.showCenterToast("您还没有登录，请先登录！");
                } else {
                    // checkPara stores the trimmed text in strComment, and both the new row and
                    // the request below use it.
                    if (checkPara()) {
                        // The comment appears in the list at once, with the user's nickname and
                        // the current time, and stays there whatever the reply.
                        cAdapter.resh(new CommentInfo(
                                MainActivity.userInfo.getUserNickName(), strComment,
                                DateUtil.getDateStr(System
                                        .currentTimeMillis())));
                        // Sends the user id, the literal "6", the picture id and the comment text.
                        mMainActivity.appDao.commitComment(
                                new ResponseAction(mMainActivity) {
                                    @Override
                                    public void onSuccess(Object entity) {
                                        super.onSuccess(entity);
                                        // The input is cleared only on "200"; any other reply
                                        // keeps the typed text.
                                        if (entity.equals("200")) {
                                            mMainActivity.showCenterToast("评论成功");
                                            Etcomment.setText("");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        if (isAdded()) {
                                            mMainActivity.showCenterToast("评论失败");
                                        }
                                    }

                                    @Override
                                    public void anyWay() {
                                        super.anyWay();
                                    }
                                },
                                MainActivity.userID, "6", imageInfo.getId(),
                                strComment);
                    }
                }

            }
        });
        //分享
        mMainActivity.VlocationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });

    }

    /**
     * Returns true only for non-blank input; for example "   " trims to "", so the hint switches
     * to null_error and nothing is sent.
     */
    private boolean checkPara() {
        boolean isNext = false;
        strComment = Etcomment.getText().toString().trim();
        if (TextUtils.isEmpty(strComment) || strComment.length() <= 0) {
            Etcomment.setHint(getString(R.string.null_error));
        } else {
            isNext = true;
        }
        return isNext;
    }

    /**
     * vid is the picture id; the login user id is sent with it and may be empty when nobody is
     * logged in.
     */
    private void fillData(String vid) {
        mMainActivity.showDialog();
        mMainActivity.appDao.getpictureInfo(new ResponseAction(mMainActivity) {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                JSONObject json;
                try {
                    // The reply must be a JSON string; on a parse error only the stack trace is
                    // printed, the argument data stays on screen and no listeners are attached.
                    json = new JSONObject((String) entity);
                    // Replacing the field means the listeners and showShare later read the full
                    // record, not the argument copy.
                    imageInfo = new ImageInfo(json);
                    setData(imageInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the activity's back button is pressed to leave this page, then the
                // message is shown.
                MainActivity.mInstance.ImgBtnBackIcon.performClick();//返回上一页
                MainActivity.mInstance.showCenterToast(msg);
                super.onFailure(msg);
            }

            @Override
            public void anyWay() {
                MainActivity.mInstance.dissMissDialog();
                // Ends the loading dialog and any pull animation of the comment list.
                pullToRefreshListView.onRefreshComplete();
            }
        }, vid, MainActivity.userID);

    }

    /**
     * A null record only shows a network error toast; otherwise the comments are bound and the
     * listeners attached.
     */
    private void renderView(ImageInfo imageInfo) {
        if (imageInfo == null) {
            mMainActivity.showCenterToast(getResources().getString(
                    R.string.network_error));
        } else {
            actualListView = pullToRefreshListView.getRefreshableView();
            // setDividerHeight takes pixels, so the rows are separated by 2 px.
            actualListView.setDividerHeight(2);
            cAdapter.setData(imageInfo.getCommentList());
            actualListView.setAdapter(cAdapter);
            setListen();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    public void setData(ImageInfo imageInfo) {

        // The image URL is the server address plus the relative path; if either is missing, no
        // load is started and the layout's image stays.
        if (imageInfo.getImagePath() != null && !TextUtils.isEmpty(MainActivity.getImgServerDress()))
            imageLoader.displayImage(MainActivity.getImgServerDress() + imageInfo.getImagePath(), vediomg, options);
        if (!TextUtils.isEmpty(imageInfo.getUserInfo().getPortraitStatus()) && !imageInfo.getUserInfo().getPortraitStatus().equals("0")) {
            if (imageInfo.getUserInfo().getPortraitUrl() != null && !TextUtils.isEmpty(MainActivity.getImgServerDress()))
                imageLoader.displayImage(MainActivity.getImgServerDress() + imageInfo.getUserInfo().getPortraitUrl(), Imgautor, options);
        } else {
            imageLoader.displayImage("drawable://" + R.drawable.default_portrait, Imgautor, options);
        }
        TvZanID.setText(imageInfo.getPraiseCount() + " 赞");
        // A picture already praised by the login user cannot be praised again from this screen.
        if (imageInfo.isPraiseByLoginUser()) {
            TvZanID.setEnabled(false);
            TvZanID.setClickable(false);
        } else {
            TvZanID.setEnabled(true);
            TvZanID.setClickable(true);
        }
        if (imageInfo.isCollectByLoginUser()) {
            TvShoucang.setEnabled(false);
            TvShoucang.setClickable(false);
        } else {
            TvShoucang.setEnabled(true);
            TvShoucang.setClickable(true);
        }
        // The collect view is hidden for the user's own picture; afterViews has already hidden it
        // for every picture.
        if (TextUtils.equals(imageInfo.getUserInfo().getUserID(), MainActivity.userID)) {
            TvShoucang.setVisibility(View.GONE);
        }
        autorName.setText(imageInfo.getUserInfo().getUserNickName());
        // Pictures have no play count, so "NA" is shown.
        TvPlayNumber.setText("NA");
        // Drops the last three characters of the upload time; for example "10:20:30" becomes
        // "10:20".
        TvUpTiem.setText(imageInfo.getImageUpTime().substring(0, imageInfo.getImageUpTime().length() - 3));
        // Runs last, so the listeners are attached only after every view has been filled.
        renderView(imageInfo);
    }

    /**
     * ShareSDK is initialised on every share. The link is serverNet + "detail-" + id + ".html";
     * for example serverNet "S/" and id 42 give "S/detail-42.html", so serverNet must end with a
     * slash.
     */
    private void showShare() {
        ShareSDK.initSDK(mMainActivity);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String url;
        if (MainActivity.serverNet != null) {
            url = MainActivity.serverNet + "detail-" + imageInfo.getId() + ".html";
        } else {
            url = "http://203.0.113.7/detail-" + imageInfo.getId() + ".html";
        }
        Log.i("lee", "url = " + url);
        // title标题
        oks.setTitle("来自中华文化微播的分享");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(imageInfo.getImageName() + "," + "链接地址为： " + url);
        // imagePath是图片的本地路径
        oks.setImagePath("");
        // The same link is used as the title link, URL, comment and site URL.
        oks.setUrl(url);
        // comment是对这条分享的评论
        oks.setComment(url);
        // site是分享此内容的网站名称
        oks.setSite("中华文化微播");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(mMainActivity);
    }

}

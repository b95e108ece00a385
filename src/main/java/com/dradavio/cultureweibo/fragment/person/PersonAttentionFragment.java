/*
 * Lists the users the current user follows. Each row can open that user's profile or cancel
 * following them. The list is fetched from appDao once, and the result is kept in userInfos, so
 * when the view is rebuilt it is shown again without a new request. renderView binds the data to
 * the adapter and gives it a single click listener. That listener tells a row click from a cancel
 * click by the view's R.id.laitem tag.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.PersonAdapter.AttentionAdapter;
import com.dradavio.cultureweibo.bean.AttentionUserInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.person_main_xml)
public class PersonAttentionFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    /** 界面控件 */
    @ViewById(R.id.personFansid)
    PullToRefreshListView pullToRefreshListView;
    /**
     * The plain ListView inside the pull-to-refresh widget; it is set in renderView.
     */
    private ListView actualListView;
    @Inject
    AttentionAdapter mAdapter;

    /**
     * Set only by a non-empty request result and kept for the fragment's life, so afterViews can
     * skip the request.
     */
    private ArrayList<AttentionUserInfo> userInfos;
    private AttentionUserInfo attentionUserInfo;
    private String start;
    private boolean isFirstLoad = false;

    /** 生命周期函数 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void afterViews() {
        // The offset is reset to "0" each time the views are built; requests always ask for 100
        // entries from it.
        start = "0";
        // A list kept from an earlier load is shown again at once; otherwise the list is requested
        // from the server.
        if ((userInfos != null) && (userInfos.size() > 0)) {
            renderView();
        } else {
            fillData(true);
        }
    }

    /** 发送请求填充数据 */
    private void fillData(boolean firstLoad) {
        mMainActivity.showDialog();
        mMainActivity.appDao.getUserAttentionFriend(new ResponseAction(mMainActivity) {
            @Override
            public void onSuccess(ArrayList entity) {
                super.onSuccess(entity);
                // An empty or null result leaves userInfos unchanged and binds nothing.
                if ((entity != null) && (entity.size() > 0)) {
                    userInfos = entity;
                    renderView();
                }
            }

            public void onFailure(String msg) {
                super.onFailure(msg);
            }

            public void anyWay() {
                super.anyWay();
                mMainActivity.dissMissDialog();
            }
        },mMainActivity.userID,start,"100");
    }

    /** 绘制界面 */
    private void renderView() {
        if (userInfos == null) {
            mMainActivity.showCenterToast(getResources().getString(R.string.network_error));
        } else {
            actualListView = pullToRefreshListView.getRefreshableView();
            mAdapter.setData(userInfos);
            // One listener serves every row; the adapter is expected to tag each clicked view with
            // its AttentionUserInfo and an action tag.
            mAdapter.setOnItemClickListener(mItemClick);
            actualListView.setAdapter(mAdapter);

        }
    }

    private View.OnClickListener mItemClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Stored in a field so the cancel callback below can remove this same row from the
            // adapter when the server answers.
            attentionUserInfo = (AttentionUserInfo) v.getTag(R.id.object);
            if (v.getTag(R.id.laitem).equals("item")) {
            	Bundle bundleUser = new Bundle();
            	// Only the ID, nick name and portrait fields are filled; these are the ones
            	// OtherFragment reads from the UserInfo it receives, and the other fields are
            	// empty strings.
            	UserInfo userInfo = new UserInfo(attentionUserInfo.getUserId(), "", attentionUserInfo
                        .getUserNickName(), "", attentionUserInfo.getPortraitStatus(), attentionUserInfo.getPortraitUrl(),
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
            	bundleUser.putSerializable("object", userInfo);
            	OtherFragment_ fragment_ = new OtherFragment_();
            	fragment_.setArguments(bundleUser);
            	mMainActivity.replaceFragment(fragment_, fragment_.getClass().getSimpleName(), false, true);
            } else if (v.getTag(R.id.laitem).equals("cancelBtn")) {
                mMainActivity.showDialog();
                mMainActivity.appDao.cancelAttentionOther(new ResponseAction(mMainActivity) {
                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        mAdapter.removeItem(attentionUserInfo);
                        // The answer may arrive after the fragment has left the screen, so the
                        // toast is shown only while it is still added.
                        if (isAdded()) {
                            mMainActivity.showCenterToast((String) entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        if (isAdded()) {
                            mMainActivity.showCenterToast(msg);
                        }
                    }

                    @Override
                    public void anyWay() {
                        // The dialog is dismissed whether cancelling succeeded or failed.
                        mMainActivity.dissMissDialog();
                        super.anyWay();
                    }
                }, mMainActivity.userID, attentionUserInfo.getUserId());
            }
        }
    };

    private void refresh() {

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    }

}

/*
 * Loads the current user's system messages into a pull-to-refresh list bound to the injected
 * VerifyAdapter. afterViews sets up the host activity's title bars, then renders a list this
 * instance already holds or shows the loading dialog and calls getSysMSGInfo. The callback stores
 * any non-null result and binds it. anyWay closes the dialog.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.VerifyAdapter;
import com.dradavio.cultureweibo.bean.VerifyResourceInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_pull_refresh_listview)
public class MSGStageMsgFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{

    private ArrayList<VerifyResourceInfo> verifyResourceInfos;

    /**
     * Static, so every instance of this fragment shares it; it stays "0" here, so each request
     * asks for the first page.
     */
    private static String start = "0";

    @Inject
    VerifyAdapter verifyAdapter;

    private ListView actualListView;

    @ViewById
    (R.id.messagePullID)
    PullToRefreshListView pullToRefreshListView;

    private boolean isFirstLoad = false;

    /**
     * Callback for getSysMSGInfo; a success with a null list changes nothing.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(ArrayList entities) {
            super.onSuccess(entities);

            // A non-null but empty list is still rendered, giving an empty list rather than a
            // placeholder text.
            if (entities != null) {
                verifyResourceInfos = entities;
               renderView();
            }

        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // getString needs the fragment attached: a tab switch may have removed it before the reply.
            if (isAdded()) {
                mMainActivity.showCenterToast(getString(R.string.get_data_error));
            }
        }

        @Override
        public void anyWay() {
            // Closes the dialog before the base handling runs.
            mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };

    @AfterViews
    public void afterViews() {

        setPageTitle(getString(R.string.message_list));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());

        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

        // Skips the request when this instance already holds at least one item.
        if(verifyResourceInfos != null && verifyResourceInfos.size() > 0){
             renderView();
        } else {
            fillData(true);
        }
    }

    /**
     * Shows the dialog and requests the first page of GlobalVal.MaxNum items for
     * MainActivity.userID.
     */
    private void fillData(boolean load){
        mMainActivity.showDialog();
        mMainActivity.appDao.getSysMSGInfo(responseAction, MainActivity.userID, start, GlobalVal.MaxNum + "");
    }

    private void renderView(){

        if(verifyResourceInfos == null) {
            if(!isFirstLoad){
                mMainActivity.showCenterToast(getResources().getString(R.string.network_error));
            }
        }

        // The adapter is given the list and re-attached to the inner ListView on every render.
        verifyAdapter.setData(verifyResourceInfos);
        actualListView = pullToRefreshListView.getRefreshableView();
        actualListView.setAdapter(verifyAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}

/*
 * Lists the current user's sent messages in a pull-to-refresh list. When the views are ready,
 * afterViews sets up the host activity's title bars and then either shows a list this instance
 * already holds or shows the loading dialog and requests the first page. The response callback
 * either shows a placeholder text (empty result or failure) or stores the result and binds it to
 * the injected adapter. Tapping a row opens MSGEditFragment_ with that message and the type
 * "send".
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.PersonAdapter.MSGSendAdapter;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_pull_refresh_listview)
public class MSGSendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>{


    /**
     * Set only by a non-empty success response; if the same instance builds its views again,
     * afterViews renders this list instead of requesting.
     */
    private ArrayList<MessageInfo> messageInfos;

    @Inject
    MSGSendAdapter mAdapter;

    private ListView actualListView;

    @ViewById(R.id.messagePullID) PullToRefreshListView pullToRefreshListView;
    @ViewById(R.id.message_null_data)  TextView data_null;

    /**
     * Paging offset sent with the request; afterViews resets it to "0", so every load asks for the
     * first page.
     */
    private String start;

    private boolean isFirstLoad = false;

    /**
     * Callback passed to getUserSendMesageList; it runs after the request returns, so the empty
     * and failure branches check isAdded before calling getString on a possibly detached fragment.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(ArrayList entities) {
            super.onSuccess(entities);

            // An empty result shows the empty-data text and leaves messageInfos and the list
            // untouched.
            if (entities.size() == 0) {
               if(isAdded()) {
                   data_null.setVisibility(View.VISIBLE);
                   data_null.setText(getString(R.string.get_data_empty));
                   mMainActivity.dissMissDialog();
               }
            } else {
                // The raw list is stored unchecked; its elements are assumed to be MessageInfo,
                // which the row click handler relies on.
                messageInfos = entities;
                renderView();
            }
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("msg", msg);
            if(isAdded()) {
                // A failure shows the error text in place of the list and also a network-error
                // toast.
                data_null.setText(getString(R.string.get_data_error));
                data_null.setVisibility(View.VISIBLE);
                mMainActivity.showCenterToast(getResources().getString(R.string.network_error));
            }
        }

        @Override
        public void anyWay() {
            super.anyWay();
            // The loading dialog opened in fillData is closed here; the non-empty success branch
            // does not close it itself.
            mMainActivity.dissMissDialog();
        }
    };

    @AfterViews
    public void afterViews() {
        setPageTitle(getString(R.string.message_list));
        // Passes the text currently in the activity's centre title together with the page title
        // just set.
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());

        // Sub-page chrome: back area, action bar and centre title shown; the activity's tab
        // widget, camera view and left title hidden.
        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

        start = "0";

        // Reuses data held from an earlier load, skipping the dialog and network request.
        if(messageInfos != null && messageInfos.size() >= 1){
             renderView();
        } else {
            fillData(true);
        }
    }

    private void fillData(boolean load){
        if(load) {
            mMainActivity.showDialog();
            // The page size is turned into a string by concatenation, e.g. a MaxNum of 10 is sent
            // as "10".
            mMainActivity.appDao.getUserSendMesageList(responseAction, MainActivity.userID, start, "" + GlobalVal.MaxNum);
        }
    }

    /**
     * Null shows only the placeholder; otherwise the placeholder is hidden and the list is bound
     * with the row click listener.
     */
    private void renderView(){
        if(messageInfos == null){
            data_null.setVisibility(View.VISIBLE);
        }else {
            data_null.setVisibility(View.GONE);
            mAdapter.setData(messageInfos);
            mAdapter.setClickItemListener(mClickItem);
            // The adapter goes on the ListView inside the pull-to-refresh wrapper, not on the
            // wrapper.
            actualListView = pullToRefreshListView.getRefreshableView();
            actualListView.setAdapter(mAdapter);
        }
    }

    private View.OnClickListener mClickItem = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked row's tag must be a MessageInfo or this cast throws ClassCastException.
            MessageInfo messageInfo = (MessageInfo)v.getTag();
            Bundle bundle = new Bundle();
            bundle.putSerializable("object", messageInfo);
            // The message and its source type travel to the edit fragment under the keys "object"
            // and "type".
            bundle.putString("type", "send");
            /** 展示详情 */
            MSGEditFragment_ fragment = new MSGEditFragment_();
            fragment.setArguments(bundle);
            mMainActivity.replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);
        }
    };

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}

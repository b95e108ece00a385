/*
 * Lists resources awaiting verification for the current user in a divided list. afterView opens
 * the progress dialog and requests one page through appDao. responseAction swaps in the returned
 * list and renderview binds it, and anyWay closes the dialog on either outcome.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.VerifyAdapter;
import com.dradavio.cultureweibo.bean.VerifyResourceInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.list_view)
public class VerifyFragment extends BaseFragment {
    @Inject
    VerifyAdapter verifyAdapter;
    @ViewById(R.id.listviewCommonID)
    ListView listView;
    /**
     * Static and never changed here, so each request asks for offset "0" and GlobalVal.MaxNum
     * items.
     */
    private static String start = "0";

    @ViewById(R.id.dataerrorID)
    TextView TvdataError;

    private ArrayList<VerifyResourceInfo> verifyResourceInfos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty so the field is never null before the first result replaces it.
        verifyResourceInfos = new ArrayList<>();
    }

    @AfterViews
    public void afterView() {

        setPageTitle(getString(R.string.verify_list));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        fillData();
    }

    private void fillData() {
        mMainActivity.showDialog();
        mMainActivity.appDao.getVerifyInfo(responseAction, MainActivity.userID, start, GlobalVal.MaxNum + "");
    }

    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(ArrayList entities) {
            super.onSuccess(entities);
            // A null result leaves the list unchanged, as does an answer to a page already left.
            if (entities != null && isAdded()) {
                verifyResourceInfos = entities;
                renderview();
            }

        }
        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // The isAdded check keeps getResources from running on a detached fragment.
            if (isAdded())
                mMainActivity.showCenterToast(getResources()
                        .getString(R.string.network_error));
        }

        @Override
        public void anyWay() {
            super.anyWay();
            mMainActivity.dissMissDialog();
        }
    };

    /**
     * Rebinds the adapter on each result and sets a divider drawable two pixels high between rows.
     * No click listener is set on the adapter here, so rows only display data.
     */
    private void renderview() {
        verifyAdapter.setData(verifyResourceInfos);
        listView.setAdapter(verifyAdapter);
        listView.setDivider(getResources().getDrawable(R.drawable.list_line));
        listView.setDividerHeight(2);

    }
}

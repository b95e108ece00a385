/*
 * Shows the current user's collected items, opens a movie detail page for a tapped row, and
 * cancels a collection from the row's cancel button. afterView loads a page through appDao each
 * time the view is created; responseAction swaps in the returned list and rendview binds it to the
 * adapter. The cancel path uses its own callback, which captures the tapped row so the adapter can
 * be refreshed with it after the server answers.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.CollectAdaapter;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.UserCollectInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.list_view)
public class UserCollectFragment extends BaseFragment {
    @Inject
    CollectAdaapter dynamicAdapter;
    @ViewById(R.id.listviewCommonID)
    ListView listView;
    @ViewById(R.id.dataerrorID)
    TextView TvError;
    /**
     * Static and only read here, so every load requests offset "0" with a page size of
     * GlobalVal.MaxNum.
     */
    private static String start = "0";
    private ArrayList<UserCollectInfo> userCollectInfos;
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    userCollectInfos = new ArrayList<>();
}
    @AfterViews
    public void afterView() {
        setPageTitle(getString(R.string.collect));
        setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        // Sends a fresh request each time the view is created, even when userCollectInfos already
        // holds data.
        fillData();
    }
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(ArrayList entities) {
            super.onSuccess(entities);
            Log.i("lee","entities=" + entities);
            if (entities != null) {
                // Replaces the list rather than appending to it. A null result leaves the current
                // binding in place.
                userCollectInfos = entities;
                rendview();
            }
        }
        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            if (isAdded())
                mMainActivity.showCenterToast(getString(R.string.network_error));
        }

        @Override
        public void anyWay() {
            mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };
    protected View.OnClickListener onContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
      final UserCollectInfo collectInfo = (UserCollectInfo) view.getTag(R.id.object);
            // Every "item" tap opens the movie detail, whatever the content type, with the two
            // string fields after the name left empty.
            if(view.getTag(R.id.laitem).equals("item")){
                MovieListInfo movieListInfo = new MovieListInfo(collectInfo.getContentId(),
                        collectInfo.getContentType(), collectInfo.getContentImg(), collectInfo.getContentName(),"","",collectInfo.getContentAddTime());
                MovieDetailFragment_ movieDetailFragment = new MovieDetailFragment_();
                Bundle data = new Bundle();
                data.putSerializable("object", movieListInfo);
                movieDetailFragment.setArguments(data);
                switchContent(movieDetailFragment);
            }else if(view.getTag(R.id.laitem).equals("cancelBtn")){
                // The dialog opened here is closed by this callback's anyWay, whether the request
                // succeeds or fails.
                mMainActivity.showDialog();
               mMainActivity.appDao.userCancelCollect(new ResponseAction(mMainActivity){
                   @Override
                   public void onSuccess(Object entity) {
                       super.onSuccess(entity);
                        // Hands the cancelled row to the adapter's refresh. Because collectInfo is
                        // final, the callback acts on the tapped row even if another row is tapped
                        // before the answer arrives.
                        dynamicAdapter.refresh(collectInfo);
                       // The success entity is cast to String and shown as the toast text, so the
                       // response must carry a string there or the cast throws.
                       if (isAdded())mMainActivity.showCenterToast((String) entity);
                   }

                   @Override
                   public void onFailure(String msg) {
                       super.onFailure(msg);
                       if (isAdded())mMainActivity.showCenterToast(msg);
                   }

                   @Override
                   public void anyWay() {
                       mMainActivity.dissMissDialog();
                       super.anyWay();
                   }
               }, MainActivity.userID,collectInfo.getContentType(),collectInfo.getContentId());
            }
        }
    };
    private void fillData() {
        mMainActivity.showDialog();
        mMainActivity.appDao.getUserCollectInfo(responseAction, MainActivity.userID, start, GlobalVal.MaxNum + "");
    }
    /**
     * Rebinds the adapter from scratch with the latest list and wires row clicks. There is no
     * scroll listener, so only one page is ever shown.
     */
    private void rendview() {
        dynamicAdapter.setData(userCollectInfos);
        dynamicAdapter.setContentClickListener(onContentClickListener);
        listView.setAdapter(dynamicAdapter);
    }
}

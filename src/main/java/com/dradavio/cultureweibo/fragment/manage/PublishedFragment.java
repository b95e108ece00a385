/*
 * Lists the current user's published items a page at a time, opens a picture or movie detail page
 * for a tapped row, and deletes a row after confirmation. afterView either re-binds the list it
 * already holds or asks appDao for the page at start. responseAction receives each page, and
 * rendview or refresh hands it to the adapter. When the list is scrolled to its end and comes to
 * rest, start grows by GlobalVal.MaxNum and the next page loads with isreFresh set, so that answer
 * goes through refresh instead of a rebind. selectedInfo is shared by the click listener and
 * DelresponseAction, which removes that row once the server reports success.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.PublishAdaapter;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgTips;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment_;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.list_view)
public class PublishedFragment extends BaseFragment {
    @Inject
    PublishAdaapter dynamicAdapter;
    @ViewById(R.id.listviewCommonID)
    ListView listView;
    @ViewById(R.id.dataerrorID)
    TextView TvError;
    /**
     * Offset of the next page sent to the server. It grows by GlobalVal.MaxNum per extra page and
     * is never reset in this class.
     */
    private int start = 0;
    /**
     * True while a next-page request is pending. It makes onSuccess and rendview call refresh
     * rather than rebuild the adapter, and refresh clears it.
     */
    private boolean isreFresh = false;
    private ArrayList<ResourceInfo> resourceInfos;
    /**
     * The row last tapped. The delete confirmation and DelresponseAction both read it, so it must
     * still be the tapped row when the delete answer arrives.
     */
    private ResourceInfo selectedInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than in afterView, so a list loaded earlier is still here
        // when afterView runs again for a new view.
        resourceInfos = new ArrayList<>();
    }

    @AfterViews
    public void afterView() {
        setPageTitle(getString(R.string.published));
        setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        // Data already loaded is re-bound without a request. An empty list triggers a load of the
        // page at start.
        if(resourceInfos!=null&&resourceInfos.size()>0){

            rendview();
        }
        else {
            fillData();

        }

    }
    /**
     * Callback for page loads. With isreFresh false the new list replaces resourceInfos and the
     * adapter is rebuilt; with it true the list goes to the adapter's refresh. anyWay closes the
     * progress dialog that fillData opened.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(ArrayList entities) {
            super.onSuccess(entities);
            Log.i("lee","entities=" + entities);
            // A null result leaves the current list and adapter as they were. A later page is
            // appended to resourceInfos (the adapter's list), which keeps every page loaded.
            if (entities != null) {
                if (isreFresh) {
                    refresh(entities);
                } else {
                    resourceInfos = entities;
                    rendview();
                }
            }


        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // Skips the toast once the fragment is detached, because getString needs an attached
            // fragment.
            if (isAdded())
                mMainActivity.showCenterToast(getString(R.string.network_error));
        }

        @Override
        public void anyWay() {
            mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };

    /**
     * Also wires the click and scroll listeners, so paging can only start after this first bind
     * has run.
     */
    private void rendview() {
        if (isreFresh) {
            refresh(resourceInfos);
        } else {
            Log.i("lee", "resourceInfos = " + resourceInfos.size());
            dynamicAdapter.setData(resourceInfos);
            dynamicAdapter.setContentClickListener(onContentClickListener);
            listView.setOnScrollListener(scrollListener);
            listView.setAdapter(dynamicAdapter);
        }

    }

    /**
     * Opens the progress dialog before the request, and responseAction.anyWay closes it. start and
     * GlobalVal.MaxNum are sent as strings, so the first load sends offset "0".
     */
    private void fillData() {
        mMainActivity.showDialog();
        mMainActivity.appDao.getUserPublishedInfo(responseAction, MainActivity.userID, start+"", GlobalVal.MaxNum + "");

    }

    protected View.OnClickListener onContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cleared so that when this fragment's view is rebuilt after the detail page, rendview
            // rebinds the adapter instead of calling refresh.
            isreFresh = false;
           selectedInfo = (ResourceInfo) view.getTag(R.id.object);

            // Each clicked view carries its row under R.id.object and a role under R.id.laitem:
            // "item" for the row body or "cancelBtn" for the delete button.
            if(view.getTag(R.id.laitem).equals("item")){
                // Type "1" opens the picture detail with only the id, name and add time filled in.
                // Any other type opens the movie detail.
                if(selectedInfo.getContentType().equals("1")){
                    ImageInfo picInfo = new ImageInfo(selectedInfo.getContentId(), selectedInfo.getContentName(), null, null, selectedInfo.getContentAddTime(), null, false, null, null, false);
                    PictureDetailFragment_ detailFragment = new PictureDetailFragment_();
                    Bundle data = new Bundle();
                    data.putSerializable("object", picInfo);
                    detailFragment.setArguments(data);
                    switchContent(detailFragment);
                }else{
                    MovieListInfo movieListInfo = new MovieListInfo(selectedInfo.getContentId(),
                            selectedInfo.getContentType(), selectedInfo.getContentImg(), selectedInfo.getContentName(),selectedInfo.getContentCateName(),"",selectedInfo.getContentAddTime());
                    MovieDetailFragment_ movieDetailFragment = new MovieDetailFragment_();
                    Bundle data = new Bundle();
                    data.putSerializable("object", movieListInfo);
                    movieDetailFragment.setArguments(data);
                    switchContent(movieDetailFragment);
                }

            }else if(view.getTag(R.id.laitem).equals("cancelBtn")){
                // Deletion waits for the dialog's confirm button. Its cancel button only closes
                // the dialog.
                final DlgTips mDlgTips = new DlgTips(mMainActivity);
                mDlgTips.SetTip("确定删除?");
                mDlgTips.setCertainListen(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the same type split as for opening: "1" calls the image delete and
                        // other types call the video delete, both keyed by content id.
                        if(selectedInfo.getContentType().equals("1")){
                            mMainActivity.appDao.delImageInfo(DelresponseAction,selectedInfo.getContentId());
                        }else{
                            mMainActivity.appDao.delAvedioInfo(DelresponseAction,selectedInfo.getContentId());
                        }
                        mDlgTips.dismiss();
                    }
                });
                mDlgTips.setCancelListen(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDlgTips.dismiss();
                    }
                });
                mDlgTips.show();
            }
        }
    };
    /**
     * Removes selectedInfo from the adapter on every success callback, even when entity is null.
     * The toast needs both a non-null entity and an attached fragment.
     */
    private ResponseAction DelresponseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            dynamicAdapter.remove(selectedInfo);
            if (entity != null&&isAdded()) {
                mMainActivity.showCenterToast("操作成功");
            }
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            if (isAdded())
                mMainActivity.showCenterToast("操作失败:" + msg);
        }

        @Override
        public void anyWay() {
            super.anyWay();
        }
    };
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // Set when the last row comes into view and consumed by the next idle state, so a load
        // starts only after the scroll has stopped.
        boolean isLastRow = false;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // True when the visible range reaches the final item; for example, first 20 plus 10
            // visible equals a total of 30. The totalItemCount check stops an empty list from
            // counting as being at the end.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount > 0) {
                isLastRow = true;
                isreFresh = true;

            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, final int scrollState) {
            // If GlobalVal.MaxNum were 10, start would move from 0 to 10 and the request would ask
            // for items from offset 10. isLastRow is then cleared, so another load needs onScroll
            // to see the end again.
            if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                start += GlobalVal.MaxNum;
                fillData();
                Log.i("lee", "start=" + start);
                isLastRow = false;
            }

        }


    };
    /**
     * Passes a page or the whole list to the adapter's refresh and ends the paging state, so the
     * next response is bound normally.
     */
    private void refresh(ArrayList<ResourceInfo> list) {
        dynamicAdapter.refresh(list);
        isreFresh = false;

    }
}

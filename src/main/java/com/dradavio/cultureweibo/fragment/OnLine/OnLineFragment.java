/*
 * Lists the current city's online sessions in two lists, live ones and upcoming trailers, fetched
 * in one request. afterView sets up the shared action bar and then either redraws from lists
 * already filled or shows a progress dialog and calls appDao.getOnlineInfo. responseAction fills
 * both lists from the JSON reply and calls rendView, and anyWay hides the dialog. Tapping a live
 * row opens OnLineDetailFragment_ with that row's OnLineInfo. Both lists are created in onCreate
 * and outlive view rebuilds, so returning to the page redraws without a new request.
 */
package com.dradavio.cultureweibo.fragment.OnLine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.OnLineAdapter;
import com.dradavio.cultureweibo.adapter.Common.OnLineAdapterliving;
import com.dradavio.cultureweibo.bean.OnLineInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows live sessions in "online", whose rows open the detail page. Upcoming trailers go in
 * "lvForeshow", which is read-only.
 */
@EFragment(R.layout.broadcast)
public class OnLineFragment extends BaseFragment{
    @ViewById(R.id.lv_foreshow)
    ListView lvForeshow;
    @ViewById(R.id.onLineNowID)
    ListView online;
    @Inject
    OnLineAdapter onLineAdapter;
    @Inject
    OnLineAdapterliving onLineAdapterliving;
    private ArrayList<OnLineInfo> onLineInfos;
    private ArrayList<OnLineInfo> onLineInfosNow;
    /**
     * The reply is parsed as a JSON object; if that fails, nothing is added and rendView is not
     * called. A missing "livingList" or "liveTrailerList" array is skipped, so either list may
     * stay empty.
     */
    private ResponseAction responseAction=new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entities) {
            super.onSuccess(entities);
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject((String)entities);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonObject==null){
                return;
            }
            //条目信息
            JSONArray jsonArrayliving=jsonObject.optJSONArray("livingList");
            JSONArray jsonArrayTrail=jsonObject.optJSONArray("liveTrailerList");
            if(jsonArrayliving!=null){
                for(int i=0;i<jsonArrayliving.length();i++){
                    // Entries are appended to whatever the list already holds.
                    onLineInfosNow.add(new OnLineInfo(jsonArrayliving.optJSONObject(i)));
                }
            }
            if(jsonArrayTrail!=null){
                for(int j=0;j<jsonArrayTrail.length();j++){
                   onLineInfos.add(new OnLineInfo(jsonArrayTrail.optJSONObject(j)));
               }
            }
            // rendView needs an attached fragment, and the reply may arrive after the user has left
            // the page.
            if(isAdded()){
                rendView();
            }
        }
        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            if(isAdded()){
                mMainActivity.showCenterToast(getString(R.string.network_error_pls_again));
            }
        }

        @Override
        public void anyWay() {
              // Hides the dialog that fillData showed, whatever the outcome.
              mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLineInfosNow = new ArrayList<OnLineInfo>();
        onLineInfos=new ArrayList<OnLineInfo>();
    }

    @AfterViews
    public void afterView(){
        setPageTitle("直播通告");
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
         Log.i("lee","onLineInfos = "+onLineInfos.size());
        // A fetch happens only when both lists are empty; a reply with no entries leaves them
        // empty, so the next view rebuild asks again.
        if((onLineInfos!=null&&onLineInfos.size()>0)||(onLineInfosNow!=null&&onLineInfosNow.size()>0)){
            rendView();
        }else{
            fillData();
        }
    }

    /*
    * 请求网络数据
    * */
    private void fillData(){
        mMainActivity.showDialog();
        mMainActivity.appDao.getOnlineInfo(responseAction, MainActivity.cityID);
    }
    /*
    * 接到数据 进行数据填充
    * */
    private void rendView(){
             if(onLineInfosNow!=null&&onLineInfosNow.size()>0){
                 // Each list is set up only when it has data; an empty one keeps whatever adapter
                 // it had, which on a first draw is none.
                 online.setDivider(getResources().getDrawable(R.drawable.list_line));
                 onLineAdapterliving.setData(onLineInfosNow);
                 onLineAdapterliving.setOnClickListener(mClickItem);
                 online.setAdapter(onLineAdapterliving);
                 setListViewHeight(online);
             }
            if(onLineInfos!=null&&onLineInfos.size()>0){
                // The trailer list is disabled and given no click listener, so its rows cannot be
                // opened.
                lvForeshow.setEnabled(false);
                lvForeshow.setClickable(false);
                lvForeshow.setDivider(getResources().getDrawable(R.drawable.list_line));
                onLineAdapter.setData(onLineInfos);
                lvForeshow.setAdapter(onLineAdapter);
                setListViewHeight(lvForeshow);
            }
    }
    /**
     * 预告方式的跳转点击监听事件
     */
    private View.OnClickListener mClickItem = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the clicked view carrying its OnLineInfo as its tag; the detail page reads
            // it back under the same "object" key.
            OnLineInfo onLineInfo= (OnLineInfo) v.getTag();
            Bundle bundle=new Bundle();
            bundle.putSerializable("object",onLineInfo);
            OnLineDetailFragment_ onLineDetailFragment_=new OnLineDetailFragment_();
            onLineDetailFragment_.setArguments(bundle);
            mMainActivity.replaceFragment(onLineDetailFragment_, onLineDetailFragment_.getClass().getSimpleName(), true, true);
        }
    };
    //直播通告条目随着消息增加而自动增加
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter =listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // Each row is built and measured with measure(0, 0), which is UNSPECIFIED in both
                // directions; three rows of 100 px with a 1 px divider give 300 + 1 × 2 = 302 px.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}

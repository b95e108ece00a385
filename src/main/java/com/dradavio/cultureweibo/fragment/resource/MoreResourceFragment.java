/*
 * Shows a pull-up-to-load list of resources for the "typeid" passed in the fragment arguments, and
 * opens a detail page when an item is tapped. init sets up the activity's title bar, then either
 * requests the first batch with start 0 or re-binds items already held. Pulling from the list's
 * end raises start by 2 and requests again. Each response is parsed into a reused buffer, then
 * handed to the adapter's refresh on a pull or appended to movieListInfos and bound on first load.
 * isreFresh, set by onRefresh, decides which path a response takes.
 */
package com.dradavio.cultureweibo.fragment.resource;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.GalleryAdapter;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.util.JsonUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.movie_list_info)
public class MoreResourceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>  {
    /**
     * Set by onRefresh and cleared only in refresh(), so it stays true until a pulled request
     * returns at least one item.
     */
    private boolean isreFresh = false;
    private int width;
    /**
     * Buffer reused for every response; it is cleared before each parse.
     */
    private ArrayList<MovieListInfo> movieListInfostemp;
    @Inject
    GalleryAdapter galleryAdapter;
    private ArrayList<MovieListInfo> movieListInfos;
    @ViewById(R.id.moviewlistInfo)
    PullToRefreshListView movieListview;
    private ListView actualListView;
    @ViewById(R.id.dataEmptyID)
    TextView Tvnull;

    private int page = 1;
    private int start;
    private String typeid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires MainActivity.mInstance to be set before this fragment is created.
        width = MainActivity.mInstance.getWindowManager().getDefaultDisplay().getWidth();
        // The lists are built in onCreate rather than in init, so they outlive a recreated view
        // and init can tell a first display from a return.
        movieListInfos = new ArrayList<MovieListInfo>();
        movieListInfostemp = new ArrayList<MovieListInfo>();
    }

	@AfterViews
	public void init(){
        setPageTitle("资源列表");
        // Passes the title text the activity bar shows at this point along with this page's own
        // title.
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle()) ;
        mMainActivity.BackArea.setVisibility(View.VISIBLE) ;
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE) ;
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE) ;
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
        actualListView = movieListview.getRefreshableView();
        // Only the bottom pull is enabled, so every onRefresh means "load the next batch".
        movieListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (movieListInfos.size() <= 0) {
            start = 0;
            // Needs a "typeid" string in the arguments; it is kept for later pulls.
            typeid = getArguments().getString("typeid");
            fillData(typeid,"" + start);
        }else{
            setData(movieListInfos);
        }
	}
    /**
     * Reads the item from tag_first and its index from tag_second, so the adapter's views must
     * carry both tags; a missing tag_second throws on toString.
     */
    private View.OnClickListener onImgClickListen = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("object",(MovieListInfo)view.getTag(R.id.tag_first));
            mBundle.putString("index",view.getTag(R.id.tag_second).toString()) ;
            MovieDetailFragment_ mFragment = new MovieDetailFragment_() ;
            mFragment.setArguments(mBundle);
            mMainActivity.replaceFragment(mFragment, mFragment.getClass().getSimpleName(), true, true) ;
        }
    };
    private void setListen() {
        galleryAdapter.setOnClickListener(onImgClickListen);
        movieListview.setOnRefreshListener(this);
    }

    /**
     * Called on each first-load response, so the adapter and both listeners are attached again
     * every time.
     */
    public void setData(ArrayList<MovieListInfo> movieListInfos) {
        Log.i("lee", "isreFresh = " + isreFresh);
        galleryAdapter.setData(movieListInfos);
        actualListView.setAdapter(galleryAdapter);
        setListen();
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        isreFresh = true;
        // Advances before the request: the first pull asks with start 2, the next with 4.
        start += 2;
        fillData(typeid,"" + start);
        Log.i("lee","start="+start);
    }

    public void fillData(String typeid,String start){
        // The dialog is dismissed in anyWay, after success or failure alike.
        mMainActivity.showDialog() ;
        mMainActivity.appDao.getHomeMoreInfo(new ResponseAction(mMainActivity){
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                movieListInfostemp.clear();
                JsonUtil.getTypeContentInfo((String)entity, movieListInfostemp);
                // An empty page only shows a toast, and only while the fragment is attached.
                if (movieListInfostemp != null && movieListInfostemp.size() > 0) {
                    // A later page goes into the adapter's list (movieListInfos) in place.
                    if (isreFresh) {
                        refresh(movieListInfostemp);
                    } else {
                        movieListInfos.addAll(movieListInfostemp);
                        Log.i("lee","movieListInfos = "+movieListInfos.size());
                        setData(movieListInfos);
                    }
                }else{
                    if (isAdded()) {
                        mMainActivity.showCenterToast("没有更多数据");
                    }
                }
            }
            @Override
            public void onFailure(String msg) {
                // getString needs an attached fragment, hence the isAdded check before touching
                // resources and views.
                if(isAdded()){
                    mMainActivity.showCenterToast(getString(R.string.network_error));
                    Tvnull.setVisibility(View.VISIBLE);
                    movieListview.setVisibility(View.GONE);
                }
                super.onFailure(msg);
            }
            @Override
            public void anyWay() {
                super.anyWay();
                mMainActivity.dissMissDialog();
                // Ends the pull indicator even after a first load, when no pull was in progress.
                movieListview.onRefreshComplete();
            }
        },MainActivity.cityID,typeid,start,"2");
    }

    private void refresh(ArrayList<MovieListInfo> resourceInfos){
        Log.i("lee","resourceInfos = "+resourceInfos.size());
        galleryAdapter.refresh(resourceInfos);
        // Clearing here makes the next non-pulled response append instead of refresh.
        isreFresh = false;
    }

}

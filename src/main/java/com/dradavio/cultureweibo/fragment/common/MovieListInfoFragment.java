/*
 * Shows a paged list of movies for one category passed in the fragment arguments under
 * "TypeObject", fetching each page from appDao by offset with a page size of GlobalVal.MaxNum.
 * onCreate reads the category and creates the list that keeps every fetched item. init runs after
 * the views are bound: it sets up the host activity's bars, then either shows the kept items again
 * or requests offset 0. Reaching the last item moves start forward, sets isreFresh and calls
 * fillData, whose onSuccess adds the page to movieListInfos and passes it to setData. Tapping an
 * image opens a MovieDetailFragment_ with the item stored on the view.
 */
package com.dradavio.cultureweibo.fragment.common;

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
import com.dradavio.cultureweibo.bean.TypeListInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 电影列表的Fragment,可以分页加载
 */
@EFragment(R.layout.movie_list_info)
public class MovieListInfoFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Injected adapter that draws the items; setListen gives it the click listener that opens
     * detail pages.
     */
    @Inject
    GalleryAdapter galleryAdapter;

    @ViewById(R.id.moviewlistInfo)
    PullToRefreshListView movieListview;

    @ViewById(R.id.dataEmptyID)
    TextView TvdataEmpty;

    /**
     * Category read in onCreate; its cid is sent with each page request and its name becomes the
     * page title.
     */
    private TypeListInfo typeListInfo;
    /**
     * Every item fetched so far, in request order.
     */
    private ArrayList<MovieListInfo> movieListInfos;

    private int width;

    private ListView actualListView;

    private String typeid;

    private boolean isResh;

    private int page = 1;
    /**
     * Offset of the next page request; it grows by GlobalVal.MaxNum on each bottom reach, so with
     * a MaxNum of 10 requests go 0, 10, 20.
     */
    private int start = 0;
    /**
     * Set while a later page is being fetched; setData reads it to pass the page to
     * galleryAdapter.refresh instead of setting the adapter again.
     */
    private boolean isreFresh = false;
    /**
     * 判断是否第一次加载数据,如果第一次加载数据时返回的数据是空的,就是代表当前没有更多数据
     */
    private boolean isFirstLoad = true;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = MainActivity.mInstance.getWindowManager().getDefaultDisplay().getWidth();
        movieListInfos = new ArrayList<MovieListInfo>();

        Bundle bundle = getArguments();
        // The arguments must carry a TypeListInfo under "TypeObject"; without arguments the bundle
        // is null and this line throws.
        typeListInfo = (TypeListInfo) bundle.getSerializable("TypeObject");

    }

    @AfterViews
    public void init() {
        // The title is set before setBack because setBack is given getPageTitle() along with the
        // text currently in the activity's centre title.
        setPageTitle(typeListInfo.getCateName());
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        // Hides the tab bar and camera view while the back area and centre title are shown.
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
        actualListView = movieListview.getRefreshableView();

        // Only pulling past the end shows the pull indicator; pages are loaded by the last-item
        // listener, not by the pull.
        movieListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        typeid = typeListInfo.getCid();

        // movieListInfos is created in onCreate, not here, so when the views are rebuilt the pages
        // already fetched are shown again without a new request. The adapter gets a copy, as the
        // next page is added to both lists.
        if (movieListInfos != null && movieListInfos.size() > 0) {
            setData(new ArrayList<MovieListInfo>(movieListInfos));
        } else {
            fillData(typeid, "" + start);
        }
        setListen();
    }

    private void setListen() {
        galleryAdapter.setOnClickListener(onImgClickListen);
        movieListview.setOnLastItemVisibleListener(scrollListener);
        movieListview.setOnRefreshListener(this);

    }

    /**
     * 设置数据
     *
     * @param movieListInfos
     */
    public void setData(ArrayList<MovieListInfo> movieListInfos) {
        // A later page goes to refresh, which also clears the flag; otherwise the adapter gets the
        // given list and is attached to the list view again.
        if (isreFresh) {
            Log.i("qqq", "---------reFresh comming" + movieListInfos.size());
            refresh(movieListInfos);
        } else {
            Log.i("qqq", "---------not reFresh" + movieListInfos.size());
            galleryAdapter.setData(movieListInfos);
            actualListView.setAdapter(galleryAdapter);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulling only ends the indicator; nothing is fetched here.
        movieListview.onRefreshComplete();
    }


    /**
     * 加载数据,分页加载
     *
     * @param cid
     * @param start
     */
    public void fillData(String cid, String start) {
        // The dialog shown here is closed in anyWay below, which also ends the pull indicator.
        MainActivity.mInstance.showDialog();
        Log.i("lee", "cid = " + cid + ",start = " + start);

        // Sent with the category id, MainActivity.cityID, the offset and GlobalVal.MaxNum as the
        // page size.
        MainActivity.mInstance.appDao.getTypeContentInfo(new ResponseAction(mMainActivity) {
            @Override
            public void onSuccess(ArrayList entities) {
                super.onSuccess(entities);
                // An empty first reply shows the empty text in place of the list. An empty later
                // reply only shows a toast and leaves start where it is. A non-empty reply is
                // stored and shown.
                if (isFirstLoad == true && (entities == null || entities.size() == 0)) {
                    movieListview.setVisibility(View.INVISIBLE);
                    TvdataEmpty.setVisibility(View.VISIBLE);
                    // getResources needs an attached fragment; the reply may come after the user
                    // has left.
                    if (isAdded()) {
                        TvdataEmpty.setText(getResources().getString(R.string.get_data_empty));
                    }
                    isreFresh = false;
                } else if (entities == null || entities.size() == 0) {
                    mMainActivity.showCenterToast("没有更多数据");
                    isFirstLoad = false;
                    isreFresh = false;
                } else {
                    isFirstLoad = false;
                    movieListview.setVisibility(View.VISIBLE);
                    TvdataEmpty.setVisibility(View.INVISIBLE);
                    // The kept list gains the whole page, while setData receives only this page,
                    // so a later page reaches the adapter's refresh on its own.
                    movieListInfos.addAll(entities);
                    setData(entities);

                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed later page keeps the pages shown and is asked for again at the next
                // reach of the bottom; a failed first page shows the empty view.
                if (isreFresh) {
                    MovieListInfoFragment.this.start -= GlobalVal.MaxNum;
                    isreFresh = false;
                } else {
                    movieListview.setVisibility(View.INVISIBLE);
                    TvdataEmpty.setVisibility(View.VISIBLE);
                }
                if (isAdded()) {
                    MainActivity.mInstance.showCenterToast(getString(R.string.content_error));
                }
                super.onFailure(msg);
            }

            @Override
            public void anyWay() {
                MainActivity.mInstance.dissMissDialog();
                movieListview.onRefreshComplete();
            }

        }, cid, MainActivity.cityID, start, "" + GlobalVal.MaxNum);

    }

    private void refresh(ArrayList<MovieListInfo> resourceInfos) {

        // Only the newly fetched page is handed over. Clearing isreFresh makes the next setData
        // without a bottom reach set the adapter again.
        galleryAdapter.refresh(resourceInfos);
        isreFresh = false;
    }

    /**
     * 图片的监听事件
     */
    private View.OnClickListener onImgClickListen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();

            // The clicked view must carry its MovieListInfo under tag_first and a value under
            // tag_second; a missing second tag throws on toString.
            MovieListInfo movieListInfo = (MovieListInfo) v.getTag(R.id.tag_first);
            bundle.putSerializable("object", movieListInfo);
            bundle.putString("index", v.getTag(R.id.tag_second).toString());

            MovieDetailFragment_ movieDetailFragment = new MovieDetailFragment_();
            movieDetailFragment.setArguments(bundle);
            // The detail page replaces this one, using the generated class's simple name as its
            // tag.
            mMainActivity.replaceFragment(movieDetailFragment,
                    movieDetailFragment.getClass().getSimpleName(), true, true);

        }
    };

    /**
     * 滚动到底部事件
     */
    private PullToRefreshBase.OnLastItemVisibleListener scrollListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            // The offset is moved before the request is sent; onFailure steps it back by MaxNum if
            // this page fails.
            start += GlobalVal.MaxNum;
            isreFresh = true;
            fillData(typeid, start + "");
            Log.i("lee", "start=" + start);
        }
    };

}
